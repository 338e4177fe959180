/*
 * Serializable set of posting limits for the publish feature: text length, picture count, video
 * duration and content-length bounds, and video bit rate. It also carries the type-name strings
 * for the post kinds.
 */
package com.tencent.news.alvelia.pojo;

import app.settings2.DebugSettings;
import app.core.lib.util.DeviceConfig;

import java.io.Serializable;

public class WeiboConfig implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible field changes.
     */
    public static final long serialVersionUID = -1375134238950783799L;

    /**
     * 最大视频时长
     */
    public int weiboVideoDurationMax = -1;

    /**
     * 最小视频时长
     */
    public int weiboVideoDurationMin = 1;


    /**
     * 微博文字数限制
     */
    public int weiboTextLength;

    /**
     * 微博图片数限制
     */
    public int weiboPicMaxCount;

    /**
     * 微博视频内容最小长度
     */
    public int weiboVideoContentLengthMin;

    /**
     * 微博视频内容最大长度
     */
    public int weiboVideoContentLengthMax;

    /**
     * 微视码率
     */
    public int weiboVideoBitRate;


    /**
     * 最大分享昵称长度
     */
    public static final int MAX_SHARE_NIKE_LENGTH = 8;

    /**
     * Callers compare against these exact strings, so changing a value changes what they match.
     */
    public static final class WeiboType {
        public static final String IMAGE_TEXT_WEIBO = "image_text_weibo";
        public static final String COMMENT_WEIBO = "comment_weibo";
        public static final String VIDEO_WEIBO = "video_weibo";
        public static final String LINK_WEIBO = "link_weibo";
    }

    public void setWeiboVideoBitRate(int weiboVideoBitRate) {
        this.weiboVideoBitRate = weiboVideoBitRate;
    }

    public int getWeiboVideoBitRate() {
        return weiboVideoBitRate;
    }

    public int getEffectiveVideoBitRate() {
        if (DeviceConfig.isDebugMode() && DebugSettings.isDebugEnabled()) {
            return DebugSettings.getConnectTimeoutMillis();
        }
        // Unless both the device and the debug settings report debug mode, the configured rate is
        // returned unchanged.
        return weiboVideoBitRate;
    }

}
