/*
 * Adds two event-name strings, both prefixed boss_, to the keys inherited from ReportKeys.
 */
package app.video.report;

import app.report2.ReportKeys;

public class VideoReportKeys extends ReportKeys {
    /**
     * 不喜欢按钮点击事件
     */
    public static final String DISLIKE_CLICK_EVENT = "boss_dislike_button_click";
    public static final String CLICK_LIKE_EVENT = "boss_video_click_like";
}
