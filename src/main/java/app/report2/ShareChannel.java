/*
 * Annotation type that only holds share channel names: direct share targets, share-menu actions
 * such as font size, night mode and favorites, plus doodle and capture variants for each target.
 * With no @Retention, it gets the default class retention.
 */
package app.report2;

public @interface ShareChannel {
    String SHARE_SINA = "sina";
    // 微信分享至朋友圈
    String SHARE_WX_CIRCLE = "wx_circle";

    // 微信好友（组）
    String SHARE_WX_FRIENDS = "wx_friends";

    // 企业微信
    String SHARE_WORK_WX = "work_wx";

    String SHARE_QQ_WEIBO = "qq_weibo";
    // QQ空间
    String SHARE_QQ_ZONE = "qq_zone";

    // 手机QQ
    String SHARE_QQ = "qq";
    String SHARE_MAIL = "mail";
    String SHARE_COPY_URL = "copy_url";
    String SHARE_FONT_SIZE = "font_size";
    String SHARE_NIGHT_MODE = "night_mode";   // 夜间模式的切换
    String SHARE_REPORT_ARTICLE = "report_artical";
    String SHARE_DEL_FAVOR = "del_favor";
    String SHARE_ADD_FAVOR = "add_favor";

    /** 涂鸦分享 */
    String DOODLE = "doodle";
    /**
     * Doodle variants prefix the base target with doodle_.
     */
    String DOODLE_SINA = "doodle_sina";
    String DOODLE_QZONE = "doodle_qzone";
    String DOODLE_TENCENT_WEIBO = "doodle_tencent_weibo";
    String DOODLE_WX     = "doodle_wx";
    String DOODLE_WX_CIRCLE = "doodle_wx_circle";
    String DOODLE_MOBILE_QQ = "doodle_mobile_qq";
    String DOODLE_WORK_WX     = "doodle_work_wx";

    String REFRESH = "refresh";

    /** 截图分享 */
    String CAPTURE_WX = "capture_wx";
    /**
     * Capture variants follow the same pattern with the capture_ prefix.
     */
    String CAPTURE_WX_CIRCLE = "capture_wx_circle";
    String CAPTURE_MOBILE_QQ = "capture_mobile_qq";
    String CAPTURE_WORK_WX = "capture_work_WX";


}
