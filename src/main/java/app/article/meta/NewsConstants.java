/*
 * Gathers the shared names the app passes between its parts, such as extra keys, action names,
 * stored-setting keys, package and class names, addresses and numeric codes, plus a few values
 * computed at class initialization. Most members are static final literals, which makes them
 * compile-time constants: javac copies each value into every reader, reading one does not
 * initialize this class, and a changed value reaches only readers that are recompiled. The
 * user-agent strings, the option arrays and the hidden-channel list are built on first
 * initialization, in declaration order. Several public statics are not final, so any code can
 * reassign them at runtime.
 */
package app.article.meta;

import app.storage.StoragePaths;
import app.util.MobileUtil;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Every member is static, including the nested ItemType class, so callers reach them through the
 * class name. The class keeps no instance state, and its only work is the field initializers and
 * the two static blocks, run top to bottom on first initialization.
 */
public class NewsConstants {

    // Longest text a shared comment card carries.
    public static final int SHARE_CONTENT_MAX_LENGTH = 100;

    // Picture of a shared comment card when the comment has none of its own.
    public static final String DEFAULT_SHARE_IMAGE_URL = "http://images.example/img/share_logo.png";

    /**
     * BACKGROUND, FOREGROUND and NORMAL are plain lower-case words. Constant Strings are interned,
     * so two references to these constants compare equal with ==. A string that arrives from an
     * intent, a stored setting or the network is a different object, though, and has to be
     * compared with equals to match.
     */
    public static final String BACKGROUND = "background";

    public static final String FOREGROUND = "foreground";

    public static final String NORMAL = "normal";

    /**
     * Action names are matched character for character by whoever registers for them, so the
     * sender and every receiver should both read the constant. These two values already use
     * different prefixes, so retyping either by hand risks a near miss that matches nothing.
     */
    public static final String LOGIN_BACK = "com.tencent.news.login_back";
    public static final String LOGIN_SUCCESS_ACTION = "tecent.news.login.success.action";

    public static final String HIDE_REDDOT = "hide_reddot";

    /**
     * Token the app's web views append to the platform user agent, so pages know they run in the app.
     */
    public static final String hobbyUserAgent = "NewsHobby";

    public static final String NEWS_HAD_READ_BROADCAST = "news_had_read_broadcast";

    /**
     * The special broadcast's text begins with the whole of NEWS_HAD_READ_BROADCAST's text, so a
     * startsWith or contains check on the plain name also matches this one; only equals keeps them
     * apart. NEWS_HAD_READ_BROADCAST_VIDEO_DETAIL further down opens with the same text.
     */
    public static final String NEWS_HAD_READ_SPECIAL_BROADCAST = "news_had_read_special_broadcast";

    public static final String HIGH_FREQUENCY_VISUAL_NOTIFY = "high_frequency_visual_notify";

    public static final String BOUTIQUE_PAGE_OM_EXPOSURE = "boutique_page_om_exposure";

    public static final String EXCLUSIVE_BOUTIQUE_EXPOSURE = "exclusive_boutique_exposure";


    public static final String EXCLUSIVE_BOUTIQUE_CLICK = "exclusive_boutique_click";

    public static final String BOUTIQUE_PAGE_OM_CLICK = "boutique_page_om_click";

    public static final String EXCLUSIVE_BOUTIQUE_ALL_CLICK = "exclusive_boutique_all_click";

    public static final String BOUTIQUE_PAGE_OM_FOCUS = "boutique_page_om_focus";

    /**
     * ID_EXCLUSIVE_BOUTIQUE and ID_EXCLUSIVE_SELECTED differ only in their last word. Like the
     * exposure and click names above, each is a separate string, so renaming one value leaves the
     * others untouched, and anything saved or logged under the old text no longer matches.
     */
    public static final String ID_EXCLUSIVE_BOUTIQUE = "id_exclusive_boutique";

    public static final String ID_EXCLUSIVE_SELECTED = "id_exclusive_selected";

    public static final String FINISH_DOODLE_ACTION = "finish_doodle_action";

    /**
     * WRITE_SUCCESS's text is the start of WRITE_SUCCESS_COMMENT, WRITE_SUCCESS_COMMENT_ID and
     * WRITE_SUCCESS_ONLY_REFRESH, which add .back. and a last word. A receiver that filters on the
     * plain success action with equals is not triggered by the other three.
     */
    public static final String WRITE_SUCCESS = "com.tencent.news.write.success";

    public static final String WRITE_SUCCESS_COMMENT = "com.tencent.news.write.success.back.comment";

    public static final String WRITE_SUCCESS_COMMENT_ID = "com.tencent.news.write.success.back.commentid";
    public static final String WRITE_SUCCESS_ONLY_REFRESH = "com.tencent.news.write.success.back.onlyRefresh";


    /**
     * Package names are compared exactly, dots and case included. When one of these is passed to
     * getPackageInfo, a value that doesn't match an installed package exactly makes the call throw
     * PackageManager.NameNotFoundException.
     */
    public static final String PKG_MOBILE_QQ = "com.tencent.mobileqq";

    public static final String PKG_NEWS = "com.tencent.news";

    public static final String PKG_WECHAT = "com.tencent.mm";

    public static final String PKG_READER_NEWS = "com.qqreader.qqnews";

    public static final String PKG_NEWS_COMIC = "com.tencent.news.comic";

    public static final String PKG_NEWS_CAR = "com.tencent.news.car";

    public static final String PKG_NEWS_SPORTS = "com.tencent.news.sports";

    public static final String PKG_NEWS_EMOJI = "com.tencent.news.emoji";

    public static final String TEXT_SIZE_CHANGE = "com.tencent.news.textsizechange";

    /**
     * The four *_VIEW_CLASS values are fully qualified class names kept as plain text, which the
     * compiler never checks. Moving or renaming one of those classes leaves the string pointing
     * nowhere, and a Class.forName lookup with it then throws ClassNotFoundException at runtime
     * instead of failing the build.
     */
    public static final String SPORTS_CHANNEL_VIEW_CLASS = "com.tencent.news.sports.view.home.SportsChannelContentView";

    public static final String CAR_CHANNEL_VIEW_CLASS = "com.tencent.news.car.view.CarChannelContentView";

    public static final String FINANCIAL_VIEW_CLASS = "com.tencent.news.vertical.portfolio.view.FinancialChannelContentView";

    public static final String MINSHENG_CHANNEL_VIEW_CLASS = "com.tencent.news.minsheng.view.home.MinshengChannelContentView";

    public static final String PKG_NEWS_HTTPPROXY = "com.tencent.news.httpproxy";

    public static final String VIEW_HAS_BOTTOM = "com.tencent.news.view_has_bottom";

    public static final String VIEW_IMAGE_DESCRIPTION = "com.tencent.news.view_image_description";
    /**
     * VIEW_ORIG_IMAGE's text is the start of VIEW_ORIG_IMAGE_SIZE's text two lines down. As extra
     * keys in one Bundle they stay separate entries, but a prefix search over key names returns
     * both.
     */
    public static final String VIEW_ORIG_IMAGE = "com.tencent.news.view_orig_image";
    public static final String VIEW_IMAGE_CUT_TYPE = "com.tencent.news.view_image_cut_type";

    public static final String VIEW_ORIG_IMAGE_SIZE = "com.tencent.news.view_orig_image_size";

    public static final String VIEW_GIF_IMAGE = "com.tencent.news.view_gif_image";

    public static final String VIEW_COMPRESS_IMAGE = "com.tencent.news.view_compress_image";

    public static final String VIEW_IMAGE_INDEX = "com.tencent.news.view_image_index";

    public static final String PLAY_VIDEO = "com.tencent.news.play_video";

    public static final String PKG_NEWS_ROSELIVE = "com.tencent.news.roselive";

    public static final String RSS_HEAD_BAR_ADD_BROADCAST = "com.tencent_rss_head_bar_add_broadcast";

    public static final String FROM_PLUGIN = "com.tencent.news.from.plugin";

    public static final String NEWS_HAD_READ_FOR_OFFLINE_ACTION = "news_had_read_for_offline_action";

    public static final String FOCUS_FIRST_SCREEN_SIZE = "focus_first_screen_size";

    public static final String PKG_NEWS_MINSHENG = "com.tencent.news.minsheng";

    public static final String PKG_NEWS_VOICEINPUT = "com.tencent.news.voiceinput";

    public static final String PKG_NEWS_BASEPLUGIN = "com.tencent.news.baseplugin";

    public static final String NEWS_DETAIL_KEY = "com.tencent.news.newsdetail";

    public static final String PKG_TMASSISTANT = "com.tencent.tmassistant";

    /**
     * The stored text spells the last word differently from the constant's name. Only the value
     * travels at runtime, so the code that writes this key and the code that reads it meet only
     * when both use the constant. Editing the value to match the name would separate them from any
     * data already saved under the current text.
     */
    public static final String NEWS_HAD_READ_FOR_ANSWER_ACTION = "news_had_read_for_anser_action";

    public static final String LOGIN_TIPS_LAST_SHOW_TIME = "login_tips_last_show_time";

    public static final String LITE_AD = "com.tencent.news.lite.ad";

    public static final String PKG_NEWS_P2P = "com.tencent.news.p2p";

    /**
     * WRITE_BASE_URL and CDN_BASE_URL hold their own names in upper case, while the bar-title keys
     * after them use camelCase values. LEFT_ICON's value is just icon, without the left prefix its
     * neighbours carry, so it is the one key in this group whose text alone does not say which
     * side it belongs to.
     */
    public static final String WRITE_BASE_URL = "WRITE_BASE_URL";
    public static final String CDN_BASE_URL = "CDN_BASE_URL";
    public static final String BACKGROUND_HEX_COLOR = "backGroundHexColor";
    public static final String LEFT_TITLE_SUFFIX = "leftTitleSuffix";
    public static final String LEFT_TITLE_FONT_SIZE = "leftTitleFontSize";
    public static final String LEFT_ICON = "icon";
    public static final String LEFT_TITLE_HEX_COLOR = "leftTitleHexColor";
    public static final String RIGHT_TITLE = "rightTitle";
    public static final String RIGHT_TITLE_FONT_SIZE = "rightTitleFontSize";
    public static final String RIGHT_TITLE_HEX_COLOR = "rightTitleHexColor";

    public static final String ACCOUNT_SYNC_PERIOD = "account_sync_period";

    /**
     * CURRENT_CHANNEL's text is the ending of PHOTO_CURRENT_CHANNEL, VIDEO_CURRENT_CHANNEL and
     * NEWS_CURRENT_CHANNEL, so an endsWith test against it matches all four values, while equals
     * matches only this one.
     */
    public static final String CURRENT_CHANNEL = "current_channel";

    public static final String PHOTO_CURRENT_CHANNEL = "photo_current_channel";

    public static final String VIDEO_CURRENT_CHANNEL = "video_current_channel";

    /**
     * HOT_CITIES joins its two words with no underscore, unlike most keys here. Code that builds
     * key text from constant names by a rule would produce a different string, so use the
     * constant.
     */
    public static final String HOT_CITIES = "hotcities";

    public static final String RESPONSE_KEY_TARGET_CHANNEL = "response_key_target_channel";

    public static final String ADD_FOCUS_TITLE_NAME = "add_focus_title_name";

    public static final String ADD_FOCUS_CATEGORY_ID = "add_focus_category_id";

    /**
     * NEWS_DETAIL_FINGER_TIPS, NEWS_DETAIL_FROM_OFFLINE and NEWS_DETAIL_FROM_OFFLINE_ITEMS all
     * begin with NEWS_DETAIL_KEY's text followed by a dot. FROM_OFFLINE's text is in turn the
     * start of FROM_OFFLINE_ITEMS's, so prefix matching on either catches more than one key.
     */
    public static final String NEWS_DETAIL_FINGER_TIPS = "com.tencent.news.newsdetail.finger.tips";

    public static final String NEWS_DETAIL_FROM_OFFLINE = "com.tencent.news.newsdetail.fromOffline";

    public static final String NEWS_DETAIL_FROM_OFFLINE_ITEMS = "com.tencent.news.newsdetail.fromOffline.5.items";

    public static final String NEWS_LIVE_SPECIFIC = "com.tencent.news.live.specific";

    public static final String NEWS_START_IMAGE_URL = "com.tencent.news.start_image_url";

    /**
     * WEIXIN_ACTION and WEIXIN_AUTH_ACTION further down share their first three words but are
     * distinct values. A receiver registered for one does not get the other.
     */
    public static final String WEIXIN_ACTION = "tencent_news_do_something_with_weixin";

    /**
     * FAVOR_LIST_REFRESH_ACTION, FAVOR_LIST_ITEM and FAVOR_LIST_REFRESH_ID mirror
     * FOCUS_LIST_REFRESH_ACTION, FOCUS_LIST_ITEM and FOCUS_LIST_REFRESH_ID further down and differ
     * only in the first word. FAVOR_LIST_OP_TYPE and FOCUS_LIST_OP_TYPE complete the pairs.
     */
    public static final String FAVOR_LIST_REFRESH_ACTION = "favor_list_refresh_action";

    public static final String FAVOR_LIST_ITEM = "favor_list_item";

    public static final String FAVOR_LIST_REFRESH_ID = "favor_list_refresh_id";

    public static final String NEWS_CURRENT_CHANNEL = "news_current_channel";

    public static final String NEW_CHANNEL_FOR_FLAG = "new_channel_for_flag";

    public static final String FIRST_NEW_ADD_CHANNEL = "first_new_add_channel";

    public static final String NEWS_HAD_READ_BROADCAST_VIDEO_DETAIL = "news_had_read_broadcast_for_video_detail_list";

    /**
     * NEWS_SUB's text is the start of NEWS_SUB_MINE, NEWS_SUB_DAILY and NEWS_SUB_MYNEWS. A
     * startsWith test on NEWS_SUB therefore matches all four, and only equals tells them apart.
     */
    public static final String NEWS_SUB = "news_sub";

    public static final String NEWS_SUB_MINE = "news_sub_mine";

    public static final String NEWS_SUB_DAILY = "news_sub_daily";

    public static final String NEWS_QA_OPEN_FROM = "news_qa_open_from";

    public static final String RSS_GUIDE_FINISHED_ACTION = "rss.guide.finished.action";

    /**
     * RSS_RECOMMEND_LAST_VISIT_TIME, RSS_RECOMMEND_IS_FIRST_VISIT and RSS_RECOMMEND_VISIT_TIME
     * further down are three different keys. The last one lacks only the word last, so a value
     * written under one is not seen through the other.
     */
    public static final String RSS_RECOMMEND_LAST_VISIT_TIME = "rss_recommend_last_visit_time";

    public static final String RSS_RECOMMEND_IS_FIRST_VISIT = "rss_recommend_is_first_visit";

    public static final String RSS_LOAD_MORE_TIME = "rss_load_more_time";

    public static final String RSS_DISPLAY_NUM = "rss_display_num";

    public static final String RSS_BLUE_TIPS_BAR = "rss_blue_tips_bar";

    public static final String RSS_BEGIN_IDLE_TIME = "rss_begin_idle_time";

    public static final String RSS_TOP_GIRL_SHOW_TIME = "rss_top_girl_show_time";

    public static final String RSS_LAST_FETCH_ITEMS_TIME = "rss_last_fetch_items_time";

    public static final String NEED_PROMPT_BLOCK = "need_prompt_block";

    /**
     * A #RRGGBB string. Android's Color.parseColor turns it into an opaque color with red 0xD1 =
     * 209, green 0x2A = 42 and blue 0x41 = 65. The parser also accepts #AARRGGBB and throws
     * IllegalArgumentException for text it does not recognise.
     */
    public static final String COLOR_D12A41 = "#D12A41";

    public static final String BROWSER = "browser";

    public static final String KEY_CHARGE_VIEW_PAGE_INDEX = "key_charge_view_page_index";

    public static final String KEY_CHARGE_DIAMOND_AMOUNT = "key_charge_diamond_amount";

    public static final String KEY_CHARGE_DIAMOND_INDEX = "key_charge_diamond_index";

    public static final String KEY_CHARGE_ERROR_CODE = "key_charge_error_code";

    public static final String WEIXIN_CHANNEL = "weixin_channel";

    /**
     * Each push channel here has the same four keys: a register-success time, a token report time,
     * the token itself and a guid, each named with the channel prefix (HWPUSH, MZPUSH, UPUSH). The
     * MIPUSH_* group further down follows the same shape but says REGID where these say TOKEN, so
     * code that forms key text by swapping the prefix would miss it.
     */
    public static final String HWPUSH_REGISTER_SUCCESS_TIME = "hwpush_register_success_time";

    public static final String HWPUSH_TOKEN_REPORT_TIME = "hwpush_token_report_time";

    public static final String HWPUSH_TOKEN = "hwpush_token";

    public static final String MZPUSH_REGISTER_SUCCESS_TIME = "mzpush_register_success_time";

    public static final String MZPUSH_TOKEN_REPORT_TIME = "mzpush_token_report_time";

    public static final String MZPUSH_TOKEN = "mzpush_token";

    public static final String MZPUSH_GUID = "mzpush_guid";

    public static final String HWPUSH_GUID = "hwpush_guid";

    public static final String UPUSH_REGISTER_SUCCESS_TIME = "upush_register_success_time";

    public static final String UPUSH_TOKEN_REPORT_TIME = "upush_token_report_time";

    public static final String UPUSH_TOKEN = "upush_token";

    public static final String UPUSH_GUID = "upush_guid";

    /**
     * These two hold snake_case text starting with scheme_from_, while the SCHEME_FROM_* values
     * lower down are short words in mixed case. The shared name prefix does not mean the values
     * share a format.
     */
    public static final String SCHEME_FROM_SPLASH_AD = "scheme_from_splash_ad";

    public static final String SCHEME_FROM_NORMAL_AD = "scheme_from_normal_ad";

    /**
     * REFRESH_COMMENT_ID's text is the start of REFRESH_COMMENT_ID_NUMBER's, and
     * REFRESH_COMMENT_NUMBER is a third key. With REFRESH_COMMENT_ITEM_ID and
     * REFRESH_COMMENT_REPLY_ID further down there are five near-identical names, and all five
     * values differ.
     */
    public static final String REFRESH_COMMENT_ID = "refresh_comment_id";

    public static final String REFRESH_COMMENT_NUMBER = "refresh_comment_number";

    public static final String REFRESH_REPLY_ID = "refresh_reply_id";
    public static final String REFRESH_COMMENT_ID_NUMBER = "refresh_comment_id_number";
    /**
     * The two *_ACTION values here use dots between words, unlike the snake_case keys around them.
     * An action string is matched exactly, so its separators are part of its identity.
     */
    public static final String REFRESH_COMMENT_NUMBER_ACTION = "refresh.comment.number.action";
    public static final String REFRESH_COMMENT_REPLY_NUMBER_ACTION = "refresh.comment.reply.number.action";

    /**
     * These three hold their own names, in upper case, as values, so the text equals the
     * identifier. Renaming a constant in an IDE does not change its stored text, so after a rename
     * the name and the value no longer match.
     */
    public static final String REFRESH_VOTE_ITEM_ID = "REFRESH_VOTE_ITEM_ID";

    public static final String REFRESH_VOTE_UP_NUMBER = "REFRESH_VOTE_UP_NUMBER";

