/*
 * Serializable holder for a title, a video source string and a CpInfo card, with no behavior of
 * its own.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.ui.cp.model.CpInfo;

import java.io.Serializable;

public class MtwcCopyright implements Serializable {

    public static final long serialVersionUID = 7803858242566134129L;

    public String title;
    public String video_source;
    public CpInfo card;

}
