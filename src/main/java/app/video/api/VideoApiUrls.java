/*
 * Holds request path names for the video endpoints as string constants, on a subclass of
 * NewsRequestFactory so they sit beside the members it inherits.
 */
package app.video.api;

import app.news.request.NewsRequestFactory;

/**
 * 视频API
 */
public class VideoApiUrls extends NewsRequestFactory {
    /**
     * Unlike the other paths here, which are single segments, this one carries several
     * slash-separated segments fixed in the text.
     */
    public static final String SIMPLE_NEWS_PATH2 = "getSimpleNews/19_android_4.9.3/news_video_top/20160315V07DZF00/wifi/1080";
    /**
     * 视频分类信息
     */
    public static final String VIDEO_CAT_INFO_PATH = "getVideoCatInfo";
    public static final String SUB_NEWS_CHILD_INTEREST_PATH = "getSubNewsChlidInterest";

    /**
     * 获取专题列表子item
     */
    public static final String SPECIAL_VIDEO_LIST_ITEMS_PATH2 = "getSpecialVideoListItems";

    public static final String VIDEO_TAG_NEWS_LIST_PATH = "getVideoTagNewsList";
}
