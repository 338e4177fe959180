/*
 * Channel id strings for CP page tabs, declared in an annotation so that each one is implicitly
 * public, static and final; getPageType and createIntent compare tab channels against them.
 */
package app.cp.type;

public @interface OmChannelIds {
    /**
     * 全部
     */
    String CHANNEL_ALL = "om_all";
    /**
     * 文章
     */
    String CHANNEL_ARTICLE = "om_article";
    String CHANNEL_QA = "om_qa";
    /**
     * 微博
     */
    String CHANNEL_WEIBO = "om_weibo";
    /**
     * 视频
     */
    String CHANNEL_VIDEO = "om_video";
    /**
     * 小视频
     */
    String CHANNEL_SMALLVIDEO = "om_smallvideo";
    String CHANNEL_DIFFUSED = "om_diffused";
    String CHANNEL_ENJOYSHOW = "om_enjoyshow";
}
