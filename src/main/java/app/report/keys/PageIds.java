/*
 * Page id strings, each starting with pg_ and inlined into callers as compile-time constants.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotation is dropped after compiling, so only the copied strings reach callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PageIds {
    String PG_HOME = "pg_home";
    String PG_TAB = "pg_tab";
    //频道页
    String PG_CHANNEL = "pg_channel";
    /**
     * pg_channel, pg_nav_channel, pg_navtab and pg_subtab are four distinct ids, and none is a
     * prefix of another.
     */
    String PG_NAV_CHANNEL = "pg_nav_channel";
    String PG_NAVTAB = "pg_navtab";
    String PG_SUBTAB = "pg_subtab";

    String PG_AD = "pg_ad";
    String PG_DETAIL = "pg_detail";
    //搜索
    String PG_SEARCH = "pg_search";

    //评论
    String PG_CMT_PANEL = "pg_cmt_panel";
    /**
     * pg_cmt_panel and pg_cmt_detail share the pg_cmt_ stem.
     */
    String PG_CMT_DETAIL = "pg_cmt_detail";

    /**
     * The splash id uses pg_huo_, like the HUO pages further down.
     */
    String PG_HUO_SPLASH_SCREEN = "pg_huo_splash_screen";
    //其他页面
    //登录
    String PG_LOGIN = "pg_login";
    //发文页面
    String PG_PUBLISH_PANEL = "pg_publish_panel";

    //分享
    String PG_SHARE = "pg_share";

    // HUO
    String PG_HUO_CONTENTBASE = "pg_huo_contentbase";
    // 分享
    String PG_HUO_CONTENT_SHARE_POPUP = "pg_huo_content_share_popup";
    // 发表单条评论
    String PG_HUO_COMMENT_TEXTBOX = "pg_huo_comment_textbox";
    // 回复评论
    String PG_HUO_COMMENTREPLY_TEXTBOX = "pg_huo_commentreply_textbox";
}