    public static final String REFRESH_VOTE_DOWN_NUMBER = "REFRESH_VOTE_DOWN_NUMBER";

    public static final String REFRESH_ROSE_SLIDE_SHOW_DATA = "refresh.rose.slide_show.data";

    /**
     * The first three values carry the long dotted prefix and the last two do not, so no single
     * prefix test matches the whole group. LOGIN_FROM holds text, while the LOGIN_FROM_n constants
     * further down are ints with a similar name.
     */
    public static final String LOGIN_IS_SHOW_TIPS = "com.tencent.news.login_is_show_tips";
    public static final String LOGIN_FROM = "com.tencent.news.login_from";
    public static final String LOGIN_FROM_FORBID = "com.tencent.news.login_with_forbid_state";
    public static final String LOGIN_SUPPORT_TYPE = "login_support_type";
    public static final String LOGIN_BOSS_FROM = "login_boss_from";

    public static final String COMMENT_INPUTBOX_PLACEHOLDER = "comment_inputbox_placeholder";

    public static final String NEWS_CHANNEL_FOCUS = "news_channel_focus";
    public static final String NEWS_CHANNEL_URL = "news_channel_url";
    public static final String NEWS_REFRESH_TYPE = "news_refresh_type";
    public static final String NEWS_RECYCLE_TIMES = "news_recycle_times";
    public static final String NEWS_CHANNEL_SHOW_TYPE = "news_channel_show_type";
    public static final String DETAIL_PAGE_TYPE = "detail_page_type";
    public static final String NEWS_VIDEO_TOP = "news_video_top";
    public static final String AFTER_LOGIN_REFRESH_LIST = "after_login_refresh_list";
    public static final String NEWS_SHARE_CONTENT = "news_share_content";

    public static final String NEWS_SEARCH_HAS_READ = "news_search_has_read";
    /**
     * COLOR_A55456 is red 165, green 84, blue 86, and COLOR_D71428 is red 215, green 20, blue 40.
     * Both parse as opaque colors under the same #RRGGBB rules as COLOR_D12A41.
     */
    public static final String COLOR_A55456 = "#A55456";
    public static final String COLOR_D71428 = "#D71428";
    public static final String SUBWAY = "subway";
    /**
     * Despite the COLOR_ prefix, COLOR_PICTURE, COLOR_VIDEO, COLOR_NOT_ADOPTED and
     * COLOR_UNSELECTED hold display words in Chinese, not color codes. Only COLOR_7A4A51 among
     * them is a #RRGGBB value (red 122, green 74, blue 81), so go by the value, not the name, when
     * picking one.
     */
    public static final String COLOR_PICTURE = "图片";
    public static final String COLOR_7A4A51 = "#7A4A51";
    public static final String COLOR_VIDEO = "视频";
    public static final String COLOR_NOT_ADOPTED = "未采纳";
    public static final String COLOR_UNSELECTED = "未选中";
    public static final String LOGIN_SUCCESS_BACK_USER_KEY = "login_success_back_user_key";

    public static final String LOGIN_SUCCESS_BACK_WEIXIN_KEY = "login_success_back_weixin_key";

    public static final String PUBLISH_SHARE_TO_MICROBLOG = "publish_share_to_tencent_weibo";

    public static final String ITEM_ID = "item_id";

    /**
     * The L suffix makes SHORT_DELAY a long, so it can be passed to methods that take a long
     * without a cast. Mixed with ints, the int side is widened first, so SHORT_DELAY *
     * SIX_HOURS_MS is computed in long arithmetic.
     */
    public static final long SHORT_DELAY = 10L;

    /**
     * HALF is exactly representable in binary, so it compares equal to the double 0.5.
     */
    public static final float HALF = 0.5F;
    /**
     * 2.6F has no exact binary form. Widened to double it becomes 2.5999999046325684, so
     * SIZE_RATIO == 2.6 is false while SIZE_RATIO == 2.6F is true; comparisons with it need float
     * literals or a tolerance.
     */
    public static final float SIZE_RATIO = 2.6F;
    public static final String MSG_DRAFT = "msg_draft";
    public static final String SP_WXOPEN_WLIST = "sp_wxopen_wlist";

    @Deprecated
    public static final String NEW_FROM = "newFrom";
    public static final String KEY_PLAY_VIDEO = "key_play_video";
    public static final String PLAY_TITLE = "play_title";

    /**
     * REPORT_KB_URL and REPORT_KB_TEST_URL differ only in the host's first label. Nothing in this
     * class chooses between them, so each caller picks one itself.
     */
    public static final String REPORT_KB_URL = "https://view.newsapp.example/report/kb";
    public static final String REPORT_KB_TEST_URL = "https://test.view.newsapp.example/report/kb";

    /**
     * Only the production HOT_GAMES_URL carries a query string; the test value ends at the page
     * name. Code that appends its own parameters has to join them with & after the first and with
     * ? after the second, or the test request gets a malformed query.
     */
    public static final String HOT_GAMES_URL = "https://games.portal.example/m/news/hotgames.htm?ADTAG=txxw.wd.yx";
    public static final String TEST_HOT_GAMES_URL = "http://test.games.portal.example/m/news/hotgames.htm";

    public static final String GONGYI_URL = "https://news.portal.example/newsapp/gongyi/index.htm";

    public static final String HOUSE_ID = "house_id";
    //新闻ID
    public static final String NEWS_ID = "news_id";
    //频道ID
    public static final String CHANNEL_ID = "channel_id";

    public static final String TRANS_RECORD = "transRecord";
    public static final String SIGN_UP_STATUS = "sign_up_status";

    /**
     * The two HOUSE_ACTION_* values are action names in package.action.NAME form, and
     * HOUSE_PERMISSION_RECEIVE_BROADCAST is a permission name in the same form. If that permission
     * is passed to sendBroadcast, only receivers in apps that hold a permission with exactly this
     * text get the broadcast; a one-character difference means nobody receives it.
     */
    public static final String HOUSE_ACTION_NEWS_SUCCESS = "com.tencent.news.house.action.NEWS_SUCCESS";
    public static final String HOUSE_ACTION_GROUP_SIGNUP_SUCCESS = "com.tencent.news.house.action.GROUP_SIGNUP_SUCCESS";
    public static final String HOUSE_PERMISSION_RECEIVE_BROADCAST = "com.tencent.news.house.permission.RECEIVE_BROADCAST";

    public static final String GROUP_ID = "group_id";

    /**
     * IS_FROM_NEWHOUSE, IS_FROM_HOME and IS_FROM_HOUSE_HOME further down are three keys.
     * IS_FROM_HOME's text is also the start of IS_FROM_HOME_PAGE_SEARCH_BOX's, which matters when
     * key names are searched by prefix.
     */
    public static final String IS_FROM_NEWHOUSE = "is_from_newhouse";
    public static final String IS_FROM_HOME = "is_from_home";
    public static final String HOUSETYPE = "housetype";
    public static final String CP_INFO = "cp_info";
    public static final String IS_FROM_SLIDING_NEXT = "is_from_sliding_next";
    /**
     * IS_START_CHANNEL's value is camelCase while its neighbours are snake_case. Keys are
     * case-sensitive, so is_start_channel would be a different key.
     */
    public static final String IS_START_CHANNEL = "isStartChannel";
    public static final String IS_HOT_EVENT_KEY = "is_hot_event_key";
    public static final String VIDEO_AUTO_PLAY_FLAG = "video_auto_play_flag";
    public static final String IF_FROM_USER_CENTER = "if_from_user_center";
    /**
     * Each *_ACTIVITY_NEWS value is a screen name joined to _news with an underscore. All twelve
     * differ, so they can sit in one Bundle without overwriting each other. Every one of them, and
     * NEWS itself, ends in news, so an endsWith("news") test matches all thirteen.
     */
    public static final String NEWS = "news";
    public static final String TOPIC_ACTIVITY_NEWS = "TopicActivity_news";
    public static final String IMPORTANT_NEWS_ACTIVITY_NEWS = "ImportantNewsActivity_news";
    public static final String PHOTO_ACTIVITY_NEWS = "PhotoActivity_news";
    public static final String SPORTS_ACTIVITY_NEWS = "SportsActivity_news";
    public static final String FINANCE_ACTIVITY_NEWS = "FinanceActivity_news";
    public static final String SPORT_FUL_ACTIVITY_NEWS = "SportFulActivity_news";
    public static final String TECHNOLOGY_ACTIVITY_NEWS = "TechnologyActivity_news";
    public static final String MILITARY_ACTIVITY_NEWS = "MilitaryActivity_news";
    public static final String DIGIT_ACTIVITY_NEWS = "DigitActivity_news";
    public static final String FEMALE_ACTIVITY_NEWS = "FemaleActivity_news";
    public static final String ABSTRACT = "摘要";
    public static final String AUTO_ACTIVITY_NEWS = "AutoActivity_news";
    public static final String HOUSE_ACTIVITY_NEWS = "HouseActivity_news";
    /**
     * NEWS_PHOTO_KEY joins its last word with an underscore and NEWS_VIDEO_KEY with a dot, so the
     * two share only their opening words. Match each by its full value.
     */
    public static final String NEWS_PHOTO_KEY = "com.tencent_news_photo";
    public static final String NEWS_VIDEO_KEY = "com.tencent_news.video";
    public static final String PAGE_JUMP_TYPE = "pageJumpType";
    /**
     * DETAIL_KEY, PINS_DETAIL_KEY and NEWS_DETAIL_KEY higher up are three distinct keys whose
     * values differ in one word. A Bundle lookup under the wrong one returns null rather than
     * throwing, so a mix-up shows only as missing data.
     */
    public static final String DETAIL_KEY = "com.tencent.news.detail";
    public static final String PINS_DETAIL_KEY = "com.tencent.news.pins.detail";
    /**
     * Every WRITE_* value from here to WRITE_RELY_COMMENT starts with WRITE_KEY's text plus a dot,
     * so WRITE_KEY is both a key and the common prefix. WRITE_TRAN's text is in turn the start of
     * WRITE_TRAN_ROSECOMMENT and WRITE_TRAN_QQWEIBO; the latter has no separator after tran.
     */
    public static final String WRITE_REQUEST_ID = "com.tencent.news.write.requestID";
    public static final String WRITE_WHICH_UI = "com.tencent.news.write.whichUI";
    public static final String WRITE_KEY = "com.tencent.news.write";
    public static final String WRITE_ORIG = "com.tencent.news.write.orig";
    public static final String WRITE_IMG = "com.tencent.news.write.img";
    public static final String WRITE_IS_ROSE_DETAIL = "com.tencent.news.write.isRoseDetail";
    public static final String WRITE_SHARE_TYPE = "com.tencent.news.write.shareType";
    public static final String WRITE_COMMENT_QQWEIBO = "com.tencent.news.write.commentqqweibo";
    public static final String WRITE_TRAN_QQWEIBO = "com.tencent.news.write.tranqqweibo";
    public static final String WRITE_VID = "com.tencent.news.write.vid";
    public static final String WRITE_GRAPHIC_LIVE_CHLID = "com.tencent.news.write.graphiclivechlid";
    public static final String WRITE_CHANNEL = "com.tencent.news.write.channel";
    public static final String WRITE_RELY_COMMENT = "com.tencent.news.write.rely_comment";
    public static final String CONCLUSION = "结语";
    /**
     * WRITE_FROM_WEIBO, WRITE_ONLY_TEXT and WRITE_FROM_SLIDESHOW_LISTCELL leave out the .news
     * segment. Despite their names they do not start with WRITE_KEY's text, so a prefix test on
     * WRITE_KEY misses them.
     */
    public static final String WRITE_FROM_WEIBO = "com.tencent.write.from.weibo";
    public static final String WRITE_ONLY_TEXT = "com.tencent.write.only.text";
    public static final String LOCATION_ITEM_KEY = "com.tencent.locationitem";
    /**
     * ROSE_COMMENT's text is the start of the three ROSE_COMMENT_* values after it, each of which
     * adds a dot and one word. COMMENT_TYPE shares the same opening words but not ROSE_COMMENT's
     * full text.
     */
    public static final String ROSE_COMMENT = "com.tencent.comment.rosecomment";
    public static final String ROSE_COMMENT_SLIDESHOWMODE = "com.tencent.comment.rosecomment.slideshowmode";
    public static final String ROSE_COMMENT_SHOWPUBLISH = "com.tencent.comment.rosecomment.showpublish";
    public static final String ROSE_COMMENT_CHOOSEACTION = "com.tencent.comment.rosecomment.chooseaction";
    public static final String COMMENT_TYPE = "com.tencent.comment.comment.type";
    public static final String WRITE_TRAN = "com.tencent.news.write.tran";
    public static final String WRITE_TRAN_ROSECOMMENT = "com.tencent.news.write.tran.rosecomment";
    public static final String WRITE_FROM_SLIDESHOW_LISTCELL = "com.tencent.write.from.slideshow.listcell";
    public static final String COMMENT_FULLSCREENCONTENT = "com.tencent.news.comment.fullscreencontent";
    /**
     * START_EXTRAS, START_ARTICLE_ID and START_ARTICLE_TYPE run their words together without
     * separators. START_ARTICLE_ID's text is not ARTICLE_ID's article_id, so the two name
     * different entries.
     */
    public static final String START_EXTRAS = "startextras";
    public static final String START_ARTICLE_ID = "startarticleid";
    public static final String START_ARTICLE_TYPE = "startarticletype";
    //QA
    public static final String NEWS_QA_CLICK_ITEM_POSITION = "news_qa_click_item_position";
    /**
     * These keys share the news_qa_ opening with NEWS_QA_OPEN_FROM higher up. NEWS_QA_DETAIL_FROM
     * and NEWS_QA_OPEN_FROM differ only in the middle word and are separate entries.
     */
    public static final String NEWS_QA_DETAIL_FROM = "news_qa_detail_from";
    public static final String NEWS_QA_LAST_COMMENT_ID = "news_qa_last_comment_id";
    public static final String NEWS_QA_ANSWER = "news_qa_answer";
    public static final String NEWS_POSITION = "news_position";
    public static final String NEWS_DETAIL_CHLID = "com.tencent_news_detail_chlid";
    public static final String QNA_VIRTUAL_ANSWER_COUNT = "qna_virtual_answer_count";
    public static final String EVENT_TIMELINE_DETAIL_KEY = "event_timeline_detail_key";
    /**
     * CURRENT_TAB_ID's text is camelCase, TAB_ID's further down is lower case with no separator
     * (tabid), and DEFAULT_TAB_ID's is snake_case. These related names use three styles, so each
     * has to be used through its constant.
     */
    public static final String CURRENT_TAB_ID = "currentTabId";
    public static final String NEWS_MODULE_AD_LIST = "news_module_ad_list";
    public static final String NEWS_MODULE_AD_EMPTY_LIST = "news_module_ad_empty_list";
    public static final String NEW_FROM_PAGE = "new_from_page";

    public static final String IS_WEATHER_DETAIL = "is_weather_detail";

    /**
     * The four JUMP_AUTSIDE_* values share one dotted opening and end in type, data, mimetype and
     * action. The SP_JUMP_AUTSIDE_* keys further down use a different, snake_case opening, so the
     * two groups never collide.
     */
    public static final String JUMP_AUTSIDE_ACTION_TYPE = "com.tencent.news.extra.jumpautside.type";
    public static final String JUMP_AUTSIDE_DATA = "com.tencent.news.extra.jumpautside.data";
    public static final String JUMP_AUTSIDE_MIMETYPE = "com.tencent.news.extra.jumpautside.mimetype";
    public static final String JUMP_AUTSIDE_ACTION = "com.tencent.news.extra.jumpautside.action";

    public static final String DEFAULT_TAB_ID = "default_tab_id";

    /**
     * NEWS_SEARCH_QUERY's text is the start of NEWS_SEARCH_QUERY_ID's and
     * NEWS_SEARCH_QUERY_RESULT's. NEWS_SEARCH's text starts all three of them, as well as
     * NEWS_SEARCH_HAS_READ, NEWS_SEARCH_HISTORY_DATA and the other news_search_ keys.
     */
    public static final String NEWS_SEARCH_QUERY_ID = "news_search_query_id";
    public static final String NEWS_SEARCH_QUERY = "news_search_query";
    public static final String NEWS_SEARCH_QUERY_RESULT = "news_search_query_result";

    public static final String EXTINFO = "extinfo";
    public static final String IS_RELATED_NEWS = "is_related_news";

    public static final String GUEST_USER_ID = "guest_user_id";
    public static final String GUEST_INTERACT_ID = "guest_interact_id";

    public static final String HEAD_MAX_SCROLL = "head_max_scroll";
    public static final String IS_VIDEO_PLAYING = "is_video_playing";

    public static final String REC_STATE = "rec_state";


    /**
     * The value is camelCase with a lower-case id. Keys are case-sensitive, so newsSeqId would not
     * find the same entry.
     */
    public static final String NEWS_SEQ_ID = "newsSeqid";


    public static final String GUEST_INFO = "guest_info";
    public static final String DESC_IMAGE = "com.tencent.news.desc_image";


    /**
     * IS_SPECIAL, IS_WIDGET, IS_COMMENT and IS_BOTTOM_COMMENT hold snake_case flag keys, while the
     * four switch names after them hold their own identifiers in upper case. Both kinds are
     * matched exactly.
     */
    public static final String IS_SPECIAL = "is_special";
    public static final String IS_WIDGET = "is_widget";
    public static final String IS_COMMENT = "is_comment";
    public static final String IS_BOTTOM_COMMENT = "is_bottom_comment";
    public static final String ENABLE_OK_HTTP = "ENABLE_OK_HTTP";
    public static final String ENABLE_HTTP_OPT = "ENABLE_HTTP_OPT";
    public static final String NET_MAIN_HOST_BIND = "NET_MAIN_HOST_BIND";
    public static final String ENABLE_THREAD_WATCHER = "ENABLE_THREAD_WATCHER";

    /**
     * JUMP_FROM's text is the start of the four JUMP_FROM_* values after it and of JUMP_FROM_AD's
     * further down. A startsWith test on it therefore matches all of them, and only equals tells
     * them apart.
     */
    public static final String JUMP_FROM = "jump_from";
    public static final String JUMP_FROM_COMMENTLIST = "jump_from_commentlist";
    public static final String JUMP_FROM_INTERNAL_NEWS = "jump_from_internal_news";
    public static final String JUMP_FROM_MYCOMMENT = "jump_from_mycomment";
    public static final String JUMP_FROM_GUEST = "jump_from_guest";
    public static final String IS_SHARE_SUPPORT = "is_share_support";

    public static final String LITE_APP_TAG = "PocketNewsLite";

    /**
     * This is built at class initialization from MobileUtil.getAppChannel(), so it is not a
     * compile-time constant. Reading it initializes NewsConstants and runs every static
     * initializer in the class. A channel of abc gives Vabc; if the method returned null, string
     * concatenation would give Vnull instead of throwing.
     */
    public static final String versionUserAgent = "V" + MobileUtil.getAppChannel();
    /**
     * Evaluated right after versionUserAgent, so getAppChannel() runs a second time during
     * initialization. A channel "abc" gives "shobby/abc". Like the line above, the value is frozen
     * at class initialization.
     */
    public static final String HOBBY_USER_AGENT = "shobby/" + MobileUtil.getAppChannel();

