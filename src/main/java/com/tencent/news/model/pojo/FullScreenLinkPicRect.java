package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * Where a button sits on a full-screen picture, in picture pixels.
 */
public class FullScreenLinkPicRect implements Serializable {
    public static final long serialVersionUID = 6101658719355112862L;
}
