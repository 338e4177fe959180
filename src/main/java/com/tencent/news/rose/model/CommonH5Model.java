/*
 * Serializable set of parameters for opening a web page: its URL, channel and title bar text, plus
 * flags for refreshing, disabling gesture exit and allowing sharing.
 */
package com.tencent.news.rose.model;

import java.io.Serializable;

/**
 * 公共H5信息model
 */

public class CommonH5Model implements Serializable{

    public static final long serialVersionUID = 6082383793351051426L;

    /** 要加载的URL */
    public String url;

    /** 仍需加载的频道 */
    public String channel;

    /** 标题 */
    public String titleBarTitle;

    /** 是否需要刷新标志位*/
    public boolean needRefresh;

    /**控制手势的标识**/
    public boolean disableGestureQuit;


    /**
     * 是否可以分享
     */
    public boolean shareSupported;
}