    public static final String APP_START_FLAG = "app_start_flag";
    public static final String APP_START_SUCESS_FLAG = "app_start_sucess_flag";
    public static final String DISABLE_GESTURE_QUIT = "disable_gesture_quit";
    /**
     * INT_BUILD_NUMBER is a plain public static int, so it is not inlined into callers and any
     * code may overwrite it. Without volatile or other synchronization, a write made on one thread
     * is not guaranteed to be seen by another.
     */
    public static int INT_BUILD_NUMBER = 638023701;
    /**
     * FLAG_DEBUG starts false and, like INT_BUILD_NUMBER, can be reassigned by any code. It is a
     * separate value from MobileUtil.isDebugMode(), which is what the static block further down
     * consults.
     */
    public static boolean FLAG_DEBUG = false;
    /**
     * The array reference is final but its three elements are not, so any caller can replace
     * textSizeOptions[1] and every other reader then sees the new label. Valid indexes are 0 to 2.
     */
    public static final String[] textSizeOptions = new String[]{"小", "标准", "大"};
    /**
     * This array holds two labels, at indexes 0 and 1. As with textSizeOptions, its elements can
     * be overwritten through this shared reference; clone() gives a caller an array of its own.
     */
    public static final String[] WIFI_DOWNLOAD_OPTIONS = new String[]{"仅Wi-Fi网络", "从不"};
    /**
     * This array holds three labels, at indexes 0, 1 and 2, so videoNetworkOptions.length - 1 is
     * 2. Its elements can be overwritten through the shared reference, like those of the two
     * arrays above.
     */
    public static final String[] videoNetworkOptions = new String[]{"Wi-Fi网络+4G", "仅Wi-Fi网络", "从不"};
    /**
     * FLAG_TRUE and FLAG_FALSE are constant expressions, so javac treats if (FLAG_FALSE) like if
     * (false). The body may be unreachable without a compile error and may be left out of the
     * compiled class, and a changed value needs every user recompiled.
     */
    public static final boolean FLAG_TRUE = true;
    public static final boolean FLAG_FALSE = false;


    /**
     * StoragePaths.userDataDir and tracenews/ are joined with no separator added, so the result is
     * a subfolder only when userDataDir ends in a slash; /x/data gives /x/datatracenews/. If
     * userDataDir is not itself a constant, the join runs once at class initialization, later
     * changes to userDataDir leave this value as it was, and a null there gives nulltracenews/.
     */
    public static final String TRACE_NEWS_DIRECTORY = StoragePaths.userDataDir + "tracenews/";

    /**
     * HIDDEN_CHANNEL_IDS is neither final nor wrapped, so code anywhere can add to it, remove from
     * it or replace it, and it stays null until the static block below runs. ArrayList does no
     * locking of its own, so threads that change it while others read it must coordinate.
     */
    public static ArrayList<String> HIDDEN_CHANNEL_IDS;

    static {
        // The list is created here, in textual order, so a static initializer placed above this
        // block that read HIDDEN_CHANNEL_IDS would see null.
        NewsConstants.HIDDEN_CHANNEL_IDS = new ArrayList<String>();
        // contains() compares entries with equals. This literal has the same text as NEWS_SEARCH,
        // and the one below has the same text as NEWS_OFFLINE, but they are separate literals, so
        // editing either constant does not change the list.
        NewsConstants.HIDDEN_CHANNEL_IDS.add("news_search");
        // ArrayList allows duplicates. Adding news_offline a second time would leave two entries,
        // and remove(Object) would take out only the first, so contains() would still be true.
        NewsConstants.HIDDEN_CHANNEL_IDS.add("news_offline");
    }

    /**
     * ItemType is a static nested class that holds only compile-time constants, so ItemType.ORDER
     * and the rest are inlined into callers. Using them initializes neither ItemType nor
     * NewsConstants.
     */
    public static class ItemType {

        /**
         * ORDER and DISORDER differ only by the dis prefix, so order is contained in disorder:
         * contains("order") is true for both values, and only equals separates them.
         */
        public static final String ORDER = "order";
        public static final String DISORDER = "disorder";
        public static final String TOPIC = "topic";

        public static final String QUESTION = "question";
        public static final String OM = "om";
        public static final String COMMENT = "comment";
    }

    public static final String SCHEMA_WHITELIST_ENABLE = "schema_whitelist_enable";

    public static final String ADVERT_LARGE = "advert_large";
    public static final String CANT_BE_UP = "cantbeup";
    public static final String GET_MYNEWS_DATASRC = "get_mynews_datasrc";
    public static final String PRIMARY_POSITION = "primary_position";
    public static final String IS_FROM_RSS_FOR_IMAGE_DETAIL = "is_from_rss_for_image_detail";
    public static final String CHANNEL_ADVERT_DATA = "channel_advert_data";

    /**
     * APP_USER_AGENT is a blank final that gets its one value in the static block after
     * LOCATION_ITEM. An initializer between here and there that read it by simple name would not
     * compile, and one that read NewsConstants.APP_USER_AGENT would get null.
     */
    public static final String APP_USER_AGENT;

    /**
     * DEFAULT_PAGE_SIZE is mutable and not inlined, so readers take whatever value it holds when
     * they read it, starting at 50. Without synchronization, a change made on one thread is not
     * guaranteed to be visible on another.
     */
    public static int DEFAULT_PAGE_SIZE = 50;

    /**
     * SPLASH_IMAGE_URL is not final, so callers read its current value rather than an inlined
     * copy. It may be reassigned, but splashImageUrl just below copied it once during class
     * initialization and keeps that copy until splashImageUrl is itself assigned.
     */
    public static String SPLASH_IMAGE_URL = "https://cdn.newsapp.example/68572280280a41fca9c9568c908c2b26/200";
    /**
     * The picture a share falls back to when the article has none (the splash picture).
     */
    public static String splashImageUrl = SPLASH_IMAGE_URL;
    /**
     * AD_LABEL is a final constant. AD_LABEL_2 further down starts out with the same text but is a
     * mutable static, so only AD_LABEL_2 can change at runtime and only AD_LABEL can appear as a
     * case label in a String switch.
     */
    public static final String AD_LABEL = "广告";
    /**
     * appUserAgentLite is a blank final like APP_USER_AGENT. It is set in the same static block,
     * right after APP_USER_AGENT, from that field's finished value.
     */
    public static final String appUserAgentLite;
    /**
     * The GUIDE_MASK_SHOWN_* values are lower-case keys. The two GUIDE_MASK_SHOW_* values after
     * READ_ITEM_IDS are upper case and end in an underscore, and they are completed by appending
     * text: GUIDE_MASK_SHOW_LIVE_DESC + "42" gives GUIDE_MASK_SHOW_LIVE_DESC_42.
     */
    public static final String GUIDE_MASK_SHOWN_CLICK_ICON_TO_REFRESH = "guide_mask_shown_click_icon_to_refresh";
    public static final String GUIDE_MASK_SHOWN_AFTER_FIRST_DISLIKE = "guide_mask_shown_after_first_dislike";
    public static final String GUIDE_MASK_SHOWN_MY_FOCUS = "guide_mask_shown_my_focus";
    public static final String OPEN_VIRTUAL_TIPS = "open_virtual_tips";
    public static final String SHOW_VIRTUAL_TIPS = "show_virtual_tips";
    public static final String READ_ITEM_IDS = "READ_ITEM_IDS";
    public static final String GUIDE_MASK_SHOW_COMMENT_UP_DOWN = "GUIDE_MASK_SHOW_COMMENT_UP_DOWN_";
    public static final String GUIDE_MASK_SHOW_LIVE_DESC = "GUIDE_MASK_SHOW_LIVE_DESC_";

    public static final String APPLY_GREY_MODE = "apply_grey_mode";
    public static final String COMMENT_INPUT_HINT = "comment_input_hint";
    public static final String CM_INPUT_PLACE_HOLDER = "cmtInputPlaceHder";
    public static final String SHOW_COMMENT_HEAT = "show_comment_heat";
    public static final String SHARE_SUPPORTED = "com.tencent.news.share.supported";
    /**
     * The _v1 and _v3 endings version these keys. A value saved under FULL_SCREEN_PIC_V1 is not
     * found under a full_screen_pic_v2 key, so after a suffix change a lookup finds nothing until
     * the new key is written.
     */
    public static final String FULL_SCREEN_PIC_V1 = "full_screen_pic_v1";
    public static final String CHANNEL_BAR_SKIN_PIC_V3 = "channel_bar_skin_pic_v3";
    public static final String PULL_REFRESH_GIF_DATA_V1 = "pull_refresh_gif_data_v1";
    /**
     * PUSH's text equals SCHEME_FROM_PUSH's further down. Because both are constants, a String
     * switch with case PUSH and case SCHEME_FROM_PUSH fails to compile as a duplicate label, and
     * the text push alone cannot say which of the two produced it. PUSH_SYSTEM's value starts with
     * the same four letters.
     */
    public static final String PUSH = "push";
    /**
     * NEWS_SEARCH has the same text as the first entry of HIDDEN_CHANNEL_IDS, and NEWS_OFFLINE
     * further down has the same text as the second. HIDDEN_CHANNEL_IDS.contains(NEWS_SEARCH) is
     * true for as long as neither the constant nor that list entry has been changed.
     */
    public static final String NEWS_SEARCH = "news_search";
    public static final String RELATIVE_NEWS = "relative_news";
    public static final String TAB_INTEREST_TIP = "tab_interest_tip";
    public static final String TAB_NEWS_REFRESH_TIP = "tab_news_refresh_tip";
    public static final String TAB_DRAG_TIP = "tab_drag_tip";
    /**
     * READER_TABCLICK_RETRY_TASK and READER_REDDOT_RETRY_TASK, like TRACE_RETRY_TASK below, end in
     * _retry_task. The names are distinct, so each retry entry stands apart from the others.
     */
    public static final String READER_TABCLICK_RETRY_TASK = "reader_tabclick_retry_task";
    public static final String READER_SHARE = "reader_share";
    public static final String READER_REDDOT_RETRY_TASK = "reader_reddot_retry_task";
    public static final String PUSH_SYSTEM = "pushsystem";
    public static final String AD_COMPLAINTS_SUCCESS = "ad_complaints_success";

    public static final String TRACE_RETRY_TASK = "trace_retry_task";
    public static final String NEED_RSS_DEBUG = "need_rss_debug";
    public static final String SPLASH_JUMP_FROM_SCHEME = "splash_jump_from_scheme";
    public static final String ASSIST_APP = "assist_app";
    public static final String ASSIST_START_PROCESS = "assist_start_process";
    public static final String ASSIST_ID = "assist_id";

    public static final String SALT_MD5 = "a11bb644bc5c9374aadaa8b3c82f82a0";
    public static final String SALT_MD5_2 = "784d35a0c301d67891540eb905211f18";
    /**
     * AD_LABEL_2 and PROMOTION_LABEL_2 are plain public statics: any code may replace them,
     * readers see the current value, and they cannot serve as case labels. AD_LABEL_2 starts out
     * with the same text as the final AD_LABEL.
     */
    public static String AD_LABEL_2 = "广告";
    public static String PROMOTION_LABEL_2 = "推广";

    public static final String PREVIEW_PHOTO = "preview_photo";
    public static final String SHARE_DRAFT = "share_draft";
    public static final String QA = "qa";
    public static final String DECODE_ROUND = "decode_round";

    public static final String DEBUG_ACTIVITY = "debug_activity";

    public static final String GIF_ORIGINAL_CACHE_TAG = "gif_original_cache_tag";
    public static final String INTENT_KEY_FLOWER_START = "intent_key_flower_start";
    /**
     * COLOR_SHARE holds the word share, not a color code, and Color.parseColor rejects such text
     * with IllegalArgumentException.
     */
    public static final String COLOR_SHARE = "share";
    public static final String FOLLOW_QA = "FOLLOW_QA";
    public static final String PRODUCT_TYPE = "product_type";
    public static final String TAKE_PHOTO = "take_photo";
    public static final String SELECT_PHOTO = "select_photo";

    public static final String CLOSE_NEWS_DETAIL_TIME = "close_news_detail_time";

    /**
     * http参数
     **/
    public static final String HTTP_POST = "POST";
    /**
     * HTTP_GET, HTTP_PUT and HTTP_DELETE, with HTTP_POST above, are standard HTTP method names in
     * the upper case the protocol uses. HttpURLConnection.setRequestMethod accepts them as they
     * are.
     */
    public static final String HTTP_GET = "GET";
    public static final String HTTP_PUT = "PUT";
    public static final String HTTP_DELETE = "DELETE";
    /**
     * MULTI_POST is not a standard HTTP method token, so HttpURLConnection.setRequestMethod throws
     * ProtocolException for it. It has to be mapped to a real method such as POST before a request
     * can use it.
     */
    public static final String HTTP_MULTI_POST = "MULTI_POST";

    public static final String APP_OPEN_TIMES = "app_open_times";

    public static final String SUGGEST = "suggest";
    public static final String APP = "app";

    public static final String PREVIEW_PICTURE_CHAT = "preview_picture_chat";
    public static final String CHAT_TIPED_UID = "chat_tiped_uid";
    /**
     * STR_TWO and STR_FOUR are numeric text. Integer.parseInt(STR_TWO) gives 2, but
     * STR_TWO.equals(2) is false, so the string and int forms never compare equal directly.
     */
    public static final String STR_TWO = "2";
    public static final String STR_FOUR = "4";
    public static final String OLD_APP_VERSION = "old_app_version";
    public static final String HAS_PUSH_SETTING_DATA = "has_push_setting_data";
    public static final String NEWS_SEARCH_HISTORY_DATA = "news_search_history_data";
    public static final String NEWS_SEARCH_ACTIVITY = "news_search_activity";
    public static final String NEWS_SEARCH_HOTS_CATS = "news_search_hots_cats";
    public static final String OPEN = "open";
    public static final String HAS_PIC = "has_pic";
    public static final String SEARCH_KEYWORD = "search_keyword";
    public static final String SEARCH_URL = "search_url";
    public static final String SEARCH_CONDITION = "search_condition";

    public static final String CLEAR_CACHE = "com.tencent.news.clear.cache";
    public static final String SP_SETTING = "sp_setting";
    public static final String SILENT_DOWNLOAD = "silent_download";
    public static final String CHECK_UPDATE_PROGRESS = "check_update_progress";
    public static final String SHOW_NEWS_REFRES_TIPS_ACTION_NAME = "show_news_refres_tips_action_name";
    public static final String PUSHSERVICE_ID = "pushserviceid";
    /**
     * The value spells its first word differently from the constant's name. Only the value counts
     * at runtime, so both the writer and the reader need to use the constant.
     */
    public static final String WATCH_IMAGE_INDEX_BACK = "watich_image_index_back";
    public static final String VR_FULL_SCREEN_TIPS_TIMES = "vr_full_screen_tips_times";
    public static final String SP_SPLIT_GUIDE_TIPS_TIMES = "sp_split_guide_tips_times";
    public static final String SP_CONFIG_VIDEO_BUCKET_KEY = "sp_config_video_bucket_key";
    public static final String SP_CONFIG_VIDEO_BUCKET = "sp_config_video_bucket";

    public static final String OLD_ADCODE = "old_adcode";

    /**
     * NEWS_APP_READER's value is SCHEME_FROM_NEWS_APP's value plus _reader, so a startsWith test
     * against SCHEME_FROM_NEWS_APP is also true for NEWS_APP_READER. Use equals to tell them
     * apart.
     */
    public static final String SCHEME_FROM_NEWS_APP = "qqnews";
    public static final String NEWS_APP_READER = "qqnews_reader";
    /**
     * Version text compares by characters, not by numbers: "2.10.0".compareTo(VERSION_2_5_0) is
     * negative because '1' sorts before '5'. An ordering test needs the parts split at the dots
     * and parsed as ints.
     */
    public static final String VERSION_2_5_0 = "2.5.0";

    public static final String KANKAN = "kankan";
    public static final String PKG_NEWS_GALLATOR = "com.tencent.news.gallator";
    public static final String PKG_QQ_SPORTS = "com.tencent.qqsports";
    public static final String PKG_QQ_LIVE = "com.tencent.qqlive";
    public static final String PKG_READING = "com.tencent.reading";
    public static final String PKG_QQ_HOUSE = "com.tencent.qqhouse";

    public static final String HUATUO_URL = "http://ping.monitor.portal.example/ht.php?uin=10015";
    /**
     * CSS_WX_MEDIA_AD is a relative path, like the js/ and css/ paths further down, and it
     * resolves against whatever base the caller uses. Passed to AssetManager.open, for example, it
     * is read from the APK's assets folder.
     */
    public static final String CSS_WX_MEDIA_AD = "css/wxMediaAd.css";
    public static final String APP_DIALOG_ID_AND_TIMESTAMP = "app_dialog_id_and_timestamp";

    public static final String NEWS_POP_TIMESTAMP = "qqnews_Pop_TimeStamp";

    public static final String TEXT_DESCRIPTION_STATUS = "text_description_status";

    public static final String ORDERBY = "orderby";
    public static final String HOT = "hot";
    public static final String NEWS_CLIENT_ANDROID = "新闻客户端Android";
    public static final String FEATURE = "feature";
    public static final String CHANNEL = "channel";

    /**
     * STAR_SIGN_SELECT_RECORD's text is the start of the two keys after it, each of which adds one
     * suffix, so a prefix search over saved keys for the first returns all three.
     */
    public static final String STAR_SIGN_SELECT_RECORD = "star_sign_select_record";
    public static final String STAR_SIGN_SELECT_RECORD_CHNAME = "star_sign_select_record_chname";
    public static final String STAR_SIGN_SELECT_RECORD_ICON_SMALL = "star_sign_select_record_icon_small";

    /**
     * These two keys hold their own names, in upper case, as their values. They are matched
     * exactly, so lower-case text would not find them.
     */
    public static final String MY_HOME_SELECT_STAR = "MY_HOME_SELECT_STAR";
    public static final String MY_HOME_TO_STAR_ACTIVITY_CURRENT_STAR = "MY_HOME_TO_STAR_ACTIVITY_CURRENT_STAR";

    /**
     * APP_LINK and APP_LINK_TYPE further down hold the same text. As constants with equal values
     * they cannot both be case labels in one String switch, and the text alone does not tell which
     * constant produced it.
     */
    public static final String APP_LINK = "app_link";

    public static final String REGION = "region";
    public static final String SP_LINK_ENTRANCE = "sp_link_entrance";
    /**
     * FLAG_OFF_STR, and FLAG_ON_STR further down, are text flags that Integer.parseInt turns into
     * 0 and 1. The same texts also appear as RSS_PAGE_ZERO, RSS_PAGE_ONE, STR_ONE, SERVER_TYPE_0,
     * SERVER_TYPE_1 and others, so equals against any of them gives the same answer.
     */
    public static final String FLAG_OFF_STR = "0";

    public static final String DEX_MD5_STATUS = "dex_md5_status";
    public static final String PIC_SLIDE = "pic_slide";
    public static final String WHITE_LIST = "white_list";

    public static final String KEY_PAGE_ID = "key_page_id";


