package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * The recommendation banner a list page may carry.
 */
public class PushBannerData implements Serializable {
    public static final long serialVersionUID = -2943115906612874731L;
}
