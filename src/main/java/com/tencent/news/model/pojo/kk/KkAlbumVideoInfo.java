/*
 * Serializable field bag for an album video: image, description, play mode, vid and source type
 * strings, accessed only through public fields.
 */
package com.tencent.news.model.pojo.kk;

import java.io.Serializable;

public class KkAlbumVideoInfo implements Serializable {
    public static final long serialVersionUID = -9132030652641159810L;
    public String bigimg;
    public String bigimgNew;
    public String desc;
    public String img;
    public String imgNew;
    public String playmode;
    public String vid;
    public String videosourcetype;
}