    /**
     * LOCATION_ITEM's snake_case value differs from LOCATION_ITEM_KEY's dotted value higher up, so
     * they name two different entries despite the near-identical constant names.
     */
    public static final String LOCATION_ITEM = "location_item";

    static {
        // APP_USER_AGENT and appUserAgentLite are blank finals, so this block has to assign
        // each exactly once on every path, and the compiler rejects a path that misses one. The
        // debug check runs only once, at class initialization. Setting FLAG_DEBUG afterwards does
        // not change either value.
        if (MobileUtil.isDebugMode()) {
            // In debug builds the agent is the fixed text android_test and
            // MobileUtil.getDeviceLevel() is never called; appUserAgentLite then becomes
            // android_test_lite.
            APP_USER_AGENT = "android_test";
        } else {
            // The one-argument URLEncoder.encode is deprecated and encodes with the platform
            // default charset. With UTF-8, the default on Android, each of the four CJK characters
            // becomes three %XX escapes, 36 characters in all. The device level and (android) are
            // appended after encoding, so they are not escaped.
            APP_USER_AGENT = URLEncoder.encode("掌上资讯") + MobileUtil.getDeviceLevel() + "(android)";
        }
        // This line runs after both branches above, so it always sees an assigned APP_USER_AGENT.
        // Placed before the if, it would read an unassigned blank final and fail to compile.
        appUserAgentLite = APP_USER_AGENT + "_lite";
    }

