/*
 * Holds element id strings as compile-time constants grouped by screen area, and each value is its
 * constant's name in lower case. Fields of an annotation type are implicitly public static final,
 * so callers use them as plain constants, and the compiler copies each value into the calling
 * class. Every name starts with EM_ except SEARCH_BOX.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compiling, and only the inlined strings remain in
 * callers, so changing a value means recompiling every user.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ElementIds {
    //列表项
    String EM_ITEM_ARTICLE = "em_item_article";
    /**
     * A prefix match on em_item_ catches these seven ids and also em_item_share from the share
     * group, eight in all.
     */
    String EM_ITEM_COMMENT = "em_item_comment";
    String EM_ITEM_NAV = "em_item_nav";
    String EM_ITEM_USER = "em_item_user";
    String EM_ITEM_TOPIC = "em_item_topic";
    String EM_ITEM_OTHER = "em_item_other";
    String EM_ITEM_IMAGE = "em_item_image";

    // HUO入口
    String EM_HUO_DETAILS = "em_huo_details";
    /**
     * Both ids here share the em_huo_ prefix with the later HUO block, so a prefix match cannot
     * separate them.
     */
    String EM_HUO_CLOSE = "em_huo_close";

    // 底导
    String EM_TAB_BTN = "em_tab_btn";
    /**
     * Tab and publish ids come in pairs with distinct values: em_tab_btn with em_tab_func_btn, and
     * em_pub_btn with em_pub_item.
     */
    String EM_TAB_FUNC_BTN = "em_tab_func_btn";
    String EM_PUB_BTN = "em_pub_btn";
    String EM_PUB_ITEM = "em_pub_item";

    // 登录
    String EM_LOGIN = "em_login";
    /**
     * Each login channel has its own id apart from the generic em_login.
     */
    String EM_LOGIN_WX = "em_login_wx";
    String EM_LOGIN_QQ = "em_login_qq";
    String EM_LOGIN_HW = "em_login_hw";

    //分享
    String EM_SHARE = "em_share";
    /**
     * em_share is a prefix of the seven em_share_ ids below, so a prefix match on it picks them
     * all up, while em_item_share does not match.
     */
    String EM_ITEM_SHARE = "em_item_share";
    String EM_SHARE_SCREENPANEL = "em_share_screenpanel";
    String EM_SHARE_CARDPANEL = "em_share_cardpanel";
    String EM_SHARE_FRIENDS = "em_share_friends";
    String EM_SHARE_MOMENT = "em_share_moment";
    String EM_SHARE_GLANCE = "em_share_glance";
    String EM_SHARE_QQ = "em_share_qq";
    String EM_SHARE_QZONE = "em_share_qzone";
    /**
     * em_copy, em_fontsize and em_qrcode have no share_ stem even though they sit in this group.
     */
    String EM_COPY = "em_copy";
    String EM_FONTSIZE = "em_fontsize";
    String EM_QRCODE = "em_qrcode";

    //用户
    String EM_USER_HEAD = "em_user_head";
    /**
     * The HUO block has separate variants, em_huo_user_portrait and em_huo_user_nickname, so these
     * two ids do not cover those.
     */
    String EM_USER_NICK = "em_user_nick";
    //评论
    String EM_CMT_BAR = "em_cmt_bar";
    /**
     * em_cmt_bar, em_cmt_panel and em_cmt_voice extend em_cmt from the detail group, so a prefix
     * match on em_cmt catches four ids.
     */
    String EM_CMT_PANEL = "em_cmt_panel";
    String EM_CMT_VOICE = "em_cmt_voice";

    //广告
    String EM_AD_CONTENT = "em_ad_content";
    /**
     * The two ad ids both begin with em_ad_.
     */
    String EM_AD_SKIP = "em_ad_skip";

    // detail
    String EM_FOCUS = "em_focus";
    String EM_CMT = "em_cmt";
    String EM_UP = "em_up";
    String EM_TUI = "em_tui";
    /**
     * em_dislike is a prefix of em_dislike_panel and em_dislike_panel_btn, and em_more is a prefix
     * of em_more_panel, so only exact matches tell them apart.
     */
    String EM_DISLIKE = "em_dislike";
    String EM_DISLIKE_PANEL = "em_dislike_panel";
    String EM_DISLIKE_PANEL_BTN = "em_dislike_panel_btn";
    String EM_MORE = "em_more";
    String EM_MORE_PANEL = "em_more_panel";
    String EM_FAVOR = "em_favor";
    /**
     * em_compain is matched only by this exact spelling.
     */
    String EM_COMPAIN = "em_compain";
    String EM_NIGHT_MODE = "em_night_mode";
    String EM_CLOSE = "em_close";

    //标题栏
    String EM_TITLEBAR = "em_titlebar";
    /**
     * em_titlebar and em_article_title are separate ids, and em_back has no titlebar stem.
     */
    String EM_ARTICLE_TITLE = "em_article_title";
    String EM_BACK = "em_back";
    //发评论
    String EM_CHOOSE_LOC = "em_choose_loc";
    /**
     * Each picker id is distinct, and em_all has no group stem, so it matches only by its full
     * value.
     */
    String EM_CHOOSE_PIC = "em_choose_pic";
    String EM_TAKE_PIC = "em_take_pic";
    String EM_CHOOSE_EMOJI = "em_choose_emoji";
    String EM_ALL = "em_all";
    //阅读进度
    String EM_PROGRESS_BAR = "em_progress_bar";
    //视频
    String EM_VIDEO_PANEL = "em_video_panel";
    /**
     * Play and pause have separate ids rather than one id with a state.
     */
    String EM_VIDEO_PLAY = "em_video_play";
    String EM_VIDEO_PAUSE = "em_video_pause";
    String EM_VIDEO_MUTE = "em_video_mute";
    String EM_VIDEO_FULL = "em_video_full";
    String EM_VIDEO_INNER = "em_video_inner";
    String EM_VIDEO_DANMU = "em_video_danmu";
    /**
     * em_video_danmu is a prefix of em_video_danmu_switch.
     */
    String EM_VIDEO_DANMU_SWITCH = "em_video_danmu_switch";

    /**
     * em_video_float is a prefix of em_video_float_panel, and em_multi_live_video does not follow
     * the em_video_ pattern.
     */
    String EM_VIDEO_VR = "em_video_vr";
    String EM_VIDEO_FLOAT = "em_video_float";
    String EM_VIDEO_FLOAT_PANEL = "em_video_float_panel";
    String EM_MULTI_LIVE_VIDEO = "em_multi_live_video";
    //音频浮层
    String EM_AUDIO_FLOAT_BAR = "em_audio_float_bar";
    /**
     * Play, pause and next each have their own em_audio_ id, next to the float bar id.
     */
    String EM_AUDIO_PLAY = "em_audio_play";
    String EM_AUDIO_PAUSE = "em_audio_pause";
    String EM_AUDIO_NEXT = "em_audio_next";

    //跳转文章
    String EM_DETAIL = "em_detail";

    //搜索
    String SEARCH_BOX = "search_box";

    // HUO
    // 主页面
    String EM_HUO_CONTENTBASE_TOP_AREA = "em_huo_contentbase_top_area";
    /**
     * This id is separate from both em_huo_user_portrait and em_huo_user_nickname further down, so
     * there are three distinct values.
     */
    String EM_HUO_USER_PORTRAIT_NICK = "em_huo_user_portrait_nick";
    String EM_HUO_FOLLOW = "em_huo_follow";
    String EM_HUO_OPTION = "em_huo_option";
    String EM_HUO_CONTENTBASE_CONTENT_AREA = "em_huo_contentbase_content_area";
    /**
     * Content ids use em_huo_content_ and area ids use em_huo_contentbase_, and neither prefix
     * matches the other.
     */
    String EM_HUO_CONTENT_MAIN = "em_huo_content_main";
    String EM_HUO_CONTENT_FORWARD = "em_huo_content_forward";
    String EM_HUO_CONTENT_COLLECT = "em_huo_content_collect";
    /**
     * em_huo_comment_button is distinct from em_huo_comment_submit and em_huo_comment_praise.
     */
    String EM_HUO_COMMENT_BUTTON = "em_huo_comment_button";
    String EM_HUO_CONTENT_PRAISE = "em_huo_content_praise";

    // 话题
    String EM_HUO_TAG = "em_huo_tag";
    // 商品
    String EM_HUO_PRODUCT_ENTRANCE = "em_huo_product_entrance";
    /**
     * This id sits with the product entrance but uses the em_huo_contentbase_ stem of the area
     * ids.
     */
    String EM_HUO_CONTENTBASE_COMMENT_FLOAT = "em_huo_contentbase_comment_float";
    // 分享
    String EM_HUO_SHARE_WECHAT = "em_huo_share_wechat";
    /**
     * Each HUO share channel has its own id, separate from the plain em_share_friends and
     * em_share_moment ids.
     */
    String EM_HUO_SHARE_MOMENT = "em_huo_share_moment";
    String EM_HUO_SHARE_QQ = "em_huo_share_qq";
    String EM_HUO_SHARE_SPACE = "em_huo_share_space";
    // 分享链接
    String EM_HUO_SHARE_LINK = "em_huo_share_link";
    // 发表单条评论
    String EM_HUO_COMMENT_SUBMIT = "em_huo_comment_submit";
    // @好友
    String EM_HUO_AT = "em_huo_at";
    // 回复评论
    String EM_HUO_COMMENTREPLY_SUBMIT = "em_huo_commentreply_submit";
    // 评论区
    String EM_HUO_CONTENTBASE_COMMENT_AREA = "em_huo_contentbase_comment_area";
    // 单条评论
    String EM_HUO_SINGLE_COMMENT = "em_huo_single_comment";
    /**
     * Portrait and nickname ids inside a single comment are separate from
     * em_huo_user_portrait_nick.
     */
    String EM_HUO_USER_PORTRAIT = "em_huo_user_portrait";
    String EM_HUO_USER_NICKNAME = "em_huo_user_nickname";
    // 点赞评论
    String EM_HUO_COMMENT_PRAISE = "em_huo_comment_praise";
    // 更多评论
    String EM_HUO_MORE_COMMENT = "em_huo_more_comment";

    // 查看排行榜详情
    String EM_HUO_MORE_RANK_DETAIL = "em_huo_more_rank_detail";
}
