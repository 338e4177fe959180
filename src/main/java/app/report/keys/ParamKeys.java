/*
 * Parameter key strings for reports, grouped by tab, channel, article, ad, topic, account,
 * comment, video, search, share and HUO areas. Every value is its constant's name in lower case,
 * so the key for a constant can be found by lower-casing its name.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention removes the annotation after compiling while callers keep copied values, so a
 * changed key needs a full rebuild.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ParamKeys {
    /**
     * huo_activity_link and activity_id are separate keys.
     */
    String HUO_ACTIVITY_LINK = "huo_activity_link";

    String ACTIVITY_ID = "activity_id";

    //页面param
    // 一级tab
    String TAB_ID = "tab_id";
    /**
     * Navtab and subtab each get id, name and cstype keys, but the first-level tab uses tab_setid
     * and tab_func_type in place of name and cstype.
     */
    String TAB_SETID = "tab_setid";
    String TAB_FUNC_TYPE = "tab_func_type";
    String NAVTAB_ID = "navtab_id";
    String NAVTAB_NAME = "navtab_name";
    String NAVTAB_CSTYPE = "navtab_cstype";
    String SUBTAB_ID = "subtab_id";
    String SUBTAB_NAME = "subtab_name";
    String SUBTAB_CSTYPE = "subtab_cstype";

    // 频道信息
    String IS_LANDING_PAGE = "is_landing_page";
    /**
     * Channel keys come in chl_ and nav_chl_ pairs with the same id, cstype and name suffixes.
     */
    String CHL_ID = "chl_id";
    String CHL_CSTYPE = "chl_cstype";
    String CHL_NAME = "chl_name";
    String NAV_CHL_ID = "nav_chl_id";
    String NAV_CHL_CSTYPE = "nav_chl_cstype";
    String NAV_CHL_NAME = "nav_chl_name";
    // 导航栏频道
    String NAV_ITEM_ID = "nav_item_id";
    /**
     * nav_item_ keys are separate from the nav_chl_ keys above.
     */
    String NAV_ITEM_NAME = "nav_item_name";

    // 新闻详情
    String ARTICLE_ID = "article_id";
    String ARTICLE_TYPE = "article_type";
    String ARTICLE_PTYPE = "article_ptype";
    String ARTICLE_UUID = "article_uuid";
    String ARTICLE_POS = "article_pos";
    /**
     * article_pos, article_real_pos and article_module_pos are three distinct keys.
     */
    String ARTICLE_REAL_POS = "article_real_pos";
    String ARTICLE_MODULE_POS = "article_module_pos";
    String ARTICLE_PAGE = "article_page";
    String ARTICLE_CMT_ID = "article_cmt_id";
    // 原文
    String ARTICLE_ORIG_AID = "article_orig_aid";
    /**
     * article_orig_aid ends in aid, not id, and it pairs with article_orig_ptype.
     */
    String ARTICLE_ORIG_PTYPE = "article_orig_ptype";

    String ARTICLE_SHOW_CMT = "article_show_cmt";
    String ARTICLE_BOOL_PARAMS = "article_bool_params";
    String ARTICLE_CMT_FROM = "article_cmt_from";

    // 其他信息
    String OTHER_CELL_TYPE = "other_cell_type";
    String IMAGE_INDEX = "image_index";

    // 广告
    String AD_ATYPE = "ad_atype";
    /**
     * ad_atype and ad_ptype are separate keys.
     */
    String AD_PTYPE = "ad_ptype";

    // 话题
    String TOPIC_ID = "topic_id";
    String TOPIC_TYPE = "topic_type";
    /**
     * Topic keys share the topic_ prefix, and hwtype and isugc have no inner underscore.
     */
    String TOPIC_HWTYPE = "topic_hwtype";
    String TOPIC_ISUGC = "topic_isugc";

    // 账号
    String USER_ID = "user_id";
    String USER_TYPE = "user_type";
    /**
     * user_viptype has no underscore between vip and type.
     */
    String USER_VIPTYPE = "user_viptype";

    String NOVEL_ID = "novel_id";
    /**
     * novel_cid and vote_id_for_topic are separate from novel_id and vote_id.
     */
    String NOVEL_CID = "novel_cid";
    String VOTE_ID = "vote_id";
    String VOTE_ID_FOR_TOPIC = "vote_id_for_topic";
    String VOTE_SHOW_TYPE = "vote_show_type";

    // 评论
    String CMT_REPLYID = "cmt_replyid";
    /**
     * cmt_replyid and cmt_rootid have no underscore before id, unlike the HUO comment_id key.
     */
    String CMT_ROOTID = "cmt_rootid";
    String CMT_TYPE = "cmt_type";

    // 视频
    String VIDEO_VID = "video_vid";
    String VIDEO_PID = "video_pid";

    // 算法信息
    String ALG_INFO = "alg_info";

    // 新闻列表刷新
    String LIST_REFRESH_ERRCODE = "list_refresh_errcode";
    /**
     * The four list-refresh keys share the list_refresh_ prefix.
     */
    String LIST_REFRESH_ERRMSG = "list_refresh_errmsg";
    String LIST_REFRESH_ACTION = "list_refresh_action";
    String LIST_REFRESH_NEWSIZE = "list_refresh_newsize";

    // 搜索
    String SEARCH_CONTENT = "search_content";
    /**
     * search_content and is_search_result_empty are separate keys.
     */
    String IS_SEARCH_RESULT_EMPTY = "is_search_result_empty";

    // 发文过程
    String WEIBO_PUB_TYPE = "weibo_pub_type";

    // 页面事件elm_param
    String ARTICLE_TITLE_AREA = "article_title_area";
    String BTN_STYLE = "btn_style";
    /**
     * Several is_ keys here are flags, and ReportValues.BoolFlags holds the strings "1" and "0"
     * for true and false.
     */
    String IS_FOCUS = "is_focus";
    String FOCUS_TYPE = "focus_type";
    String IS_UP = "is_up";
    String IS_FAVOR = "is_favor";
    String IS_TUI = "is_tui";
    /**
     * tui_count is a count key, unlike is_tui next to it.
     */
    String TUI_COUNT = "tui_count";
    String IS_COLLAPSED = "is_collapsed";
    String IS_NIGHT = "is_night";
    //阅读进度
    String PROGRESS = "progress";
    String TOTAL = "total";
    String DETAIL_POSITION = "detail_position";
    /**
     * The two debug_ keys are separate from detail_position and the progress keys.
     */
    String DEBUG_TITLE = "debug_title";
    String DEBUG_COMMENT = "debug_comment";

    // 分享
    String PUB_TYPE = "pub_type";
    /**
     * pub_type, share_type and share_name are three separate keys.
     */
    String SHARE_TYPE = "share_type";
    String SHARE_NAME = "share_name";

    String QUERY_TYPE = "query_type";
    //上报页面的entry
    String ENTER_FROM = "enter_from";

    // HUO

    /**
     * 账号id
     */
    String AUTHOR_ID = "author_id";

    /**
     * huo_moduleid has no underscore inside moduleid.
     */
    String HUO_MODULEID = "huo_moduleid";
    String TRIGGER_STATUS = "trigger_status";
    String TAG_ID = "tag_id";
    String TAG_NAME = "tag_name";

    // 评论区
    String COMMENT_TEXT = "comment_text";
    String USER_LIST = "user_list";
    /**
     * comment_id is a separate key from article_cmt_id above.
     */
    String COMMENT_ID = "comment_id";
    String RELATED_USER_ID = "related_user_id";
    /**
     * related_user_id_2nd is a separate key from related_user_id.
     */
    String RELATED_USER_ID_2ND = "related_user_id_2nd";

    // 好货有料TAB
    String CONTENT_TYPE = "content_type";
    String CONTENT_URL = "content_url";
    String ALL_PIC_NUM = "all_pic_num";
    /**
     * all_pic_num and pic_seq are separate keys.
     */
    String PIC_SEQ = "pic_seq";

    /**
     * These three keys begin with em_ like ElementIds values, but they are parameter keys, not
     * element ids.
     */
    String EM_HUO_PRODUCT_ID = "em_huo_product_id";
    String EM_HUO_PRODUCT_NAME = "em_huo_product_name";
    String EM_HUO_IMAGE = "em_huo_image";
}