    /**
     * SHOW_BACK_TEXT and SHOW_CLOSE_TEXT are snake_case keys, while WEBBROWSER_BACK_TEXT and its
     * neighbours further down are dotted. The two kinds are different keys even where the words
     * match.
     */
    public static final String SHOW_BACK_TEXT = "show_back_text";
    public static final String SHOW_CLOSE_TEXT = "show_close_text";
    public static final String IS_BACK_TO_MAIN = "is_back_to_main";
    public static final String IS_ACTIVE = "is_active";
    public static final String JUMP_FROM_AD = "jump_from_ad";
    public static final String IS_STREAM_AD_VIDEO = "is_stream_ad_video";
    public static final String DETAIL_ENTER_WAY = "detail_enter_way";
    /**
     * REQUEST_PUBLISH's text is the start of REQUEST_PUBLISH_ANSWER's, so a prefix match finds
     * both.
     */
    public static final String REQUEST_PUBLISH = "request_publish";
    public static final String REQUEST_PUBLISH_ANSWER = "request_publish_answer";
    public static final String REFRESH_CHANNEL_BAR = "com.tencent.news.refresh.channelbar";
    /**
     * PLAY_VIDEO_URL leaves out the .news segment that PLAY_VIDEO_COPYRIGHT and
     * PLAY_VIDEO_POSITION carry, so the three do not share one opening. PLAY_VIDEO higher up is
     * yet another value.
     */
    public static final String PLAY_VIDEO_URL = "com.tencent.play_video_url";
    public static final String PLAY_VIDEO_COPYRIGHT = "com.tencent.news.play.video.copyright";
    public static final String PLAY_VIDEO_POSITION = "com.tencent.news.play.video.position";
    /**
     * VIEW_IMAGE's text is the start of VIEW_IMAGE_DESCRIPTION, VIEW_IMAGE_CUT_TYPE and
     * VIEW_IMAGE_INDEX near the top, so a prefix match on it returns all four. POSITION_IMAGE
     * shares only the dotted opening.
     */
    public static final String POSITION_IMAGE = "com.tencent.news.position_image";
    public static final String VIEW_IMAGE = "com.tencent.news.view_image";
    public static final String APPLIST_CLICKED_APP = "com.tencent.news.applist.clicked_app";
    /**
     * SUB_CHANNEL_LIST's value has no underscore before list. SUB_CHANNEL further down is a prefix
     * of it and of SUB_CHANNEL_NEW_FLAG, so startsWith(SUB_CHANNEL) matches all three.
     */
    public static final String SUB_CHANNEL_LIST = "sub_channellist";
    public static final String EXTENDED_CHANNELS_BAR = "extended_channels_bar";
    public static final String NEWS_VERSION = "news_version";
    /**
     * KILOBYTE, like BYTES_PER_KB further down, is 1024. In int arithmetic, bytes / KILOBYTE
     * truncates, so 1536 bytes give 1, and KILOBYTE * KILOBYTE * KILOBYTE * 2 overflows to
     * Integer.MIN_VALUE.
     */
    public static final int KILOBYTE = 1024;
    public static final String IS_PLAY_LIVE = "is_play_live";
    public static final String IS_NEWS_CHILD_CHANNEL = "is_news_child_channel";
    public static final String NEWS_CHANNEL_DATA = "news_channel_data";
    public static final String NEWS_CHLID_CHANNEL = "news_chlid_channel";
    public static final String NEWS_CHANNEL_NAME = "news_channel_name";
    public static final String NEWS_CHANNEL_TYPE = "news_channel_type";
    public static final String IS_FROM_VIEWPAGER = "is_from_viewpager";
    public static final String IS_POOL_CHECK = "is_pool_check";
    public static final String FORCE_CACHE_TYPE = "force_cache_type";
    public static final String BOTTOM_TAB_DATA = "bottom_tab_data";
    public static final String NEWS_SHARE_ITEM = "news_share_item";
    public static final String NEWS_SHARE_TYPE = "news_share_type";
    public static final String SINA_LOGIN_FROM = "sina_login_from";
    public static final String WEIXIN_AUTH_ACTION = "tencent_news_do_weixin_auth_and_other";
    public static final String IS_RELATE_NEWS = "is_relate_news";
    /**
     * ENTER_FOREGROUND and ENTER_BACKGROUND are separate from the plain BACKGROUND and FOREGROUND
     * words at the top. The value of ENTER_FOREGROUND spells foreground differently from the
     * constant name, and only the value is matched.
     */
    public static final String ENTER_FOREGROUND = "com.tencent.news.enter.forground";
    public static final String ENTER_BACKGROUND = "com.tencent.news.enter.background";
    /**
     * The five WEBBROWSER_* values share one dotted opening, and three of them continue with
     * back_. The WEB_* keys after them are snake_case and share no text with them.
     */
    public static final String WEBBROWSER_TOOLBAR = "com.tencent.news.webbrowser.toolbar";
    public static final String WEBBROWSER_BACK_TO_MAIN = "com.tencent.news.webbrowser.back_to_main";
    public static final String WEBBROWSER_BACK_TEXT = "com.tencent.news.webbrowser.back_text";
    public static final String WEBBROWSER_BACK_TYPE = "com.tencent.news.webbrowser.back_type";
    public static final String WEBBROWSER_REFRESH = "com.tencent.news.webbrowser.refresh";
    public static final String WEB_OPEN_ZOOM = "web_open_zoom";
    public static final String WEB_BROWSER_DISABLE_LEFT_SLIDE = "web_browser_disable_left_slide";
    public static final String WEB_BROWSER_HIDE_TITLE_BAR = "web_browser_hide_title_bar";
    public static final String WEI_XIN_FRIEND_ZONE_THUMB = "wei_xin_friend_zone_thumb";
    public static final String WEI_XIN_FRIEND_ZONE_SHARE = "wei_xin_friend_zone_share";
    public static final String HOUSE_URL = "house_url";
    public static final String GROUP = "group";
    public static final String THIS_MONTH_OPEN = "this_month_open";
    public static final String IS_NEWOPEN_FROM_HOME = "is_newopen_from_home";
    public static final String IS_FROM_HOUSE_HOME = "is_from_house_home";
    /**
     * HOUSE_HOME_TYPE_0 to _2 are 0, 1 and 2. Plain ints carry no type of their own, so the
     * compiler accepts one of them wherever any int is expected, including in place of a
     * LOGIN_FROM or LOAD_STATE value with the same number.
     */
    public static final int HOUSE_HOME_TYPE_0 = 0;
    public static final int HOUSE_HOME_TYPE_1 = 1;
    public static final int HOUSE_HOME_TYPE_2 = 2;
    /**
     * Each LOGIN_FROM_n holds n, so the name gives the value but not its meaning. They can be case
     * labels, but several share numbers with other groups (LOGIN_SOURCE_46 equals LOGIN_FROM_46,
     * REQUEST_CODE_50 equals LOGIN_FROM_50), so one switch cannot hold both members of such a
     * pair.
     */
    public static final int LOGIN_FROM_0 = 0;
    public static final int LOGIN_FROM_1 = 1;
    public static final int LOGIN_FROM_2 = 2;
    public static final int LOGIN_FROM_3 = 3;
    public static final int LOGIN_FROM_4 = 4;
    public static final int LOGIN_FROM_5 = 5;
    public static final int LOGIN_FROM_6 = 6;
    public static final int LOGIN_FROM_7 = 7;
    public static final int LOGIN_FROM_8 = 8;
    public static final int LOGIN_FROM_9 = 9;
    public static final int LOGIN_FROM_10 = 10;
    public static final int LOGIN_FROM_11 = 11;
    public static final int LOGIN_FROM_12 = 12;
    public static final int LOGIN_FROM_13 = 13;
    public static final int LOGIN_FROM_14 = 14;
    public static final int LOGIN_FROM_15 = 15;
    public static final int LOGIN_FROM_16 = 16;
    public static final int LOGIN_FROM_17 = 17;
    public static final int LOGIN_FROM_18 = 18;
    public static final int LOGIN_FROM_19 = 19;
    public static final int LOGIN_FROM_20 = 20;
    public static final int LOGIN_FROM_21 = 21;
    public static final int LOGIN_FROM_22 = 22;
    public static final int LOGIN_FROM_24 = 24;
    public static final int LOGIN_FROM_25 = 25;
    public static final int LOGIN_FROM_26 = 26;
    public static final int LOGIN_FROM_27 = 27;
    public static final int LOGIN_FROM_28 = 28;
    public static final int LOGIN_FROM_29 = 29;
    public static final int LOGIN_FROM_30 = 30;
    public static final int LOGIN_FROM_31 = 31;
    public static final int LOGIN_FROM_32 = 32;
    public static final int LOGIN_FROM_33 = 33;
    public static final int LOGIN_FROM_35 = 35;
    public static final int LOGIN_FROM_36 = 36;
    public static final int LOGIN_FROM_37 = 37;
    public static final int LOGIN_FROM_38 = 38;
    public static final int LOGIN_FROM_39 = 39;
    public static final int LOGIN_FROM_40 = 40;
    public static final int LOGIN_FROM_41 = 41;
    public static final int LOGIN_FROM_42 = 42;
    public static final int LOGIN_FROM_43 = 43;
    public static final int LOGIN_FROM_44 = 44;
    public static final int LOGIN_FROM_45 = 45;
    /**
     * LOGIN_FROM_45_ALT holds 45 like LOGIN_FROM_45 above it, so the two are interchangeable in
     * every comparison. They cannot both be case labels in one switch; javac reports a duplicate
     * case label.
     */
    public static final int LOGIN_FROM_45_ALT = 45;
    public static final int LOGIN_FROM_46 = 46;
    public static final int LOGIN_FROM_47 = 47;
    public static final int LOGIN_FROM_48 = 48;
    public static final int LOGIN_FROM_49 = 49;
    public static final int LOGIN_FROM_50 = 50;
    public static final int LOGIN_FROM_51 = 51;
    public static final int LOGIN_FROM_52 = 52;
    public static final int LOGIN_FROM_53 = 53;
    public static final int LOGIN_FROM_70 = 70;
    public static final int LOGIN_FROM_71 = 71;
    public static final int LOGIN_FROM_72 = 72;
    /**
     * LOGIN_FROM_74 is declared before LOGIN_FROM_73. Declaration order has no effect on either
     * value, which is fixed by its literal.
     */
    public static final int LOGIN_FROM_74 = 74;
    public static final int LOGIN_FROM_73 = 73;
    public static final int LOGIN_FROM_80 = 80;
    public static final int LOGIN_FROM_81 = 81;
    public static final int LOGIN_FROM_82 = 82;
    public static final int LOGIN_FROM_83 = 83;
    public static final int LOGIN_FROM_84 = 84;
    public static final int LOGIN_FROM_85 = 85;
    public static final int LOGIN_FROM_86 = 86;
    public static final int LOGIN_FROM_87 = 87;
    public static final int LOGIN_FROM_88 = 88;
    public static final int LOGIN_FROM_90 = 90;
    /**
     * LOGIN_TYPE_0 to _3 hold 0 to 3, the same numbers as LOAD_STATE_*, LOAD_TYPE_* and
     * TEXT_SIZE_* further down, so a 2 on its own does not say which group it came from.
     */
    public static final int LOGIN_TYPE_0 = 0;
    public static final int LOGIN_TYPE_1 = 1;
    public static final int LOGIN_TYPE_2 = 2;
    public static final int LOGIN_TYPE_3 = 3;
    /**
     * LOGIN_SOURCE_46, _50, _51, _52 and _88 hold the same numbers as the LOGIN_FROM constants
     * with those suffixes, while 61, 62 and 63 match no LOGIN_FROM value.
     */
    public static final int LOGIN_SOURCE_46 = 46;
    public static final int LOGIN_SOURCE_50 = 50;
    public static final int LOGIN_SOURCE_51 = 51;
    public static final int LOGIN_SOURCE_52 = 52;
    public static final int LOGIN_SOURCE_61 = 61;
    public static final int LOGIN_SOURCE_62 = 62;
    public static final int LOGIN_SOURCE_63 = 63;
    public static final int LOGIN_SOURCE_88 = 88;
    public static final String INPUT = "input";
    /**
     * The two account-type codes are upper case. equals is case-sensitive, so a lower-case code
     * does not match them, while equalsIgnoreCase does.
     */
    public static final String ACCOUNT_TYPE_QQ = "QQ";
    public static final String ACCOUNT_TYPE_WX = "WX";
    /**
     * Both brand names are all upper case. equals is case-sensitive, so a brand string in other
     * casing does not match, while equalsIgnoreCase does.
     */
    public static final String BRAND_MEIZU = "MEIZU";
    public static final String BRAND_HUAWEI = "HUAWEI";
    /**
     * MAIN_DOMAIN_WITH_DOT is MAIN_DOMAIN with a leading dot. A subdomain host ends with both, but
     * a host equal to MAIN_DOMAIN ends only with MAIN_DOMAIN, so an endsWith test on the dotted
     * form leaves out the bare domain.
     */
    public static final String MAIN_DOMAIN_WITH_DOT = ".portal.example";
    public static final String MAIN_DOMAIN = "portal.example";
    public static final String REFRESH_COMMENT_ITEM_ID = "refresh_comment_item_id";
    public static final String REFRESH_MSG_LIST = "refresh_msg_list";
    public static final String REFRESH_COMMENT_REPLY_ID = "refresh_comment_reply_id";
    public static final String NEWS_SUB_MYNEWS = "news_sub_mynews";
    public static final String RSS_RECOMMEND_VISIT_TIME = "rss_recommend_visit_time";
    public static final String RSS_TIPS_BAR_LAST_SHOW_TIME = "rss_tips_bar_last_show_time";
    /**
     * RSS_MY_NEWS_PAGE and RSS_MY_NEWS_NPAGE differ by a single n in both name and value. They are
     * separate keys, so using one in place of the other reads the wrong entry without any error.
     */
    public static final String RSS_MY_NEWS_PAGE = "rss_my_news_page";
    public static final String RSS_MY_NEWS_NPAGE = "rss_my_news_npage";
    /**
     * RSS_PAGE_ZERO and RSS_PAGE_ONE are text, not numbers. "0".equals(0) is false, so comparing
     * them with an int page index needs Integer.parseInt or String.valueOf first.
     */
    public static final String RSS_PAGE_ZERO = "0";
    public static final String RSS_PAGE_ONE = "1";
    public static final String RSS_LAST_REFRESH_ITEMS_TIME = "rss_last_refresh_items_time";
    public static final String RSS_MY_NEWS_TIMESTAMP = "rss_my_news_timestamp";
    public static final String VIDEO_PLAY = "video_play";
    public static final String CONTENT_VIDEO_PLAY = "content_video_play";
    public static final String RECOMMEND_LIST_LAST_TOP_NEW_TIME = "recommend_list_last_top_new_time";
    public static final String RECOMMEND_TAB_LAST_LEAVE_TIME = "recommend_tab_last_leave_time";
    public static final String RSS_HOT_INDEX = "rss_hot_index";
    public static final String RSS_DISLIKE_IDS = "rss_dislike_ids";
    public static final String WX_AUTH_SUCCESS_ACTION = "wx_auth_success_action";
    public static final String LOGIN_FROM_LOGIN_TIPS_BAR_RETURN = "login_from_login_tips_bar_return";
    public static final String SINA_LOGIN_SUCCESS_ACTION = "sina_login_success_action";
    /**
     * Each REQUEST_CODE_n holds n. Some numbers recur in other groups (REQUEST_CODE_100 equals
     * SIZE_100, REQUEST_CODE_200 equals SIZE_200 and ARTICLE_LIMIT_200), so the number on its own
     * does not tell which constant was meant.
     */
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_200 = 200;
    /**
     * REQUEST_CODE_NONE is -1. Passed as the request code to Activity.startActivityForResult, a
     * negative code means no result is delivered to onActivityResult. REQUEST_CODE_NONE_STRING
     * holds the same number as text.
     */
    public static final int REQUEST_CODE_NONE = -1;
    public static final int REQUEST_CODE_2048 = 2048;
    public static final String REQUEST_CODE_NONE_STRING = "-1";
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_107 = 107;
    public static final int REQUEST_CODE_108 = 108;
    public static final int REQUEST_CODE_109 = 109;
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static final int REQUEST_CODE_112 = 112;
    public static final int REQUEST_CODE_113 = 113;
    public static final int REQUEST_CODE_114 = 114;
    public static final int REQUEST_CODE_115 = 115;
    public static final int REQUEST_CODE_120 = 120;
    public static final int REQUEST_CODE_121 = 121;
    public static final int REQUEST_CODE_123 = 123;
    public static final int REQUEST_CODE_130 = 130;
    public static final int REQUEST_CODE_134 = 134;
    public static final int REQUEST_CODE_138 = 138;
    public static final int REQUEST_CODE_300 = 300;
    /**
     * REQUEST_CODE_50 sits between 300 and 142. Declaration order changes nothing, and 50 is lower
     * than every other REQUEST_CODE_n except REQUEST_CODE_NONE.
     */
    public static final int REQUEST_CODE_50 = 50;
    public static final int REQUEST_CODE_142 = 142;
    public static final int REQUEST_CODE_143 = 143;
    public static final int REQUEST_CODE_144 = 144;
    public static final int REQUEST_CODE_188 = 188;
    public static final int REQUEST_CODE_189 = 189;
    public static final int REQUEST_CODE_190 = 190;
    public static final int REQUEST_CODE_191 = 191;
    public static final int REQUEST_CODE_192 = 192;
    public static final int REQUEST_CODE_193 = 193;
    public static final int REQUEST_CODE_194 = 194;
    public static final int REQUEST_CODE_195 = 195;
    public static final int REQUEST_CODE_196 = 196;
    public static final int REQUEST_CODE_197 = 197;
    public static final int REQUEST_CODE_198 = 198;
    public static final int REQUEST_CODE_199 = 199;
    public static final int REQUEST_CODE_201 = 201;
    public static final int REQUEST_CODE_202 = 202;
    public static final int REQUEST_CODE_203 = 203;
    public static final int REQUEST_CODE_210 = 210;
    public static final int REQUEST_CODE_211 = 211;
    public static final int REQUEST_CODE_212 = 212;
    public static final String PERSONALIZED_RECOMMEND_CHANNEL_ITEM = "personalizedRecommendChannelItem";
    public static final String PLAY_VIDEO_RESET = "play_video_reset";
    /**
     * DURATION_1000, DURATION_7000 and DURATION_9000 further down carry no unit in their names.
     * DELAY_1000 also holds 1000, so DURATION_1000 == DELAY_1000 is true.
     */
    public static final int DURATION_1000 = 1000;
    public static final int DURATION_7000 = 7000;
    /**
     * [\d[a-zA-Z]] is Java's class-union syntax: an ASCII digit or ASCII letter, since \d without
     * UNICODE_CHARACTER_CLASS means 0 to 9. With String.matches, a1B2 passes while a1B and a1-2
     * fail; with Matcher.find, ab-12cd passes because 12cd is a run of four.
     */
    public static final String FOUR_ALNUM_PATTERN = "[\\d[a-zA-Z]]{4}";
    public static final String ALARM_PUSH_TIMER_ACTION = "alarm.push.timer.action";
    public static final int ALARM_PUSH_INTERVAL = 5;
    /**
     * This android_asset file URL makes an Android WebView load error.html from the APK's assets
     * folder. The file has to exist there under exactly that name, because asset names are
     * case-sensitive.
     */
    public static final String ERROR_PAGE_URL = "file:///android_asset/error.html";
    /**
     * LOAD_STATE_0 to _3 and LOAD_TYPE_0 to _3 both hold 0 to 3. javac does not tell the groups
     * apart, so passing a LOAD_TYPE where a LOAD_STATE is expected compiles and runs with the same
     * number.
     */
    public static final int LOAD_STATE_0 = 0;
    public static final int LOAD_STATE_1 = 1;
    public static final int LOAD_STATE_2 = 2;
    public static final int LOAD_STATE_3 = 3;
    public static final int LOAD_TYPE_0 = 0;
    public static final int LOAD_TYPE_1 = 1;
    public static final int LOAD_TYPE_2 = 2;
    public static final int LOAD_TYPE_3 = 3;
    /**
     * 21,600,000 is 6 × 60 × 60 × 1000, the milliseconds in six hours, and it fits in an int. Int
     * arithmetic overflows soon after, though: SIX_HOURS_MS * 100 wraps to -2,134,967,296. Added
     * to a long such as System.currentTimeMillis(), it is widened first.
     */
    public static final int SIX_HOURS_MS = 21600000;
    public static final int DURATION_9000 = 9000;
    public static final String IMAGE_TEXT_LIVE_KEY_IMAGE_RESULT_INDEX = "image_text_live_key_image_result_index";
    public static final String NEWS_CHANNEL_NEW_LOAD = "news_channel_new_load";
    /**
     * NEW_LOAD_CODE and NEWS_SEARCH_CODE_1001 both hold 1001, so a switch cannot list both as case
     * labels, and a received 1001 alone does not say which one was meant.
     */
    public static final int NEW_LOAD_CODE = 1001;
    public static final String RSS_CHANNEL_NEW_LOAD = "rss_channel_new_load";
    public static final String FAVOR_LIST_OP_TYPE = "favor_list_op_type";
    /**
     * FOCUS_LIST_REFRESH_ACTION's text is the start of FOCUS_LIST_REFRESH_ACTION_HISTORY's. A
     * receiver that matches with equals gets only its own action, while a prefix filter would take
     * both.
     */
    public static final String FOCUS_LIST_REFRESH_ACTION = "focus_list_refresh_action";
    public static final String FOCUS_LIST_REFRESH_ACTION_HISTORY = "focus_list_refresh_action_history";
    public static final String FOCUS_LIST_REFRESH_ID = "focus_list_refresh_id";
    public static final String FOCUS_LIST_OP_TYPE = "focus_list_op_type";
    public static final String FOCUS_LIST_ITEM = "focus_list_item";
    public static final String RECOMMEND_SHOW_TIME = "recommend_show_time";
    public static final String FOCUS_TAG_REFRESH_IN_SPECIAL = "focus_tag_refresh_in_special";
    public static final String FOCUS_RECOMMEND_LIST_VERSION = "focus_recommend_list_version";
    public static final String FOCUS_RECOMMENDED_TAGS = "focus_recommended_tags";
    public static final String FOCUS_LIST_VERSION = "focus_list_version";
    public static final String FOCUS_RECOMMEND_TIPS = "focus_recommend_tips";
    public static final String FOCUS_DELETE_EMPTY = "focus_delete_empty";
    public static final String FOCUS_CHANNEL_REFRESH = "focus_channel_refresh";
    public static final String FOCUS_CHANNEL_ADAPTER_REFRESH = "focus_channel_adapter_refresh";
    public static final String FOCUS_FIRST_SHOW_RECOMMEND = "focus_first_show_recommend";
    public static final String FOCUS_REFRESH_NEWS_LIST = "focus_refresh_news_list";
    public static final String AUDIO_PLAY_IN_LIST = "audio_play_in_list";
    public static final String UPDATE_MSG_GROUP_EDIT_STATUS = "update_msg_group_edit_status";
    public static final String UPDATE_MSG_GROUP_COUNT = "update_msg_group_count";
    public static final String UPDATE_MAIL_AND_AT_COUNT = "update_mail_and_at_count";
    /**
     * USER_LOGOUT's text is the ending of WEIXIN_USER_LOGOUT's, so endsWith matches both, while
     * equals separates them.
     */
    public static final String USER_LOGOUT = "user_logout";
    public static final String WEIXIN_USER_LOGOUT = "weixin_user_logout";
    public static final String KILL_USER_COOKIE = "kill_user_cookie";
    public static final String CLOSE_VIDEO_AD = "close_video_ad";
    public static final String OPEN_FACE_SIZE = "open_face_size";
    public static final String OPEN_VIDEO_UP = "open_video_up";
    public static final String NEED_PROMPT_MEMORYLEAK = "need_prompt_memoryleak";
    public static final String BLOCK_THRESHOLD = "block_threshold";
    public static final String CUSTOM_NEW_USER_IMEI = "custom_new_user_imei";
    public static final String CUSTOM_NEW_USER_IMSI = "custom_new_user_imsi";
    public static final String GET_DETAIL_PAGE_TYPE = "get_detail_page_type";
    /**
     * The MIPUSH_* keys follow the same per-channel pattern as the HWPUSH, MZPUSH and UPUSH keys
     * near the top, with REGID where those say TOKEN. MIPUSH_ENABLED and MIPUSH_RUNNING are switch
     * keys that only this group has.
     */
    public static final String MIPUSH_GUID = "mipush_guid";
    public static final String MIPUSH_REGID = "mipush_regid";
    public static final String MIPUSH_REGID_REPORT_TIME = "mipush_regid_report_time";
    public static final String MIPUSH_REGISTER_SUCCESS_TIME = "mipush_register_success_time";
    public static final String MIPUSH_ENABLED = "mipush_enabled";
    public static final String ALWAYS_OPEN_NORMAL_PUSH = "always_open_normal_push";
    public static final String MIPUSH_RUNNING = "mipush_running";
    public static final String LAST_APP_OPEN_TIME_FOR_PUSH_PROCESS = "last_app_open_time_for_push_process";
    public static final String REFRESH_CHANNEL_CELLVIEW = "refresh_channel_cellview";
    public static final String ACTIVITY_START_ACTION = "activity_start_action";
    public static final String ACTIVITY_FLOWER_ACTION = "activity_flower_action";
    public static final String PUSH_IMPORT_NEWS_ID = "push_import_news_id";
    public static final String PUSH_IMPORT_NEWS_ID_TIME = "push_import_news_id_time";
    /**
     * PUSH_SEND_MESSAGE_PREFIX ends in an underscore and is completed by appending text:
     * PUSH_SEND_MESSAGE_PREFIX + "7" gives push_send_message_7. Each suffix makes a separate key,
     * so entries for different suffixes never overwrite each other.
     */
    public static final String PUSH_SEND_MESSAGE_PREFIX = "push_send_message_";
    public static final String PINS_UP_SCORE = "pins_up_score";
    /**
     * These five values are their own names in upper case, like WRITE_BASE_URL and CDN_BASE_URL
     * near the top. They hold names, not any address.
     */
    public static final String HOBBY_BASE_URL = "HOBBY_BASE_URL";
    public static final String READ_BASE_URL = "READ_BASE_URL";
    public static final String UPLOAD_BASE_URL = "UPLOAD_BASE_URL";
    public static final String UPLOAD_BASE_URL_ISHOW = "UPLOAD_BASE_URL_ISHOW";
    public static final String IMAGE_TEXT_LIVE_URL = "IMAGE_TEXT_LIVE_URL";
    /**
     * LIVE_FLAG_16 and LIVE_FLAG_32 are powers of two in separate bits. 16 | 32 gives 48, and 48 &
     * LIVE_FLAG_16 is non-zero, so both flags can be stored in one int and tested independently.
     */
    public static final int LIVE_FLAG_16 = 16;
    public static final int LIVE_FLAG_32 = 32;
    /**
     * PREVIEW_PHOTO_CODE and NEWS_SEARCH_CODE_999 both hold the text 999, and MSG_999 holds the
     * int 999. The two strings compare equal with equals, but neither equals the int without
     * Integer.parseInt.
     */
    public static final String PREVIEW_PHOTO_CODE = "999";
    public static final String VIDEO_GUID_SHOW_TIME = "video_guid_show_time";
    /**
     * VIDEO_GUIDE_1 and VIDEO_GUIDE_MODE_1 both hold 1, and VIDEO_GUIDE_0 is 0. The mode values
     * declared here start at 1.
     */
    public static final int VIDEO_GUIDE_1 = 1;
    public static final int VIDEO_GUIDE_0 = 0;
    public static final int VIDEO_GUIDE_MODE_1 = 1;
    public static final int VIDEO_GUIDE_MODE_2 = 2;
    public static final String IS_FROM_RSS_RECOMMEND = "isFromRssRecommend";
    /**
     * PRIMARY_POSITION_NONE is -1, outside any list index, so it can mark no position. A test of
     * pos >= 0 separates it from real positions, and passing it straight to List.get throws
     * IndexOutOfBoundsException.
     */
    public static final int PRIMARY_POSITION_NONE = -1;
    public static final String ONLINE_LOG_IMAGE = "onlinelogImage";
    public static final String SUBCHANNEL_CHOOSE = "subchannel_choose";
    public static final String CURRENT_CITY = "current_city";
    /**
     * HOUSE_FILTER_n holds n for 0, 3, 4, 5, 7, 8 and 9. As with the other numbered ints here, the
     * name repeats the value and says nothing more.
     */
    public static final int HOUSE_FILTER_0 = 0;
    public static final int HOUSE_FILTER_3 = 3;
    public static final int HOUSE_FILTER_4 = 4;
    public static final int HOUSE_FILTER_5 = 5;
    public static final int HOUSE_FILTER_7 = 7;
    public static final int HOUSE_FILTER_8 = 8;
    public static final int HOUSE_FILTER_9 = 9;
    public static final String SORT_PRICE_HIGH_TO_LOW = "价格由高到低";
    public static final String SORT_PRICE_LOW_TO_HIGH = "价格由低到高";
    public static final String SORT_OPENING_TIME_NEAR_TO_FAR = "开盘时间由近到远";
    public static final String SORT_DEFAULT = "默认排序";
    public static final String PRICE = "price";
    public static final String UNIT = "unit";
    public static final String NO_LIMIT = "不限";
    /**
     * The IMAGE_SIZE_* values are numeric text, so they sort as strings: by compareTo the order is
     * 1024, 135, 180, 450, 90. Parse them with Integer.parseInt before comparing sizes.
     */
    public static final String IMAGE_SIZE_180 = "180";
    public static final String IMAGE_SIZE_90 = "90";
    public static final String IMAGE_SIZE_1024 = "1024";
    public static final String IMAGE_SIZE_135 = "135";
    public static final String IMAGE_SIZE_450 = "450";
    /**
     * Each DECODE_ROUND_STR_n is the text form of DECODE_ROUND_n:
     * Integer.parseInt(DECODE_ROUND_STR_2) == DECODE_ROUND_2 holds, and
     * String.valueOf(DECODE_ROUND_3) equals DECODE_ROUND_STR_3.
     */
    public static final String DECODE_ROUND_STR_1 = "1";
    public static final String DECODE_ROUND_STR_2 = "2";
    public static final String DECODE_ROUND_STR_3 = "3";
    public static final int DECODE_ROUND_1 = 1;
    public static final int DECODE_ROUND_2 = 2;
    public static final int DECODE_ROUND_3 = 3;
    public static final String DISCOUNTS = "discounts";
    public static final String FIRST = "first";
    public static final String SECOND = "second";
    /**
     * GROUP_ITEM holds the same text as GROUP higher up. The two cannot both be case labels in one
     * switch, and equals treats them as one value.
     */
    public static final String GROUP_ITEM = "group";
    public static final String FLAG_ON_STR = "1";
    /**
     * NEWS_SEARCH_CODE_1001 and _1002 are ints, but NEWS_SEARCH_CODE_999 is text, so one kind of
     * comparison cannot cover all three. 1001 also equals NEW_LOAD_CODE.
     */
    public static final int NEWS_SEARCH_CODE_1001 = 1001;
    public static final int NEWS_SEARCH_CODE_1002 = 1002;
    public static final String NEWS_SEARCH_CODE_999 = "999";
    /**
     * HOUSE_ACTION_CITY_CHANGE has the same package.action.NAME form as the two HOUSE_ACTION_*
     * values higher up, so a filter on that shared opening covers all three.
     */
    public static final String HOUSE_ACTION_CITY_CHANGE = "com.tencent.news.house.action.CITY_CHANGE";
    public static final String HOUSE_DOWNLOAD_URL = "http://ikft.house.portal.example/house.html";
    public static final String IS_FROM_HOME_PAGE_SEARCH_BOX = "is_from_home_page_search_box";
    /**
     * Every EXPR_DATA_* value begins with expr_data_, so a prefix test on it catches the whole
     * group. All but EXPR_DATA_IS_FORCE_REFRESH also end in _key.
     */
    public static final String EXPR_DATA_KEY = "expr_data_key";
    public static final String EXPR_DATA_LAST_SET_ID_KEY = "expr_data_last_set_id_key";
    public static final String EXPR_DATA_IS_FORCE_REFRESH = "expr_data_is_force_refresh";
    public static final String EXPR_DATA_NEWSID_KEY = "expr_data_newsid_key";
    public static final String EXPR_DATA_CHLID_KEY = "expr_data_chlid_key";
    public static final String EXPR_DATA_EGID_KEY = "expr_data_egid_key";
    public static final String EXPR_DATA_EXPR_SET_PARAMETER_KEY = "expr_data_expr_set_parameter_key";
    public static final String EXPR_DATA_IS_FORBID_KEY = "expr_data_is_forbid_key";
    public static final String SP_REPORT_INTEREST = "sp_report_interest";
    public static final String SP_DISLIKE_NEWS_ID = "sp_dislike_news_id";
    public static final String LOGOUT_TEXT = "注销";
    public static final String LOGIN_TEXT = "登录";
    /**
     * SUPPORT_URL and TEST_SUPPORT_URL differ only by a test. label before the host. Both end in a
     * slash, so a path appended to either starts a new segment. SUPPORT_PRODUCT_ID is text, not an
     * int.
     */
    public static final String SUPPORT_URL = "http://support.portal.example/touch/";
    public static final String TEST_SUPPORT_URL = "http://test.support.portal.example/touch/";
    public static final String SUPPORT_PRODUCT_ID = "40626";
    public static final String CMTS = "cmts";
    public static final String GALLERY_EXTRA_KEY_DATA_LIST = "gallery_extra_key_data_list";
    /**
     * These js/ and css/ paths, like CSS_WX_MEDIA_AD above, are relative and resolve against
     * whatever base the caller supplies. REMOTE_ADDITIONAL_JS and ADDITIONAL_JS differ in their
     * file names and name two files.
     */
    public static final String WEIXIN_ADVERT_FILTER_JS = "js/weixinAdvertFilter.js";
    public static final String REMOTE_ADDITIONAL_JS = "js/remote_additional.js";
    public static final String ADDITIONAL_JS = "js/additional.js";
    public static final String ADDITIONAL_CSS = "css/additional.css";
    public static final String WX_MEDIA_AD_JS = "js/wxMediaAd.js";
    public static final String MY_RECOMMEND_LIST_GO_TO_DETAIL_FLAG = "com.tencent.news.my_recommend_list_go_to_detail_flag";
    public static final String SP_CONFIG_USER = "sp_config_user";
    public static final String SP_USER_CENTER_CONFIG = "sp_user_center_config";
    /**
     * The three TRACE_* values share a dotted opening that differs from the one most action names
     * here use, and TRACE_IS_TRACE_MORE's text is the start of the other two. Only the exact value
     * is matched.
     */
    public static final String TRACE_IS_TRACE_MORE = "com.tentcent.news.trace_is_trace_more";
    public static final String TRACE_IS_TRACE_MORE_ID = "com.tentcent.news.trace_is_trace_more_id";
    public static final String TRACE_IS_TRACE_MORE_TITLE = "com.tentcent.news.trace_is_trace_more_title";
    public static final String HIDE_TRACE_NEWS_CELL = "hide_trace_news_cell";
    public static final String SP_KEY_PLUGIN_BIND_EXTINFO = "sp_key_plugin_bind_extinfo";
    public static final String OTHER_INFO = "otherinfo";
    public static final String POSITION = "position";
    public static final String PUSH_SEQ_NUM = "push_seq_num";
    public static final String NOTIFY_ID = "notifyid";
    public static final String START_ACTIVITY_MAIN_CHANNEL = "start_activity_main_channel";
    public static final String START_ACTIVITY_MAIN_TAB = "start_activity_main_tab";
    public static final String SP_ENABLE_NETWORK_TOAST = "sp_enable_network_toast";
    public static final String SP_ENABLE_TOPIC_DEBUG = "sp_enable_topic_debug";
    public static final String SP_ENABLE_TEST_BUCKET = "sp_enable_test_bucket";
    public static final String SP_ENABLE_ANALOG_DELAY_DATA = "sp_enable_analog_delay_data";
    public static final String SP_ENABLE_ANALOG_DELAY_PIC = "sp_enable_analog_delay_pic";
    public static final String SP_ENABLE_ANALOG_DELAY_TIME = "sp_enable_analog_delay_time";
    /**
     * The RESULT_FOR_* values are their own names in upper case. CITY and PROV each have an ID key
     * and a NAME key, four keys in all.
     */
    public static final String RESULT_FOR_CITY_ID = "RESULT_FOR_CITY_ID";
    public static final String RESULT_FOR_CITY_NAME = "RESULT_FOR_CITY_NAME";
    public static final String RESULT_FOR_PROV_ID = "RESULT_FOR_PROV_ID";
    public static final String RESULT_FOR_PROV_NAME = "RESULT_FOR_PROV_NAME";
    public static final String SP_GAME_UPDATE_VERSION = "sp_game_update_version";
    public static final String SP_COMMENT_TALENT_UPDATE_VERSION = "sp_comment_talent_update_version";
    public static final String SP_ME_CLICKED = "sp_me_clicked";
    public static final String SP_SYNC_ASSITANT_CLICKED = "sp_sync_assitant_clicked";
    public static final String SP_MY_WALLET_CLICKED = "sp_my_wallet_clicked";
    public static final String SP_SYNC_ASSISTANT_SUCCESSED = "sp_sync_assistant_successed";
    public static final String SP_CONFIG_BUCKET = "sp_config_bucket";
    public static final String SP_CONFIG_BUCKET_KEY = "sp_config_bucket_key";
    public static final String BOSS_LIST_VIEW_ARTICLE_CELL_EXPOSURE = "boss_listView_articleCellExposure";
    public static final String SP_REPLY_COMMENT = "sp_reply_comment";
    public static final String SP_WEATHER_LASE_TIME = "sp_weather_lase_time";
    public static final String SP_JUMP_AUTSIDE_DEFAULT = "sp_jump_autside_default";
    public static final String SP_JUMP_AUTSIDE_RECOMMEND_INFO = "sp_jump_autside_recommend_info";
    public static final String SP_JUMP_AUTSIDE_RECOMMEND_VER = "sp_jump_autside_recommend_ver";
    public static final String MTT_BROWSER_PACKAGE = "com.tencent.mtt";
    public static final String SP_MIDAS_ENV_TYPE = "sp_midas_env_type";
    /**
     * OEM_CHANNEL_FILE is an absolute path on the system partition. On a device without that file,
     * opening it with FileInputStream throws FileNotFoundException, so a reader has to treat a
     * missing file as a normal case.
     */
    public static final String OEM_CHANNEL_FILE = "/system/etc/tnewsoem";
    public static final String SP_EXTERNAL_OEM_CHANNEL = "sp_external_oem_channel";
    public static final String NEWS_DETAIL_EDUCATION = "news_detail_education";
    /**
     * DETAIL_EDUCATION_1, _3 and _0 hold 1, 3 and 0. No constant in this class holds 2 for this
     * group, so a stored 2 matches none of them.
     */
    public static final int DETAIL_EDUCATION_1 = 1;
    public static final int DETAIL_EDUCATION_3 = 3;
    public static final int DETAIL_EDUCATION_0 = 0;
    /**
     * Each ERROR_CODE_n holds minus n: ERROR_CODE_1001 is -1001, not 1001. A comparison with a
     * positive code fails unless the signs agree.
     */
    public static final int ERROR_CODE_1001 = -1001;
    public static final int ERROR_CODE_1002 = -1002;
    public static final int ERROR_CODE_1003 = -1003;
    public static final int ERROR_CODE_1004 = -1004;
    public static final int ERROR_CODE_1999 = -1999;
    public static final int ERROR_CODE_2000 = -2000;
    public static final String SP_CONFIG_VIDEO_DETAIL_PAGE_BUCKET_KEY = "sp_config_video_detail_page_bucket_key";
    public static final String PKG_NEWS_VERTICAL_PORTFOLIO = "com.tencent.news.vertical.portfolio";
    public static final String IS_TUI_GUANG = "isTuiGuang";
    public static final String IS_FOR_LIVE_TAB = "is_for_live_tab";
    /**
     * CHANNEL_CODE_n holds n for fourteen numbers between 0 and 54. The names carry no meaning
     * beyond the value.
     */
    public static final int CHANNEL_CODE_0 = 0;
    public static final int CHANNEL_CODE_1 = 1;
    public static final int CHANNEL_CODE_3 = 3;
    public static final int CHANNEL_CODE_9 = 9;
    public static final int CHANNEL_CODE_10 = 10;
    public static final int CHANNEL_CODE_11 = 11;
    public static final int CHANNEL_CODE_12 = 12;
    public static final int CHANNEL_CODE_13 = 13;
    public static final int CHANNEL_CODE_14 = 14;
    public static final int CHANNEL_CODE_15 = 15;
    public static final int CHANNEL_CODE_51 = 51;
    public static final int CHANNEL_CODE_52 = 52;
    public static final int CHANNEL_CODE_53 = 53;
    public static final int CHANNEL_CODE_54 = 54;
    /**
     * CHANNEL_LEVEL_1 to _3 hold 1 to 3, the same numbers as CHANNEL_CODE_1 and _3 and many other
     * groups, so an int parameter cannot tell them apart.
     */
    public static final int CHANNEL_LEVEL_1 = 1;
    public static final int CHANNEL_LEVEL_2 = 2;
    public static final int CHANNEL_LEVEL_3 = 3;
    /**
     * STR_ONE and STR_THREE are text. STR_ONE equals FLAG_ON_STR, RSS_PAGE_ONE and the other "1"
     * strings here under equals, and Integer.parseInt(STR_THREE) gives 3.
     */
    public static final String STR_ONE = "1";
    public static final String STR_THREE = "3";
    public static final String GUIDE_MASK_SHOWN_DISLIKE_BTN = "guide_mask_shown_dislike_btn";
    public static final String GUIDE_MASK_SHOWN_AFTER_FIRST_RECOMMEND = "guide_mask_shown_after_first_recommend";
    public static final String GUIDE_MASK_SHOWN_USERPAGE = "guide_mask_shown_userpage";
    public static final String GUIDE_MASK_SHOW_VOTE_UP_DOWN = "guide_mask_show_vote_up_down";
    public static final String VIDEO_SWITCH_GESTURE_SHOW_NUM = "video_switch_gesture_show_num";
    public static final String ANSWER_SWITCH_GESTURE_SHOW_NUM = "answer_switch_gesture_show_num";
    /**
     * APP_STATE_1 and APP_STATE_2 are text, and APP_STATE_2 has the same value as STR_TWO.
     */
    public static final String APP_STATE_1 = "1";
    public static final String APP_STATE_2 = "2";
    /**
     * SERVER_TYPE is a key whose text is the camelCase ServerType. SERVER_TYPE_0, _1 and _NONE
     * hold the text 0, 1 and -1, which Integer.parseInt turns into 0, 1 and -1.
     */
    public static final String SERVER_TYPE = "ServerType";
    public static final String SERVER_TYPE_1 = "1";
    public static final String SERVER_TYPE_NONE = "-1";
    public static final String SERVER_TYPE_0 = "0";
    public static final String SP_SUPPORT_SUBCHANNEL = "sp_support_subchannel";
    public static final String SP_DISABLE_CELL_COLLAPSE_CHANNEL = "sp_disable_cell_collapse_channel";
    public static final String RECOMMEND_FOCUS_PAGE_SHOWN = "recommend_focus_page_shown";
    public static final String SP_PUSH_TYPE = "sp_push_type";
    public static final String COMMON_CONFIG_VER = "common_config_ver";
    public static final String APP_DIALOG_DATA = "app_dialog_data";
    public static final String LIVE_DANMU_HINT_KEY = "live_danmu_hint_key";
    public static final String LIVE_DANMU_REPLYTO_KEY = "live_danmu_replyto_key";
    public static final String APP_NAME_LIST_MD5 = "app_name_list_md5";
    public static final String SP_FORCE_ENABLE_SHARPP = "sp_force_enable_sharpp";
    public static final String SP_DISABLE_X5_WEB_VIEW = "sp_disable_x5_web_view";
    public static final String VIDEO_PRE_LOAD = "video_pre_load";
    public static final String VIDEO_DATA_PRE_LOAD = "video_data_pre_load";
    public static final String LOCAL_VIDEO_PRELOAD_SWITCH = "local_video_preload_switch";
    public static final String LOCAL_VIDEO_IMMERSE_LOG_SWITCH = "local_video_immerse_log_switch";
    public static final String LOCAL_VIDEO_VR_SWITCH = "local_video_vr_switch";
    public static final String KK_ABTEST_CURRENT_TYPE = "kk_abtest_current_type";
    public static final String KK_ABTEST_VIDEO_CHANNEL_PLAY_MODE = "kk_abtest_video_channel_play_mode";
    /**
     * A String.format pattern with %s then %d: String.format(NEW_EVENTS_FORMAT, "x", 3) puts x and
     * then 3 between the fixed words. The second argument must be of an integral type; a Double
     * throws IllegalFormatConversionException, and a missing argument throws
     * MissingFormatArgumentException.
     */
    public static final String NEW_EVENTS_FORMAT = "新增%s%d个事件";
    /**
     * ABTEST_TYPE_0 to _6 hold 0 to 6, seven values in a row, so a bounds test of 0 <= type <= 6
     * covers exactly the declared ones.
     */
    public static final int ABTEST_TYPE_0 = 0;
    public static final int ABTEST_TYPE_1 = 1;
    public static final int ABTEST_TYPE_2 = 2;
    public static final int ABTEST_TYPE_3 = 3;
    public static final int ABTEST_TYPE_4 = 4;
    public static final int ABTEST_TYPE_5 = 5;
    public static final int ABTEST_TYPE_6 = 6;
    /**
     * NEWS_OFFLINE has the same text as the second entry of HIDDEN_CHANNEL_IDS, but the two are
     * separate literals, so a change to one does not reach the other.
     */
    public static final String NEWS_OFFLINE = "news_offline";
    public static final String NEED_MUTE_PLAY = "need_mute_play";
    public static final String OEM_AUTO_UPDATE_DAYS = "oem_auto_update_days";
    /**
     * ARTICLE_POS uses an underscore and ARTICLE_PAGE does not (articlepage). Keys are exact text,
     * so article_page would be a different entry.
     */
    public static final String ARTICLE_POS = "article_pos";
    public static final String ARTICLE_PAGE = "articlepage";
    public static final int ARTICLE_LIMIT_200 = 200;
    /**
     * DEX_MD5_STATUS_1 to _3 and DEX_CHECK_1 to _4 overlap in the numbers 1 to 3. DEX_CHECK_STR_2
     * and _3 are text forms, so Integer.parseInt(DEX_CHECK_STR_2) == DEX_CHECK_2. The
     * DEX_MD5_STATUS key higher up is a separate string.
     */
    public static final int DEX_MD5_STATUS_1 = 1;
    public static final int DEX_MD5_STATUS_2 = 2;
    public static final int DEX_MD5_STATUS_3 = 3;
    public static final int DEX_CHECK_1 = 1;
    public static final int DEX_CHECK_2 = 2;
    public static final int DEX_CHECK_3 = 3;
    public static final int DEX_CHECK_4 = 4;
    public static final String DEX_CHECK_STR_2 = "2";
    public static final String DEX_CHECK_STR_3 = "3";
    /**
     * SWITCH_OFF, SWITCH_ON and SWITCH_UNSET give a three-way setting in one int. The value -1
     * lets code tell a switch that was never set from one set off, which a boolean cannot express.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_UNSET = -1;
    public static final int ZERO_COUNT = 0;
    public static final int DELAY_1000 = 1000;
    /**
     * The SHARE_DATA_* values start with share_data_, and the LOGIN ones add login_.
     * SHARE_DATA_LOGIN_SINA_WEIBO's text is the start of SHARE_DATA_LOGIN_SINA_WEIBO_DOODLE's, so
     * a prefix match on the first returns both.
     */
    public static final String SHARE_DATA_QQ = "share_data_qq";
    public static final String SHARE_DATA_QZONE = "share_data_qzone";
    public static final String SHARE_DATA_WX = "share_data_wx";
    public static final String SHARE_DATA_SINA_WEIBO = "share_data_sina_weibo";
    public static final String SHARE_DATA_MICROBLOG = "share_data_tencent_weibo";
    public static final String SHARE_DATA_DOODLE = "share_data_doodle";
    public static final String SHARE_DATA_LOGIN_MICROBLOG_OR_QZONE_DOODLE = "share_data_login_tencent_weibo_or_qzone_doodle";
    public static final String SHARE_DATA_LOGIN_WX = "share_data_login_wx";
    public static final String SHARE_DATA_LOGIN_MICROBLOG = "share_data_login_tencent_weibo";
    public static final String SHARE_DATA_LOGIN_SINA_WEIBO = "share_data_login_sina_weibo";
    public static final String SHARE_DATA_LOGIN_SINA_WEIBO_DOODLE = "share_data_login_sina_weibo_doodle";
    public static final String FOCUS_TOP_DIVIDER_NULL = "focus_top_divider_null";
    public static final String SP_SHARPP_FOOT_PRINT = "sp_sharpp_foot_print";
    public static final String SP_ENABLE_FLOWER_EGG = "sp_enable_flower_egg";
    public static final String SP_FLOWER_EGG_CURRENT = "sp_flower_egg_current";
    /**
     * SP_ENABLE_CHANNEL_BAR_SKIN_YEAR is declared first, but its text extends
     * SP_ENABLE_CHANNEL_BAR_SKIN's, so a startsWith test on the shorter key matches both.
     */
    public static final String SP_ENABLE_CHANNEL_BAR_SKIN_YEAR = "sp_enable_channel_bar_skin_year";
    public static final String SP_ENABLE_CHANNEL_BAR_SKIN = "sp_enable_channel_bar_skin";
    public static final String SP_VIDEO_DETAIL_WHITE = "sp_video_detail_white";
    public static final String PERMISSION_PROMPT_TIME = "permission_prompt_time";
    public static final String PERMISSION_PROMPT_INTERVAL = "permission_prompt_interval";
    public static final String SP_CHROME_VERSION = "sp_chrome_version";
    public static final String SP_PUSH_IGNORE_BETTERYOPT = "sp_push_ignore_betteryopt";
    public static final String SP_PUSH_NOTIFICATION_SWITCH = "sp_push_notification_switch";
    public static final String SP_PUSH_TOAST_COLD_LAUNCH_COUNT_RECORD = "sp_push_toast_cold_launch_count_record";
    public static final String SP_PUSH_TOAST_DATE_RECORD = "sp_push_toast_date_record";
    public static final String SP_PUSH_TOAST_CHECK_COUNT_RECORD = "sp_push_toast_check_count_record";
    public static final String SP_PUSH_ENABLE_BADGER = "sp_push_enable_badger";
    public static final String TOPIC_ITEM = "topicItem";
    public static final String ARTICLE_ID = "article_id";
    public static final String TAB_ID = "tabid";
    public static final String NEWS_DETAIL = "news_detail";
    public static final String VIDEO_DETAIL = "video_detail";
    public static final String TAB_CHANNEL = "tab_channel";
    /**
     * PUSH_VALUE_ZERO and PUSH_VALUE_MINUS_FOUR hold 0 and -4 as text. Integer.parseInt handles
     * the leading minus and gives -4.
     */
    public static final String PUSH_VALUE_ZERO = "0";
    public static final String PUSH_VALUE_MINUS_FOUR = "-4";
    /**
     * SIZE_240 and SIZE_200 and their _SECOND and _THIRD twins repeat the same numbers under
     * separate names, so SIZE_200 == SIZE_200_SECOND == SIZE_200_THIRD. Changing one twin leaves
     * the others at their value, and no two twins can be case labels in one switch.
     */
    public static final int SIZE_240 = 240;
    public static final int SIZE_200 = 200;
    public static final int SIZE_200_SECOND = 200;
    public static final int SIZE_240_SECOND = 240;
    public static final int SIZE_200_THIRD = 200;
    public static final int SIZE_100 = 100;
    public static final int SIZE_4 = 4;
    public static final int SIZE_50 = 50;
    public static final int KUAISHOU_ZERO = 0;
    public static final String SP_KUAISHOU_SHOWED_DATE = "sp_kuaishou_showed_date";
    public static final String KUAISHOU_ZERO_STR = "0";
    public static final String SP_KUAISHOU_SHOWED_TIMES = "sp_kuaishou_showed_times";
    public static final String SP_KUAISHOU_ADDED_DATE = "sp_kuaishou_added_date";
    public static final int KUAISHOU_ZERO_COUNT = 0;
    public static final int KUAISHOU_THREE = 3;
    public static final int KUAISHOU_TWO = 2;
    public static final String RECOMMEND_KUAISHOU_GUIDE = "recommendKuaishouGuide";
    /**
     * SP_REPORT_SWITCH, SP_REPORT_RATE and SP_IMAGE_REPORT_RATE are keys, and REPORT_ENABLED is 1,
     * the same number as SWITCH_ON.
     */
    public static final String SP_REPORT_SWITCH = "sp_report_switch";
    public static final String SP_REPORT_RATE = "sp_report_rate";
    public static final String SP_IMAGE_REPORT_RATE = "sp_image_report_rate";
    public static final int REPORT_ENABLED = 1;
    public static final String SP_MAIN_UIN = "sp_main_uin";
    public static final String SP_QA_FOLLOW = "sp_qa_follow";
    /**
     * REVIEW_PENDING and REVIEW_PASSED are display text, while REVIEW_STATE_0 to _2 are ints.
     * Nothing in this class links a state number to a label.
     */
    public static final String REVIEW_PENDING = "审核中";
    public static final String REVIEW_PASSED = "审核通过";
    public static final int REVIEW_STATE_0 = 0;
    public static final int REVIEW_STATE_1 = 1;
    public static final int REVIEW_STATE_2 = 2;
    /**
     * COMMENT_TYPE_C is the single letter c and shares no text with the dotted COMMENT_TYPE value.
     */
    public static final String COMMENT_TYPE_C = "c";
    public static final String QA_REPLY = "qareply";
    /**
     * QA_SIZE_90 and QA_SIZE_90_SECOND are both 90, the number that IMAGE_SIZE_90 holds as text.
     * The ints compare equal with ==, while the text needs Integer.parseInt first.
     */
    public static final int QA_SIZE_90 = 90;
    public static final int QA_SIZE_90_SECOND = 90;
    public static final String LIST = "list";
    public static final String SPECIAL_LIST = "special_list";
    public static final String DETAIL_PAGE_MODULE = "detail_page_module";
    public static final String ANSWER_TITLE = "answer_title";
    public static final String FROM_SEARCH_DAILY_HOT_WORD = "from_search_daily_hot_word";
    public static final String DAILY_HOT_WORD_DIRECT_INTO_NEWSID = "daily_hot_word_direct_into_newsid";
    /**
     * SCHEME_FROM and SCHEME_PARAM are snake_case, while several values below them are mixed case,
     * such as WeatherNotification. equals is case-sensitive, so weathernotification would not
     * match.
     */
    public static final String SCHEME_FROM = "scheme_from";
    public static final String SCHEME_PARAM = "scheme_param";
    public static final String WECHAT_LAUNCHER_UI = "com.tencent.mm.ui.LauncherUI";
    public static final String XTRACE_INFO = "xtraceinfo";
    public static final String XTRACE_ID = "xtraceid";
    public static final String OP = "op";
    public static final String SCHEME_FROM_PUSH = "push";
    public static final String SCHEME_FROM_WEIXIN = "weixin";
    public static final String SCHEME_FROM_MOBILE_QQ_PUSH = "mobileQQPush";
    public static final String SCHEME_FROM_LOGIN = "login";
    public static final String SCHEME_FROM_WEIXIN_OTHER = "weixinOther";
    public static final String SCHEME_FROM_OTHER = "other";
    public static final String SCHEME_FROM_EMPTY = "";
    public static final String SCHEME_FROM_WEATHER_NOTIFICATION = "WeatherNotification";
    /**
     * SCHEME_FROM_3D_PRESS, SCHEME_FROM_STATIC_SHORTCUT and SCHEME_FROM_TILE_SERVICE hold
     * snake_case values, unlike the mixed-case ones just above, and each is matched exactly.
     */
    public static final String SCHEME_FROM_3D_PRESS = "enter_app_from_3dpress";
    public static final String SCHEME_FROM_STATIC_SHORTCUT = "static_shortcut";
    public static final String SCHEME_FROM_TILE_SERVICE = "tile_service";
    public static final String SCHEME_FROM_SEND = "send";
    public static final String APP_LINK_TYPE = "app_link";
    public static final String MY_MSG = "my_msg";
    public static final String AD_DOWNLOAD_NOTIFICATION = "ad_download_notification";
    public static final int SPLASH_JUMP_0 = 0;
    public static final int SPLASH_JUMP_1 = 1;
    public static final int CHARGE_50 = 50;
    public static final int CHARGE_20 = 20;
    public static final int CHARGE_ERROR_0 = 0;
    public static final int CHARGE_ERROR_1 = 1;
    public static final String SP_VOICE_INPUT = "sp_voice_input";
    public static final String KEYBOARD_HEIGHT = "keyboard_height";
    /**
     * The BOSS_SEARCH_SESSION_* keys share the boss_search_session_ opening. OPERATE_STEP and
     * OPERATE_TYPE differ only in their last word.
     */
    public static final String BOSS_SEARCH_SESSION_START_TIME = "boss_search_session_start_time";
    public static final String BOSS_SEARCH_SESSION_OPERATE_STEP = "boss_search_session_operate_step";
    public static final String BOSS_SEARCH_SESSION_OPERATE_TYPE = "boss_search_session_operate_type";
    public static final String BOSS_SEARCH_SESSION_EXTRA = "boss_search_session_extra";
    public static final String EDITOR_PICKS_TITLE = "编辑精选";
    public static final String PREMIUM_COLUMNS_TITLE = "精品栏目";
    public static final String COLOR_SELECTED = "已选中";
    public static final int SELECTION_60 = 60;
    public static final String SP_KEY_DEBUG_CITY_CHANNEL_OPT = "sp_key_debug_city_channel_opt";
    public static final String SP_KEY_ENTER_CITY_CHANNEL_OPT = "sp_key_enter_city_channel_opt";
    public static final String SP_KEY_CITY_HISTORY_CHANNELS = "sp_key_city_history_channels";
    public static final String SP_KEY_CITY_MERGE_TIPS_SHOWN = "sp_key_city_merge_tips_shown";
    public static final String SP_KEY_RANGE_BAR_SHOWN_CHANNEL = "sp_key_range_bar_shown_channel";
    public static final String COLD_BOOT_CHANNEL = "coldBootChannel";
    public static final String SELECTED_CHANNEL_ID = "selected_channel_id";
    public static final String OPEN_MICRO_VISION_SDK = "open_micro_vision_sdk";
    public static final String OPEN_SPORTS_AI_DOG = "open_sports_ai_dog";
    public static final String TREASURE_BOX_USER_SWITCH = "treasure_box_user_switch";
    public static final String TREASURE_BOX_SERVER_SWITCH = "treasure_box_server_switch";
    public static final String TREASURE_BOX_SERVER_URL = "treasure_box_server_url";
    public static final String PAGE_TAB_ITEM = "page_tab_item";
    public static final String LOGIN_GUIDE_WORD = "login_guide_word";
    /**
     * PRIZE_URL and TEST_PRIZE_URL end in a slash, while MONEY_TREE_URL and TEST_MONEY_TREE_URL do
     * not. Appending x starts a new path segment on the first pair but runs into the last segment,
     * giving moneytreex, on the second.
     */
    public static final String PRIZE_URL = "https://gh.prize.portal.example/";
    public static final String TEST_PRIZE_URL = "https://test-gh.prize.portal.example/";
    public static final String MONEY_TREE_URL = "https://rl.newsapp.example/h5/moneytree";
    public static final String TEST_MONEY_TREE_URL = "https://tl.newsapp.example/h5/moneytree";
    public static final String TOPIC_ID = "topic_id";
    public static final String ITEM_TYPE = "item_type";
    public static final String ALBUM_NAME = "album_name";
    public static final String ALBUM_ID = "album_id";
    public static final String ACTICON_TYPE = "acticon_type";
    public static final String CALLBACK_EVENT_KEY = "callback_event_key";
    /**
     * LAYOUT_230 and LAYOUT_230_SECOND are both 230. As with the SIZE_*_SECOND twins, editing one
     * leaves the other unchanged.
     */
    public static final int LAYOUT_173 = 173;
    public static final int LAYOUT_230 = 230;
    public static final int LAYOUT_230_SECOND = 230;
    public static final int LAYOUT_100 = 100;
    public static final String SP_NETWORK_TIPS_VIEW_OLD = "sp_network_tips_view_old";
    public static final String SP_ALBUM_DETAIL_HEAD_INVITED_GUIDE = "sp_album_detail_head_invited_guide";
    public static final String SPECIAL_LABEL_ID = "special_label_id";
    public static final String SPECIAL_LABEL_TYPE = "special_label_type";
    public static final String TOPIC_LEADERBOARD_ENTRY = "topic_leaderboard_entry";
    public static final String JUMP_URL = "jumpURL";
    public static final String FEEDS_INPUT_PLACE_HOLDER = "feedsInputPlaceHder";
    public static final String WATERMARK_BASE64_URL = "watermark_base64_url";
    public static final String HOBBY_SPLASH = "hobby_splash";

    public static final int LITE_MODE_0 = 0;
    public static final int LITE_MODE_1 = 1;
    public static final int LITE_MODE_2 = 2;
    public static final String NEWS_TOP_CHANNEL = "news_top_channel";
    public static final String LOCAL_CHANNEL = "local_channel";
    public static final String RECOMMEND_CHANNEL = "recommend_channel";
    public static final String UN_REMOVABLE_CHANNEL = "un_removable_channel";
    public static final String BAR_BACKGROUND_TYPE = "bar_background_type";
    /**
     * BYTES_PER_KB repeats KILOBYTE's 1024 under another name. The two are independent constants,
     * so a change to one does not carry to the other.
     */
    public static final int BYTES_PER_KB = 1024;
    /**
     * The lower-case text works with Charset.forName and String.getBytes(String), which look up
     * charset names ignoring case. getBytes(String) declares the checked
     * UnsupportedEncodingException; getBytes(Charset) does not.
     */
    public static final String UTF_8 = "utf-8";
    public static final int LENGTH_28 = 28;
    /**
     * The MSG_n ints hold n and are declared out of numeric order. MSG_2 and MSG_2_SECOND are both
     * 2, so a switch over message codes can list only one of them, and a received 2 matches both.
     */
    public static final int MSG_2 = 2;
    public static final int MSG_1 = 1;
    public static final int MSG_10 = 10;
    public static final int MSG_3 = 3;
    public static final int MSG_2_SECOND = 2;
    public static final int MSG_5 = 5;
    public static final int MSG_6 = 6;
    public static final int MSG_999 = 999;
    public static final int MSG_8 = 8;
    public static final int MSG_7 = 7;
    public static final int MSG_300 = 300;
    public static final int MSG_9 = 9;
    public static final int MSG_301 = 301;
    public static final int MSG_306 = 306;
    public static final int MSG_4 = 4;
    public static final int MSG_307 = 307;
    public static final int MSG_305 = 305;
    public static final int MSG_308 = 308;
    public static final int MSG_309 = 309;
    public static final int MSG_310 = 310;

    /**
     * Every *_HELP key ends in _help. The three RSS ones start with rss_ and the four others end
     * in _detail_help, so either affix selects a subset.
     */
    public static final String VIDEO_DETAIL_HELP = "video_detail_help";
    public static final String IMAGE_DETAIL_HELP = "image_detail_help";
    public static final String GALLERY_DETAIL_HELP = "gallery_detail_help";
    public static final String NEWS_DETAIL_HELP = "news_detail_help";
    public static final String RSS_LIST_HELP = "rss_list_help";
    public static final String RSS_TAB_HELP = "rss_tab_help";
    public static final String RSS_USER_CENTER_HELP = "rss_user_center_help";
    /**
     * The SP_* values from here on are mostly snake_case starting with sp_. SP_PUSH_MSG's value
     * ends in the camelCase pushMsg, and SP_OFFLINE_CHANNEL_TIME's runs offlinechanneltime
     * together, so neither can be rebuilt from its constant's name by a rule.
     */
    public static final String SP_SPLASH_ALERT = "sp_splash_alert";
    public static final String SP_FROM_JUMP_OTHER_APP = "sp_from_jump_other_app";
    public static final String SP_HELP = "sp_help";
    public static final String SP_CONFIG = "sp_config";
    public static final String SP_CONFIG_TPNS = "sp_config_tpns";
    public static final String SP_VOTE_UP_DOWN = "sp_vote_up_down";
    public static final String SP_ACCOUNT = "sp_account";
    public static final String SP_SHORT_CUT = "sp_short_cut";
    public static final String SP_ADVERT = "sp_advert";
    public static final String SP_WEIXIN = "sp_weixin";
    /**
     * SP_OFFLINE's text is the start of SP_OFFLINE_PROGRESS's and SP_OFFLINE_CHANNEL_TIME's, so a
     * prefix match catches all three.
     */
    public static final String SP_OFFLINE = "sp_offline";
    public static final String SP_CHANNEL_ID_AND_NAME = "sp_channel_id_and_name";
    public static final String SP_PUSH_MSG = "sp_pushMsg";
    public static final String SP_CONN_STAT = "sp_conn_stat";
    public static final String SP_OFFLINE_PROGRESS = "sp_offline_progress";
    public static final String SP_OFFLINE_CHANNEL_TIME = "sp_offlinechanneltime";
    public static final String SP_NEWS_INDEX_TITLE_WIDTH = "sp_news_index_title_width";
    public static final String SP_GIFT = "sp_gift";
    /**
     * SP_AD_CONFIG and AD_CONFIG differ only by the sp_ prefix. They are different keys, so a
     * value stored under one is not found under the other.
     */
    public static final String SP_AD_CONFIG = "sp_ad_config";
    public static final String AD_CONFIG = "ad_config";
    public static final String SP_CELL = "sp_cell";
    public static final String SP_CHANNEL_VISIT_COUNT = "sp_channel_visit_count";
    public static final String SP_MOB_CSS_VERSION = "sp_mob_css_version";
    public static final String VISIT_COUNT = "visit_count";
    /**
     * CONFIG_IMEI and ORIGIN_IMEI differ in their first word. CONFIG_IMSI's text is the start of
     * CONFIG_IMSI_FIXED's and CONFIG_IMSI_HISTORY's, so a prefix search on it returns three keys.
     */
    public static final String CONFIG_IMEI = "config_imei";
    public static final String ORIGIN_IMEI = "origin_imei";
    public static final String CONFIG_IMSI = "config_imsi";
    public static final String CONFIG_IMSI_FIXED = "config_imsi_fixed";
    public static final String CONFIG_IMSI_HISTORY = "config_imsi_history";
    public static final String CONFIG_IMEI_IMSI_PUSH = "config_imei_imsi_push";
    public static final String CONFIG_MAC = "config_mac";
    public static final String CONFIG_PHONE_MEM = "config_phone_mem";
    public static final String REMOTE_CONFIG = "remote_config";
    public static final String TAG_ADDABLE = "tag_addable";
    public static final String SUB_CHANNEL = "sub_channel";
    public static final String PUSH_SETTING_DATA = "push_setting_data";
    public static final String REFRESH_PUSH_STATE = "refresh_push_state";
    public static final String IS_NEW_PUSH_FLAG = "is_new_push_flag";
    public static final String RSS_SUB_CHANNEL = "rss_sub_channel";
    public static final String START_TAB_NAME = "start_tab_name";
    public static final String IS_SHOWN_TAB_TIPS = "is_shown_tab_tips";
    public static final String IS_SHOWN_INTEREST_TIPS = "is_shown_interest_tips";
    public static final String IS_SHOWN_NEWS_REFRESH_TIPS = "is_shown_news_refresh_tips";
    public static final String TAB_CLICK_COUNT = "tab_click_count";
    public static final String SHOW_INTEREST_TAB_TIPS = "show_interest_tab_tips";
    public static final String CONFIG_NEWS_CHANNEL_SELECTED = "config_news_channel_selected";
    public static final String CONFIG_PHOTO_VIDEO_CHANNEL = "config_photo_video_channel";
    public static final String CONFIG_VIDEO_CHANNEL = "config_video_channel";
    public static final String AUTO_APPLIST_DATA = "auto_applist_data";
    public static final String AUTO_APPLIST_VERSION = "auto_applist_version";
    public static final String AUTO_APPLIST_CLEAR_FLAG = "auto_applist_clear_flag";
    public static final String AD_BLACKLIST_ENABLE = "ad_blacklist_enable";
    public static final String AD_BLACKLIST_DATA = "ad_blacklist_data";
    /**
     * PUSH_USE_ELAPSED_TIME ends in the camelCase useElapsedTime, while the other PUSH_* values
     * are snake_case. PUSH_SEQ's text is the start of PUSH_SEQ_NUM's higher up, so a prefix test
     * catches both.
     */
    public static final String PUSH_USE_ELAPSED_TIME = "push_useElapsedTime";
    public static final String PUSH_SEQ = "push_seq";
    public static final String PUSH_NOTIFY_ID_QUEUE = "push_notify_id_queue";
    public static final String PUSH_CLOSE_PUSH_LOG = "push_close_push_log";
    public static final String PUSH_START_TIME = "push_start_time";
    public static final String PUSH_BOSS_STAT_TIME = "push_boss_stat_time";
    public static final String PUSH_CONFIG = "push_config";
    public static final String PUSH_NOTIFICATION_IDS = "push_notification_ids";
    public static final String PUSH_FOREGROUND = "push_foreground";
    public static final String PUSH_FOREGROUND_NOTIFICATION_SHOW_COUNT = "push_foreground_notification_show_count";
    public static final String PUSH_ACTIVE_STATISTIC_BITMAP = "push_active_statistic_bitmap";
    public static final String PUSH_ACTIVE_STATISTIC_NOTIFICATION_COUNT = "push_active_statistic_notification_count";
    public static final String PUSH_ACTIVE_STATISTIC_DATE = "push_active_statistic_date";
    public static final String PUSH_RECENT_PUSH_LIST = "push_recent_push_list";
    public static final String CONN_OPEN_COUNT = "conn_open_count";
    public static final String CONN_OPEN_TIME = "conn_open_time";
    public static final String UPDATA_TIME = "updata_time";
    public static final String EXTENDED_CHANNELS = "extended_channels";
    public static final String SINA_ACCOUNTS_INFO = "sina_accounts_info";
    public static final String WEIXIN_ACCOUNTS_INFO = "weixin_accounts_info";
    public static final String WX_ACCOUNTS_INFO_SAVE_UNDER_VERSION = "wx_accounts_info_save_under_version";
    public static final String WEIXIN_DO_WHAT = "weixin_do_what";
    public static final String WEIXIN_OAUTH_INFO = "weixin_Oauth_info";
    public static final String WERXIN_LAST_ASYNC = "werxin_last_async";
    public static final String LAST_SYNC_SERVER = "last_sync_server";
    public static final String SP_FORBIDEN_COMMENT_NEWS = "sp_forbiden_comment_news";
    /**
     * SP_NEWS_HAD_READ, SP_NEWS_HAD_LIKE and SP_NEWS_HAD_DISLIKE differ only in the last word.
     * dislike contains like, so contains("like") matches both of the last two.
     */
    public static final String SP_NEWS_HAD_READ = "sp_news_had_read";
    public static final String SP_NEWS_HAD_LIKE = "sp_news_had_like";
    public static final String SP_NEWS_HAD_DISLIKE = "sp_news_had_dislike";
    /**
     * SP_COMMENT_PAGE's text is the start of the two width keys after it, so a prefix match on it
     * returns all three.
     */
    public static final String SP_COMMENT_PAGE = "sp_comment_page";
    public static final String SP_COMMENT_PAGE_LIST_REPLY_WIDTH = "sp_comment_page_list_reply_width";
    public static final String SP_COMMENT_PAGE_COMMENT_CONTENT_WIDTH = "sp_comment_page_comment_content_width";
    public static final String SP_TIME_FOR_TIPS = "sp_time_for_tips";
    public static final String SP_REPORT_COMMENT = "sp_report_comment";
    /**
     * SP_USER_UIN, SP_USER_ACC, SP_MAIN_ACC and SP_MAIN_UIN higher up pair user or main with uin
     * or acc, and each is its own key. SP_MAIN_ACC's text is also the start of
     * SP_MAIN_ACC_WEIXIN_IS_LOGOUT's.
     */
    public static final String SP_USER_UIN = "sp_user_uin";
    public static final String SP_MAIN_ACC = "sp_main_acc";
    public static final String SP_MAIN_ACC_WEIXIN_IS_LOGOUT = "sp_main_acc_weixin_is_logout";
    public static final String SP_SERVER = "sp_server";
    public static final String SP_USER_ACC = "sp_user_acc";
    public static final String SP_BACKUP_USER_INFO = "sp_backup_user_info";
    /**
     * SP_UPDATE_VERSION_CODE's text is the start of SP_UPDATE_VERSION_CODE_FOR_REPORT's, so only
     * equals tells the two apart.
     */
    public static final String SP_UPDATE_VERSION_CODE = "sp_update_version_code";
    public static final String SP_UPDATE_VERSION_CODE_FOR_REPORT = "sp_update_version_code_for_report";
    public static final String SP_DRAFT = "sp_draft";
    public static final String SP_RSS_RECOMMEND_DRAFT = "sp_rss_recommend_draft";
    public static final String SP_RSS_GUIDE_FIRST_START = "sp_rss_guide_first_start";
    public static final String SP_RSS_GUIDE_NEED_SHOW_AGAIN = "sp_rss_guide_need_show_again";
    public static final String SP_UPLOAD_IMAGE_PATH = "sp_upload_image_path";
    public static final String SP_VOTE_IPTID = "sp_vote_iptid";
    public static final String SP_VOTE_AMOUNT = "sp_vote_amount";
    public static final String SP_DATA = "sp_data";
    public static final String SP_NEWS_VERSION = "sp_news_version";
    public static final String CHECK_UPDATE = "check_update";
    public static final String SP_RSS_LOGIN_ALERT = "sp_rss_login_alert";
    public static final String SP_RSS_CHANNEL_VERSION = "sp_rss_channel_version";
    public static final String SP_RSS_CHANNEL_PAPER_OPEN = "sp_rss_channel_paper_open";
    public static final String SP_LAST_LOGIN_UIN = "sp_last_login_uin";
    public static final String SP_RSS_COVER_PARAM = "sp_rss_cover_param";
    public static final String SP_RSS_STAR_COVER_PARAM = "sp_rss_star_cover_param";
    public static final String SP_UUID = "sp_uuid";
    public static final String SP_GLOBAL_UUID = "sp_global_uuid";
    public static final String CODE_13185416 = "13185416";
    public static final String CODE_13185818 = "13185818";
    /**
     * SPECIAL_CHAR is one character, so its length() is 1, while getBytes in UTF-8 gives three
     * bytes. Code that measures it in chars and code that measures it in bytes get different
     * counts.
     */
    public static final String SPECIAL_CHAR = "嚯";
    public static final String APK_FILE_NAME = "PocketNews.apk";
    public static final String CODE_2013131408 = "2013131408";
    public static final String PKG_NEWS_PUB = "com.tencent.news.pub";
    public static final String SP_ATTENTION_CHECK_TIME = "sp_attention_check_time";
    public static final String SP_RSS_CHECK_TIME = "sp_rss_check_time";
    public static final String SP_RSS_HAS_UPDATE = "sp_rss_has_update";
    public static final String SP_RSS_ALREADY_RUN = "sp_rss_already_run";
    public static final String SP_RSS_FIRST_RSS_MEDIA = "sp_rss_first_rss_media";
    public static final String SP_RSS_FIRST_RSS_MANAGE = "sp_rss_first_rss_manage";
    public static final String SP_SHOW_CHECK_UPDATE = "sp_show_check_update";
    public static final String RSS_ACTIVITY_CHANNEL_INDEX = "rss_activity_channel_index";
    public static final String VIDEO_LIB_C_KEY = "video_lib_c_key";
    /**
     * CRASH, COUNT, TIME and RESTART_TIME are short generic words. TIME's text is also the ending
     * of RESTART_TIME's and of many *_time keys, so only equals isolates it.
     */
    public static final String CRASH = "crash";
    public static final String COUNT = "count";
    public static final String TIME = "time";
    public static final String RESTART_TIME = "restart_time";
    public static final String SIMULATE_3G = "simulate_3g";
    public static final String SP_PIC_SLIDE_HAD_REPORT = "sp_pic_slide_had_report";
    public static final String RSS_MEDIA_HISTORY_ACTIVITY = "rss_media_history_activity";
    public static final String RSS_GUIDE_ACTIVITY = "rss_guide_activity";
    public static final String RSS_HOT_ACTIVITY = "rss_hot_activity";
    public static final String NAVIGATION_TAB_ORDER = "navigation_tab_order";
    public static final String NAVIGATION_TAB_VER = "navigation_tab_ver";
    public static final String FOCUS_CHANNEL_EDIT = "focus_channel_edit";
    public static final String MARKET_REDDOT_CLICK_RECORD = "market_reddot_click_record";
    public static final String SPREAD_ADS = "spread_ads";
    public static final String OPEN_SPREAD_ADS = "open_spread_ads";
    public static final String SPREAD_ADS_FETCH_TODAY = "spread_ads_fetch_today";
    public static final String SP_GAME_DOWNLOAD_INFO = "sp_game_download_info";
    public static final String RDM_UPGRADE_STATE = "rdm_upgrade_state";
    public static final String SP_LIST_SHOWDEBUG = "sp_list_showdebug";
    public static final String SP_VIDEO_SAVELOG = "sp_video_savelog";
    public static final String SP_VIDEO_CLOSE_FULLDANMU = "sp_video_close_fulldanmu";
    public static final String SP_VIDEO_CLOSE_RECOMMEND = "sp_video_close_recommend";
    public static final String SP_SHOW_SPLASH_AD = "sp_show_splash_ad";
    public static final String SP_PUSH_RECORD_FORTIMELINE = "sp_push_record_fortimeline";
    public static final String SP_NONSTREAM_ADS_FORTIMELINE = "sp_nonstream_ads_fortimeline";
    public static final String SP_LIST_FRESCO_LOG = "sp_list_fresco_log";
    public static final String SP_VERTICAL_VIDEO_TIP_SHOW = "sp_vertical_video_tip_show";
    public static final String SP_VERTICAL_VIDEO_TIP_COUNT = "sp_vertical_video_tip_count";
    public static final String SP_TOPIC_VERSION = "sp_topic_version";
    public static final String SP_TAG_VERSION = "sp_tag_version";
    public static final String SP_CP_VERSION = "sp_cp_version";
    /**
     * SP_OPEN_APP_VISIT_COUNT_CONTROL's text contains OPEN_APP_VISIT_COUNT's, which in turn
     * contains VISIT_COUNT's. They are three separate keys.
     */
    public static final String SP_OPEN_APP_VISIT_COUNT_CONTROL = "sp_open_app_visit_count_control";
    public static final String OPEN_APP_VISIT_COUNT = "open_app_visit_count";
    public static final String SP_ITEM_ACTUAL_EXPOSE = "sp_item_actual_expose";
    public static final String TOREPORT_EXPOSE_ITEMS = "toreport_expose_items";
    public static final String HAS_EXPOSE_ITEMS = "has_expose_items";
    public static final String SP_COMMENT_ACTUAL_EXPOSE = "sp_comment_actual_expose";
    public static final String SP_USER_TIME_EXPOSE = "sp_user_time_expose";
    public static final String KEY_USER_TIME_EXPOSE = "key_user_time_expose";
    /**
     * SP_ARRAY_INDEX_PREFIX and SP_REDDOT_PREFIX end in an underscore and are completed by
     * appending a suffix: SP_REDDOT_PREFIX + "news" gives sp_reddot_news. Distinct suffixes give
     * distinct keys.
     */
    public static final String SP_ARRAY_INDEX_PREFIX = "sp_array_index_";
    public static final String SP_REDDOT_PREFIX = "sp_reddot_";
    public static final String SP_PUSH_REQUEST_SEQ = "sp_push_request_seq";
    public static final String SP_PUSH_CLOSE_PUSH_LOG = "sp_push_close_push_log";
    public static final String ADVERT_SHOW_STAMP = "advert_show_stamp";
    public static final String ADVERT_SHOW_TIMES = "advert_show_times";
    public static final String ADVERT_TEXT_TIMES = "advert_text_times";
    public static final String ADVERT_COMMENT_TIMES = "advert_comment_times";
    public static final String ADVERT_PHOTO_TIMES = "advert_photo_times";
    public static final String ADVERT_POINT_SHOW_TIMES = "advert_point_show_times";
    public static final String ADVERT_GDT_TEXT_SHOW_TIMES = "advert_gdt_text_show_times";
    public static final String USE_ADVERT_SDK = "use_advert_sdk";
    public static final String MAX_SELECT_CHANNEL_COUNT = "max_select_channel_count";
    /**
     * ITIL_REPORT_SAMPLING and PUSH_DEBUG_SAMPLING hold camelCase values, so a snake_case spelling
     * of either would be a different key.
     */
    public static final String ITIL_REPORT_SAMPLING = "itilReportSampling";
    public static final String PUSH_DEBUG_SAMPLING = "pushDebugSampling";
    public static final String SP_CONFIG_MENU = "sp_config_menu";
    public static final String LAST_CHANNELLIST_REPORT_TIME = "last_channellist_report_time";
    /**
     * The six POIITEM_* keys share the poiitem_ opening. Latitude and longitude are kept under
     * separate keys.
     */
    public static final String POIITEM_NAME = "poiitem_name";
    public static final String POIITEM_ADDRESS = "poiitem_address";
    public static final String POIITEM_LATITUDE = "poiitem_latitude";
    public static final String POIITEM_LONGITUDE = "poiitem_longitude";
    public static final String POIITEM_NO_POSITION = "poiitem_no_position";
    public static final String POIITEM_LOCATION_JSON = "poiitem_location_json";
    public static final String LIST_ICON_PHOTO_FLAG = "list_icon_photo_flag";
    public static final String LIST_ICON_VIDEO_LIVE_FLAG = "list_icon_video_live_flag";
    public static final String LIST_ICON_ZHIDING = "list_icon_zhiding";
    public static final String LIST_ICON_VIDEO_HEAD = "list_icon_video_head";
    public static final String MULTI_SHARE_FROM_NEWS_TOP = "multi_share_from_news_top";
    public static final String MULTI_SHARE_FROM_NEWS_PHOTO = "multi_share_from_news_photo";
    public static final String SWITCH_INDEX = "switch_index";
    public static final String MOBILE_QQ_DOODLE_IMAGE = "mobile_qq_doodle_image";
    /**
     * ID holds the bare text id. It is also the ending of MEDIA_ID, ITEM_ID and similar values, so
     * only equals isolates it.
     */
    public static final String ID = "id";
    public static final String MEDIA_ID = "media_id";
    public static final String ALG_VERSION = "alg_version";
    public static final String SEQ_NO = "seq_no";
    /**
     * From REASON_INFO down, the values are camelCase (reasonInfo, moduleType and so on) except
     * TRANS_PARAM, which is all lower case (transparam). Case must match exactly.
     */
    public static final String REASON_INFO = "reasonInfo";
    public static final String MODULE_TYPE = "moduleType";
    public static final String ARTICLE_TYPE = "articleType";
    public static final String PAGE_TYPE = "pageType";
    public static final String PIC_SHOW_TYPE = "picShowType";
    public static final String TRANS_PARAM = "transparam";
    public static final String CONTEXT_TYPE = "contextType";
    public static final String SUB_CHANNEL_NEW_FLAG = "sub_channel_new_flag";
    public static final String FIRST_SET_LOCATION = "first_set_location";
    public static final String LOCAL_CHLLIST_LOCATION = "local_chllist_location";
    public static final String CHANNEL_VERSION_HEAD = "channel_version_head";
    public static final int LIVE_LIST_70 = 70;
    /**
     * ROSE_LIVE_ITEM's text is the start of ROSE_LIVE_ITEM_ID's, so a prefix test on it matches
     * both. ROSE_LIVE_FLAG and ROSE_LIVE_LIST_FLAG_CHANGE share only the rose_live_ opening.
     */
    public static final String ROSE_LIVE_LIST_FLAG_CHANGE = "rose_live_list_flag_change";
    public static final String LIVE_LIST_NEED_REFRESH = "live_list_need_refresh";
    public static final String ROSE_LIVE_FLAG = "rose_live_flag";
    public static final String ROSE_LIVE_ITEM_ID = "rose_live_item_id";
    public static final String ROSE_LIVE_ITEM = "rose_live_item";
    public static final String WEBCELL_CAN_OPEN = "webcell_can_open";
    /**
     * Several SETTING_KEY_IF_* keys below sit next to a DEFAULT_* boolean on the same subject:
     * auto load more and auto play video default to true, while 4G auto play and slide play
     * default to false. The defaults are constants and are inlined, so a change reaches only code
     * rebuilt against the new value.
     */
    public static final String SETTING_KEY_IF_PUSH_NEW = "setting_key_if_push_new";
    public static final String SETTING_KEY_IF_TOPIC_PUSH = "setting_key_if_topic_push";
    public static final String SETTING_KEY_IF_OM_PUSH = "setting_key_if_om_push";
    public static final String SETTING_KEY_IF_COMMENT_PUSH = "setting_key_if_comment_push";
    public static final String SETTING_KEY_IF_HOT_24HOUR = "setting_key_if_hot_24hour";
    public static final String SETTING_KEY_IF_STICK_NOTIFY = "setting_key_if_stick_notify";
    public static final boolean DEFAULT_AUTO_LOAD_MORE = true;
    public static final String SETTING_KEY_IF_AUTO_LOAD_MORE = "setting_key_if_auto_load_more";
    public static final String SETTING_KEY_IF_AUTO_DOWNLOAD = "setting_key_if_auto_download";
    public static final boolean DEFAULT_AUTO_PLAY_VIDEO = true;
    public static final String SETTING_KEY_IF_AUTO_PLAYVIDEO = "setting_key_if_auto_playvideo";
    public static final boolean DEFAULT_AUTO_PLAY_VIDEO_IN_4G = false;
    /**
     * This value ends in an upper-case 4G, while SETTING_KEY_IF_AUTO_PLAYVIDEO runs playvideo
     * together. Both are matched exactly, and SETTING_KEY_IS_VIDEO_AUTO_PLAY further down is a
     * third, separate key.
     */
    public static final String SETTING_KEY_IF_AUTO_PLAY_VIDEO_IN_4G = "setting_key_if_auto_play_video_in_4G";
    public static final boolean DEFAULT_SLIDE_PLAY = false;
    public static final String SETTING_KEY_IF_SLIDE_PLAY = "setting_key_if_slide_play";
    public static final String RSA_PUBLIC_KEY = "MIGfMAa0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiG/CyPRE5I2U3ohDRLuhbjF7ltm62INua2KxOw40rwROAJ6cjXW5LQkOr4sX4kisuYSB+IyKsYedHbLfJtENXTx9pJ2ge6ztxFlQVjMjhcShcNRipAYnbjASuXygBx58vuhcEJztq3Xs7Ma2mvuzQuOsa7UFxewH026Vox14hGQIDAQAB";
    public static final String SETTING_KEY_IS_VIDEO_AUTO_PLAY = "setting_key_is_video_auto_play";
    /**
     * SETTING_ITEM_n holds n, and the declarations are not in numeric order. SETTING_ITEM_14 and
     * SETTING_ITEM_14_SECOND are both 14, so a switch can use only one of them.
     */
    public static final int SETTING_ITEM_2 = 2;
    public static final int SETTING_ITEM_15 = 15;
    public static final int SETTING_ITEM_16 = 16;
    public static final int SETTING_ITEM_17 = 17;
    public static final int SETTING_ITEM_18 = 18;
    public static final int SETTING_ITEM_3 = 3;
    public static final int SETTING_ITEM_6 = 6;
    public static final int SETTING_ITEM_14 = 14;
    public static final int SETTING_ITEM_14_SECOND = 14;
    public static final int SETTING_ITEM_20 = 20;
    public static final int SETTING_ITEM_21 = 21;
    public static final int SETTING_ITEM_22 = 22;
    public static final int SETTING_ITEM_23 = 23;
    public static final int SETTING_ITEM_24 = 24;
    public static final int SETTING_ITEM_25 = 25;
    public static final int SETTING_ITEM_26 = 26;
    /**
     * DEFAULT_TEXT_MODE (false) and TEXT_MODE_DEFAULT (0) express the same starting state in two
     * types. TEXT_MODE_OFF is also 0, so TEXT_MODE_DEFAULT == TEXT_MODE_OFF.
     */
    public static final boolean DEFAULT_TEXT_MODE = false;
    public static final String SETTING_KEY_IF_TEXT_MODE = "setting_key_if_text_mode";
    public static final int TEXT_MODE_OFF = 0;
    public static final int TEXT_MODE_ON = 1;
    public static final int TEXT_MODE_DEFAULT = 0;
    public static final int TEXT_SIZE_0 = 0;
    public static final int TEXT_SIZE_1 = 1;
    public static final int TEXT_SIZE_2 = 2;
    public static final int TEXT_SIZE_3 = 3;
    public static final String SETTING_KEY_TEXT_SIZE = "setting_key_text_size";
    public static final int AUTO_DOWNLOAD_OPTION_0 = 0;
    public static final int AUTO_DOWNLOAD_OPTION_1 = 1;
    /**
     * The value 3 is one past the last index of videoNetworkOptions, whose valid indexes are 0
     * to 2. Used as an index into that array, it throws ArrayIndexOutOfBoundsException.
     */
    public static final int VIDEO_NETWORK_OPTION_3 = 3;
    /**
     * HTTP_RESULT_NONE and HTTP_RESULT_NONE_STR hold -1 as an int and as text. HTTP_RESULT_0 to _9
     * run from 0 to 9, and HTTP_RESULT_500 stands apart at 500, the same number as the HTTP
     * internal-server-error status.
     */
    public static final String HTTP_RESULT_NONE_STR = "-1";
    public static final int HTTP_RESULT_NONE = -1;
    public static final int HTTP_RESULT_0 = 0;
    public static final int HTTP_RESULT_1 = 1;
    public static final int HTTP_RESULT_2 = 2;
    public static final int HTTP_RESULT_3 = 3;
    public static final int HTTP_RESULT_4 = 4;
    public static final int HTTP_RESULT_5 = 5;
    public static final int HTTP_RESULT_6 = 6;
    public static final int HTTP_RESULT_7 = 7;
    public static final int HTTP_RESULT_8 = 8;
    public static final int HTTP_RESULT_9 = 9;
    public static final int HTTP_RESULT_500 = 500;
    public static final int HTTP_MODE_1 = 1;
    public static final int HTTP_MODE_2 = 2;
    public static final int HTTP_FLAG_0 = 0;
    public static final int HTTP_FLAG_1 = 1;
    /**
     * REPORT_PARAMS and the three REPORT_* keys after it share the report_ opening.
     * REPORT_ENTER_FROM holds snake_case text, while REPORT_ENTER_FROM_1 to _5 are the texts 1 to
     * 5; REPORT_ENTER_FROM_1 equals STR_ONE under equals, and the others match the one-digit
     * strings with the same number.
     */
    public static final String REPORT_PARAMS = "report_params";
    public static final String REPORT_FROM_PAGE_ID = "report_from_page_id";
    public static final String REPORT_FROM_ELEMENT_ID = "report_from_element_id";
    public static final String REPORT_ENTER_FROM = "report_enter_from";
    public static final String REPORT_ENTER_FROM_1 = "1";
    public static final String REPORT_ENTER_FROM_2 = "2";
    public static final String REPORT_ENTER_FROM_3 = "3";
    public static final String REPORT_ENTER_FROM_4 = "4";
    public static final String REPORT_ENTER_FROM_5 = "5";
    /**
     * LIST_ITEM's text is the start of LIST_ITEM_UPLOAD_PARAMS, LIST_ITEM_UIN and
     * LIST_ITEM_READ_BROADCAST, so a prefix filter on LIST_ITEM returns four keys.
     * DETAIL_CHANNEL_INFO shares only the underscore-joined opening.
     */
    public static final String DETAIL_CHANNEL_INFO = "com.tencent_news_detail_channel_info";
    public static final String LIST_ITEM = "com.tencent_news_list_item";
    public static final String LIST_ITEM_UPLOAD_PARAMS = "com.tencent_news_list_item_upload_params";
    public static final String LIST_ITEM_UIN = "com.tencent_news_list_item_uin";
    public static final String LIST_ITEM_READ_BROADCAST = "com.tencent_news_list_item_read_broadcast";
    public static final String NEWS_IS_DELETED_ARTICLE_KEY = "news_is_deleted_article_key";
    /**
     * REPLY_ID_KEY_ALIAS holds the same text as REPLY_ID_KEY, so the two name one and the same
     * entry and cannot both be case labels in a String switch.
     */
    public static final String REPLY_ID_KEY = "reply_id_key";
    public static final String REPLY_ID_KEY_ALIAS = "reply_id_key";
    public static final String S_CHILD = "sChild";
    /**
     * WRITE_FEED starts with WRITE_KEY's text plus a dot, like the WRITE_* group higher up, so a
     * prefix test on WRITE_KEY includes it even though it is declared far from the others.
     */
    public static final String WRITE_FEED = "com.tencent.news.write.feed";

    /**
     * The same list as HIDDEN_CHANNEL_IDS (set after the static block that fills it).
     */
    public static ArrayList<String> hiddenChannelIds = HIDDEN_CHANNEL_IDS;

}
