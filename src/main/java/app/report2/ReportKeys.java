/*
 * Declares only constants and has no methods: hundreds of public String fields, a few digit
 * strings, three int fields in SplashAdKeys, and ten nested static holder classes that group
 * further strings. Nothing in the class reads, checks or sends a value, so whatever uses a field
 * gets its exact text, with case and underscores as written. Most values are the identifier in
 * lower case, but not all, and some differ from one another only in letter case; String.equals and
 * hash-map lookups are case-sensitive, so those count as different strings. Fields that are static
 * final with a literal or constant initializer are compile-time constants, which javac copies into
 * each class that reads them, so a changed value reaches such a caller only once that caller is
 * recompiled. Many values recur under a second or third name.
 */
package app.report2;

/**
 * Only static members are declared, so the class works as a namespace: fields and nested holders
 * are reached as ReportKeys.NAME or ReportKeys.ShareKeys.NAME without an instance, and an instance
 * would hold no state of its own.
 */
public class ReportKeys {
    /**
     * Holds articletype in lower case, while ARTICLE_TYPE_2 further down holds articleType with a
     * capital T; as map keys or under String.equals these are two different strings, so a value
     * stored under one is not found by a lookup with the other.
     */
    public static final String ARTICLE_TYPE = "articletype";
    public static final String SINGLE_PLAY = "singleplay";
    /**
     * Declared without final, so this is an ordinary static variable rather than a constant
     * variable: readers fetch its value through the class at run time instead of inlining the
     * text, and it cannot be a case label in a switch on String. The same holds for each other
     * non-final String here.
     */
    public static String SHARE_TO_WX_FRIENDS_FROM_DETAIL = "share_to_wx_friends_from_detail";
    public static final String COMMENT_PAGE_STAY_DURATION = "comment_page_stay_duration";
    /**
     * Shares the boss_search_ prefix with fields declared far below (BOSS_SEARCH_RESULT_PAGE_*,
     * BOSS_SEARCH_INTO_ALL_TAG_MEDIA_PAGE); fields are not grouped by prefix in this file, so
     * search the whole file for a prefix before adding a value to it.
     */
    public static final String BOSS_SEARCH_ALL_TAG_MEDIA_PAGE_FOCUS = "boss_search_all_tag_media_page_focus";
    public static final String BOSS_APP_UPGRADE_SILIENT_IGNORE = "boss_app_upgrade_silient_ignore";
    /**
     * UPUSH_TOKEN and UPUSH_EXTRA share the upush stem with BOSS_UPUSH_EVENT much later, but that
     * later value carries boss_ and these two do not, so a check for the boss_ prefix separates
     * them.
     */
    public static final String UPUSH_TOKEN = "upush_token";
    public static String BOSS_MY_PUBLISH_QA_DELETE_CLICK = "boss_my_publish_qa_delete_click";

    /**
     * Starts the weibo_pub_video_ values that continue at WEIBO_PUB_VIDEO_EDIT_COVER_CLICK and
     * WEIBO_PUB_VIDEO_PLAY_VIDEO_CLICK; none of them carries boss_, so that prefix does not mark
     * every value of this kind.
     */
    public static final String WEIBO_PUB_VIDEO_BTN_CLICK = "weibo_pub_video_btn_click";
    /**
     * The BOSS_NBA_CELL_* fields are spread through the class, here, at BOSS_NBA_CELL_SHU_JU_CLICK
     * and again near the end. Each value is its identifier lower-cased, so upper-casing a value
     * found in the data leads back to the field.
     */
    public static final String BOSS_NBA_CELL_SAI_CHENG_CLICK = "boss_nba_cell_sai_cheng_click";
    public static final String BOSS_WEIBO_OPEN_EVENT= "boss_weibo_open_event";

    /**
     * Three article id keys exist: articleid here, and article_id in both ARTICLE_ID and
     * ARTICLE_ID_2. The underscore makes this one a different string, while the other two are
     * equal literals and so the same interned object.
     */
    public static final String ARTICLEID = "articleid";
    /**
     * Holds autoplay without a separator, whereas AUTO_PLAY_SWITCH further down holds
     * auto_play_switch; neither string starts with the other.
     */
    public static final String AUTOPLAY = "autoplay";

    /**
     * PLUGIN_VERSION, PLUGIN_LOCAL, PLUGIN_REMOTE and PLUGIN_SIZE use plugin_ without boss_, while
     * the BOSS_PLUGIN_* names nearby carry it. Nothing in this class ties a key to an event, so
     * that pairing is made wherever the fields are used.
     */
    public static final String PLUGIN_VERSION = "plugin_version";
    /**
     * Shares boss_audio_download with three values declared much later (downloadsingle_click,
     * download20_click, downloadmanager_click), so a startsWith test on boss_audio_download
     * matches four values, and only equals picks out this one.
     */
    public static final String BOSS_AUDIO_DOWNLOAD_CLICK = "boss_audio_download_click";
    /**
     * The value keeps two camel-case words inside it, so lower-casing the identifier does not
     * reproduce it; compare against this field rather than a typed-out string.
     */
    public static final String QQNEWS_WEIXINCARD_ADDCARDS = "qqnews_weixinCard_addCards";
    /**
     * BOTTOM_COMMENT_PAGE_VISIT and BOTTOM_COMMENT_PAGE_STAY_DURATION follow the _page_visit /
     * _page_stay_duration pairing shared by the comment page, comment dialog page and comment
     * reply page values.
     */
    public static final String BOTTOM_COMMENT_PAGE_VISIT = "bottom_comment_page_visit";
    public static final String BOSS_SEARCH_MORE_VIDEO_PAGE_ITEM_CLICK = "boss_search_more_video_page_item_click";
    public static final String BOSS_APP_UPGRADE_DOWNLOAD_INSTALL = "boss_app_upgrade_download_install";
    public static final String UPUSH_EXTRA = "upush_extra";
    /**
     * Non-final, like the BOSS_QA_ANSWER_LIST_* block further down that shares its prefix; a class
     * reading it takes the value from ReportKeys at run time rather than from a copy made at
     * compile time.
     */
    public static String BOSS_QA_ANSWER_LIST_PAGE_EXPOSURE = "boss_qa_answer_list_page_exposure";
    public static final String WEIBO_PUB_VIDEO_EDIT_COVER_CLICK = "weibo_pub_video_edit_cover_click";
    public static final String BOSS_NBA_CELL_SHU_JU_CLICK = "boss_nba_cell_shu_ju_click";
    /**
     * The text of this value is also the start of BOSS_MICRO_VISION_PRE_DOWNLOAD_RESULT further
     * down, so startsWith on this value matches both.
     */
    public static final String BOSS_MICRO_VISION_PRE_DOWNLOAD = "boss_micro_vision_pre_download";
    public static final String PLUGIN_LOCAL = "plugin_local";
    public static final String BOTTOM_COMMENT_PAGE_STAY_DURATION = "bottom_comment_page_stay_duration";
    /**
     * Shares boss_rss_default_ with five fields declared much later (page_show, change_click,
     * find_more_click, add_click, del_click); each is a separate literal.
     */
    public static final String BOSS_RSS_DEFAULT_LIST_OPEN_MEDIA = "boss_rss_default_list_open_media";

    /**
     * From here to BOSS_READER_MARKET_REDDOT_ALREADY_SHOW, boss_plugin_ and boss_reader_ values
     * sit beside short unprefixed keys, and those keys follow no single separator rule: appver and
     * pluginver have no underscore, while plugin_state and plugin_env do.
     */
    public static final String BOSS_PLUGIN_DOWNLOAD = "boss_plugin_download";
    public static final String PLUGIN_REMOTE = "plugin_remote";
    public static final String PLUGIN_SIZE = "plugin_size";
    public static final String BOSS_PLUGIN_READER_INFO = "boss_plugin_reader_info";
    public static final String BOSS_PLUGIN_VIDEO_INFO = "boss_plugin_video_info";
    public static final String BOSS_PLUGIN_SPORTS_INFO = "boss_plugin_sports_info";
    public static final String BOSS_PLUGIN_PORTFOLIO_INFO = "boss_plugin_portfolio_info";
    /**
     * APPVER (appver), KEY_APP_VERSION (key_app_version), VERSION (version) and PLUGIN_VERSION
     * (plugin_version) are four unrelated strings; choose the one whose exact text is needed, not
     * the one whose name seems to fit.
     */
    public static final String APPVER = "appver";
    public static final String PLUGINVER = "pluginver";
    public static final String PLUGINFROM = "pluginfrom";
    public static final String BOSS_PLUGIN_CONFIG = "boss_plugin_config";
    public static final String PLUGIN_STATE = "plugin_state";
    public static final String PLUGIN_ENV = "plugin_env";
    /**
     * The reader values come in show / already_show pairs for the red dot and the market red dot.
     * Each already_show value is its show value with already_ inserted before show, for example
     * boss_reader_reddot_show and boss_reader_reddot_already_show.
     */
    public static final String BOSS_READER_REDDOT_CLICK = "boss_reader_reddot_click";
    public static final String BOSS_READER_TAB_CLICK = "boss_reader_tab_click";
    /**
     * The value runs load and error together, while BOSS_PLUGIN_LOAD_ERROR below holds
     * boss_plugin_load_error. BOSS_READER_CHANGESKEY (changeskey) and BOSS_PLUGIN_CHANGE_SKEY
     * (change_skey) split the same way, so a reader value does not become its plugin value by
     * swapping reader_ for plugin_.
     */
    public static final String BOSS_READER_PLUGIN_LOADERROR = "boss_reader_plugin_loaderror";
    public static final String BOSS_READER_SHARE = "boss_reader_share";
    public static final String BOSS_READER_CHANGESKEY = "boss_reader_changeskey";
    public static final String BOSS_READER_REDDOT_SHOW = "boss_reader_reddot_show";
    public static final String BOSS_READER_REDDOT_ALREADY_SHOW = "boss_reader_reddot_already_show";
    public static final String BOSS_READER_MARKET_REDDOT_SHOW = "boss_reader_market_reddot_show";
    public static final String BOSS_READER_MARKET_REDDOT_ALREADY_SHOW = "boss_reader_market_reddot_already_show";

    // 设备信息
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_CPU_FEATURE = "boss_device_screen_info_key_cpu_feature";
    /**
     * The boss_device_screen_info_key_ values fall into two runs: the CPU, baseband, core, RAM,
     * IMEI and IMSI keys here, and the width, height, density, model, brand and CPU architecture
     * keys beside BOSS_DEVICE_SCREEN_INFO further down. Check both runs for a clash before adding
     * a key.
     */
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_CPU_HARDWARE = "boss_device_screen_info_key_cpu_hardware";
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_BASEBAND = "boss_device_screen_info_key_baseband";
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_CORE_NUM = "boss_device_screen_info_key_core_num";
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_RAM = "boss_device_screen_info_key_ram";
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_IMEI = "boss_device_screen_info_key_imei";
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_IMSI = "boss_device_screen_info_key_imsi";
    //other lib
    public static final String BOSS_LIB_ERROR = "boss_lib_error";
    /**
     * Holds BOSS_LIB_ERROR's text plus _code, but as a literal of its own, so editing
     * BOSS_LIB_ERROR leaves it unchanged. The same holds for BOSS_DALVIK_PATCH_ERROR_CODE, which
     * shares only the boss_dalvik_patch_ stem with BOSS_DALVIK_PATCH_FAIL.
     */
    public static final String BOSS_LIB_ERROR_CODE = "boss_lib_error_code";
    public static final String BOSS_LIB_MISS_LIB = "boss_lib_miss_lib";
    public static final String BOSS_LIB_INSTALL_FROM = "boss_lib_install_from";
    public static final String BOSS_LIB_ARCHITECTURE = "boss_lib_architecture";
    public static final String BOSS_DALVIK_PATCH_FAIL = "boss_dalvik_patch_fail";
    public static final String BOSS_DALVIK_PATCH_ERROR_CODE = "boss_dalvik_patch_error_code";
    public static final String BOSS_OPEN_DRAWER_CLICK = "boss_open_drawer_click";
    public static final String BOSS_RSS_CHANNELBAR_FRESH_CLICK = "boss_rss_channelbar_fresh_click";
    /**
     * The value keeps a capital N and S, so boss_mynews_pictureslide is not equal to it under
     * String.equals; only equalsIgnoreCase would match.
     */
    public static final String BOSS_MYNEWS_PICTURESLIDE = "boss_myNews_pictureSlide";
    public static final String BOSS_PLUGIN_LOAD_ERROR = "boss_plugin_load_error";
    public static final String BOSS_PLUGIN_SHARE = "boss_plugin_share";
    public static final String BOSS_PLUGIN_CHANGE_SKEY = "boss_plugin_change_skey";
    public static final String BOSS_PLUGIN_JUMPHOST_DISPATCH_FAILED = "boss_plugin_jumphost_dispatch_failed";

    //捕获异常
    public static final String PKGNAME = "pkgname";
    /**
     * These short keys have no prefix. ERRORCODE (errorcode) is not equal to KEY_PUSH_ERROR_CODE,
     * BOSS_LIB_ERROR_CODE or BOSS_DALVIK_PATCH_ERROR_CODE, so a value stored under errorcode is
     * not found through any of those names.
     */
    public static final String ERRORCODE = "errorcode";
    public static final String THROWMSG = "throwmsg";
    public static final String LOADFLAG = "loadflag";
    /**
     * CHANNEL_2, CHANNEL_3 and CHANNEL_4 repeat this literal. Java interns string literals, so all
     * four fields refer to one String object and CHANNEL == CHANNEL_4 is true. None is defined
     * from another, so changing the text means editing all four.
     */
    public static final String CHANNEL = "channel";

    /**
     * ShareKeys.QQ_2 holds the same two letters.
     */
    public static final String QQ = "qq";


    /**
     * Opens the key_push_ values, which are scattered: the five KEY_PUSH_ACTIVE_STATISTICS_* keys,
     * KEY_PUSH_HOST_ADDRESS, KEY_PUSH_NET_STATUS, KEY_PUSH_HEAD_SEQ and KEY_PUSH_HEAD_COMMAND.
     * Each value is its identifier lower-cased, so a search for key_push_ finds the whole set.
     */
    public static final String KEY_PUSH_ERROR_CODE = "key_push_error_code";

    /**
     * Query state of a channel list load (the cache's queryState).
     */
    public static final String KEY_QUERY_STATE = "queryState";


    /**
     * From here the values switch to camelCase (showVideoTab, newsId); both styles continue below,
     * so a neighbour's style is no guide to how a new key is spelled.
     */
    public static final String SHOW_VIDEO_TAB = "showVideoTab";

    /**
     * COMMENT_CORAL_UID and CURRENT_CORAL_UID differ only in their first word; both keep a capital
     * C and U, so a lower-case comparison does not match either.
     */
    public static final String COMMENT_CORAL_UID = "commentCoralUid";
    public static final String CURRENT_CORAL_UID = "currentCoralUid";


    /**
     * NEWS_ID_2 and NEWS_ID_3 hold the same newsId literal, so all three names give one interned
     * object and swapping them changes no resulting text. KEY_HISTORY_NEWS_ID and
     * KEY_FAVOURITE_NEWS_ID are different strings.
     */
    public static final String NEWS_ID = "newsId";
    public static final String LIST_POS = "listPos";
    public static final String DETAIL_TYPE = "detailType";
    public static final String IS_OFFLINE = "isOffline";
    /**
     * REFRESH_TYPE and LIVE_TYPE below are non-final, unlike the camelCase keys around them, so
     * they cannot be String switch case labels while their final neighbours can.
     */
    public static String REFRESH_TYPE = "refreshType";

    public static String LIVE_TYPE = "liveType";

    /**
     * LocalPushKeys.TYPE holds the same word; inside LocalPushKeys the simple name TYPE refers to
     * that nested field, which shadows this one, but both are the same interned string.
     */
    public static final String TYPE = "type";
    /**
     * VALUE_3 through VALUE_9 are digit strings, not numbers: Integer.parseInt(VALUE_7) gives 7,
     * while VALUE_7.equals("07") is false. To compare one with an int, convert one side:
     * String.valueOf(3).equals(VALUE_3) is true.
     */
    public static final String VALUE_3 = "3";
    public static final String VALUE_4 = "4";
    public static final String VALUE_5 = "5";
    public static final String VALUE_6 = "6";
    public static final String VALUE_7 = "7";
    public static final String VALUE_9 = "9";

    public static final String COMMENT_ID = "commentId";

    /**
     * Keeps URL in capitals, unlike WEB_VIEW_URL (webViewUrl), OPEN_URL (openUrl) and JUMP_URL
     * (jumpUrl); each key matches only in its own case.
     */
    public static final String IMAGE_URL = "imageURL";

    /**
     * vId here and vid in VID differ only in the capital I, so a value stored under one is not
     * returned by a lookup with the other. BOSS_VIDEO_VID (boss_video_vid) is a third string.
     */
    public static final String VID_UPPER = "vId";

    /**
     * RES_CODE (resCode) and HTTP_ERROR_CODE (httpErrorCode) are camelCase, unlike the snake_case
     * error-code keys elsewhere; nothing in this class links them to an event.
     */
    public static final String RES_CODE = "resCode";
    public static final String HTTP_ERROR_CODE = "httpErrorCode";
    public static final String VID = "vid";

    /**
     * ZERO, ONE, NEG_ONE and VALUE_9999 are numeric text: Integer.parseInt gives 0, 1, -1 and
     * 9999, all within int range. ZERO_2 and ONE_2 hold the same literals, so ONE == ONE_2 is true
     * by interning and either name gives the same output.
     */
    public static final String ZERO = "0";
    /**
     * A key name set among the numeric values; its siblings with the key_push_active_statistics_
     * prefix are spread over later lines. BOSS_PUSH_ACTIVE_STATISTICS_COMPARE and _MIPUSH use
     * boss_push_ instead, so only a search for active_statistics finds both sets.
     */
    public static final String KEY_PUSH_ACTIVE_STATISTICS_SCORE = "key_push_active_statistics_score";
    public static final String ONE = "1";
    public static final String VALUE_9999 = "9999";
    public static final String NEG_ONE = "-1";
    public static final String SPECIAL_ID = "specialID";
    public static final String CID = "cId";
    public static final String IS_LIVE = "isLive";

    public static final String ONE_2 = "1";
    public static final String ZERO_2 = "0";


    /**
     * PACKAGE_NAME_2 and APP_NAME_2 repeat packageName and appName, and LocalPushKeys.VERSION
     * repeats version. The twins intern to the same objects, so they give the same output, but
     * each must be edited separately if the text changes.
     */
    public static final String VERSION = "version";
    public static final String PACKAGE_NAME = "packageName";
    public static final String APP_NAME = "appName";
    public static final String TIMESTAMP = "timestamp";

    /**
     * FROM_2 and AppLaunchKeys.FROM hold the same word from as FROM; inside AppLaunchKeys the
     * simple name FROM means the nested field.
     */
    public static final String TIME_PERIOD = "timePeriod";
    public static final String FROM = "from";

    public static final String BOSS_ALVEREX_ERROR = "boss_alverex_error";

    /**
     * These boss_app_ values are separate from the BOSS_APP_START_FROM_* set further down and from
     * BOSS_START_APP_FROM_ICON; boss_app_normal_start shares only boss_app_ with them.
     */
    public static final String BOSS_APP_NORMAL_START = "boss_app_normal_start";
    public static final String BOSS_APP_INSTALL = "boss_app_install";
    public static final String BOSS_APP_UPDATE = "boss_app_update";
    public static final String BOSS_APP_PATCH = "boss_app_patch";
    public static final String BOSS_APP_PATCH_FORBID = "boss_app_patch_forbid";

    public static final String PID = "pid";

    /**
     * These two splash values are distinct from SplashAdKeys.SPLASH_AD (splash_ad) and
     * SplashAdKeys.ADVERT_ID, which are reached only through the nested holder.
     */
    public static final String BOSS_SPLASH_CLICK = "boss_splash_click";
    public static final String BOSS_SPLASH_JUMP_AD_CLICK = "boss_splash_jump_ad_click";

    public static final String KEY_PUSH_ACTIVE_STATISTICS_DATE = "key_push_active_statistics_date";

    public static final String BOSS_OPERATORS_REPORT = "boss_operators_report";

    public static final String BOSS_CLICK_SOFT_MENU = "boss_click_soft_menu";

    /**
     * The eight boss_setting_ values each end in one word with no inner underscore (textmode,
     * nightmode, clearcache). ShareKeys.NIGHT_MODE and FONT_SIZE use night_mode and font_size, so
     * they are different strings.
     */
    public static final String BOSS_SETTING_PUSH = "boss_setting_push";
    public static final String BOSS_SETTING_AUTOLOAD = "boss_setting_autoload";
    public static final String BOSS_SETTING_SLIDEPLAY = "boss_setting_slideplay";
    public static final String BOSS_SETTING_TEXTMODE = "boss_setting_textmode";
    public static final String BOSS_SETTING_NIGHTMODE = "boss_setting_nightmode";
    public static final String BOSS_SETTING_TEXTSIZE = "boss_setting_textsize";
    public static final String BOSS_SETTING_CHECKUPDATE = "boss_setting_checkupdate";
    public static final String BOSS_SETTING_CLEARCACHE = "boss_setting_clearcache";

    /**
     * The boss_setting_loginfrom_ values continue at BOSS_SETTING_LOGINFROM_RSS much lower down.
     * BOSS_LOGIN_FROM_FAVOR and BOSS_LOGIN_FROM_RSS_ADD use login_from with an underscore, so a
     * search for loginfrom misses them.
     */
    public static final String BOSS_SETTING_LOGINFROM_SHARE_TENCENT_WEIBO = "boss_setting_loginfrom_share_tencent_weibo";
    public static final String BOSS_SETTING_LOGINFROM_SHARE_TENCENT_QZONE = "boss_setting_loginfrom_share_tencent_qzone";
    public static final String BOSS_SETTING_LOGINFROM_SHARE_SINAWB = "boss_setting_loginfrom_share_sinawb";

    public static final String BOSS_SETTING_LOGINFROM_WRITE_COMMENT = "boss_setting_loginfrom_write_comment";

    public static final String BOSS_SETTING_LOGINFROM_SUGGEST = "boss_setting_loginfrom_suggest";

    public static final String BOSS_SETTING_LOGINFROM_MYACC_SINAWB = "boss_setting_loginfrom_myacc_sinawb";
    public static final String BOSS_SETTING_LOGINFROM_MYACC_QQNEWS = "boss_setting_loginfrom_myacc_qqnews";

    public static final String BOSS_SETTING_LOGINFROM_FAVORITES = "boss_setting_loginfrom_favorites";

    /**
     * With BOSS_FAVORITES_READ_NEWS further down, these make up the boss_favorites_ set.
     * ShareKeys.ADD_FAVOR and DEL_FAVOR spell favor without -ites and carry no prefix.
     */
    public static final String BOSS_FAVORITES_CLICK_MENU = "boss_favorites_click_menu";

    public static final String DEVID = "devid";

    public static final String BOSS_FAVORITES_LIST_CLICK_DEL_BTN = "boss_favorites_list_click_del_btn";

    public static final String BOSS_FAVORITES_CLICK_COLLECT_BTN = "boss_favorites_click_collect_btn";

    public static final String BOSS_FAVORITES_CLICK_UN_COLLECT_BTN = "boss_favorites_click_un_collect_btn";

    public static final String KEY_PUSH_ACTIVE_STATISTICS_BITMAP = "key_push_active_statistics_bitmap";

    public static final String BOSS_USER_REWARD_CLICK_MENU = "boss_user_reward_click_menu";

    public static final String BOSS_HISTORY_LIST_CLICK_DEL_BTN = "boss_history_list_click_del_btn";

    /**
     * Spelled history here, while the matching favourite key KEY_FAVOURITE_NEWS_ID uses favourite
     * and the event BOSS_FAVORITES_READ_NEWS uses favorites, so these names cannot be built from
     * one shared stem.
     */
    public static final String KEY_HISTORY_NEWS_ID = "key_history_news_id";
    public static final String BOSS_HISTORY_READ_NEWS = "boss_history_read_news";

    /**
     * The my_*_click_menu values, BOSS_MY_MSG_CLICK_MENU and BOSS_USER_CENTER_CLICK_MENU all end
     * in _click_menu, and each literal carries that suffix in full.
     */
    public static final String BOSS_MY_FOLLOW_CLICK_MENU = "boss_my_follow_click_menu";

    public static final String BOSS_MY_FANS_CLICK_MENU = "boss_my_fans_click_menu";

    public static final String BOSS_MY_COMMENT_CLICK_MENU = "boss_my_comment_click_menu";

    public static final String BOSS_MY_LOTTERY_CLICK_MENU = "boss_my_lottery_click_menu";

    public static final String BOSS_MY_ACCOUNT_CLICK_MENU = "boss_my_account_click_menu";

    public static final String BOSS_MY_REDPACKET_CLICK_MENU = "boss_my_redpacket_click_menu";

    /**
     * Starts with android_, and the two wise_honour_ values after it have no prefix, so a check
     * for a leading boss_ fails for all three.
     */
    public static final String ANDROID_USER_CENTER_WISE_HONOUR_ENTRANCE_SHOW = "android_user_center_wise_honour_entrance_show";

    public static final String WISE_HONOUR_MEDAL_CLICK = "wise_honour_medal_click";

    public static final String WISE_HONOUR_BUTTON_CLICK = "wise_honour_button_click";

    /**
     * The boss_share_dialog_ values run to the _to_mobleqq_btn entry, with NEWS_ID_2 declared
     * among them. ShareKeys further down holds a separate set that shares the prefix, such as
     * boss_share_dialog_exposure.
     */
    public static final String BOSS_SHARE_DIALOG_CLICK_MAIL_BTN = "boss_share_dialog_click_mail_btn";
    public static final String BOSS_SHARE_DIALOG_CLICK_DOODLE_BTN = "boss_share_dialog_click_doodle_btn";
    public static final String BOSS_SHARE_DIALOG_SHARE_DOODLE_TO_QZONE_BTN = "boss_share_dialog_share_doodle_to_qzone_btn";
    public static final String BOSS_SHARE_DIALOG_SHARE_DOODLE_TO_QQWEIBO_BTN = "boss_share_dialog_share_doodle_to_qqweibo_btn";
    public static final String BOSS_SHARE_DIALOG_SHARE_DOODLE_TO_SINA_BTN = "boss_share_dialog_share_doodle_to_sina_btn";
    /**
     * Same literal as NEWS_ID and NEWS_ID_3; its place among the share dialog values does not tie
     * it to them in this class.
     */
    public static final String NEWS_ID_2 = "newsId";
    public static final String BOSS_SHARE_DIALOG_SHARE_DOODLE_TO_WEIXIN_BTN = "boss_share_dialog_share_doodle_to_weixin_btn";
    public static final String BOSS_SHARE_DIALOG_SHARE_DOODLE_TO_WXCIRCLE_BTN = "boss_share_dialog_share_doodle_to_wxcircle_btn";
    public static final String BOSS_SHARE_DIALOG_SHARE_DOODLE_TO_MOBLEQQ_BTN = "boss_share_dialog_share_doodle_to_mobleqq_btn";

    /**
     * BOSS_SCREEN_CAPTURE, much lower down, holds boss_screen_capture, which is the start of this
     * value and the next two, so startsWith on it matches all four.
     */
    public static final String BOSS_SCREEN_CAPTURE_CLICK_EMOJI = "boss_screen_capture_click_emoji";

    public static final String KEY_PUSH_ACTIVE_STATISTICS_LEVEL = "key_push_active_statistics_level";

    public static final String BOSS_SCREEN_CAPTURE_CLICK_LINE = "boss_screen_capture_click_line";

    public static final String BOSS_SCREEN_CAPTURE_CLOSE = "boss_screen_capture_close";

    /**
     * Each itil_load_*_time value here and ITIL_SEND_WORDS_TIME has a twin holding the same text
     * plus _result, as itil_load_channel_time has itil_load_channel_time_result. startsWith on the
     * shorter value matches both, so use equals to tell them apart.
     */
    public static final String ITIL_LOAD_CHANNEL_TIME = "itil_load_channel_time";
    public static final String ITIL_LOAD_CHANNEL_TIME_RESULT = "itil_load_channel_time_result";

    public static final String ITIL_LOAD_COMMENT_TIME = "itil_load_comment_time";
    public static final String ITIL_LOAD_COMMENT_TIME_RESULT = "itil_load_comment_time_result";


    public static final String ITIL_LOAD_DETAIL_TIME = "itil_load_detail_time";
    public static final String ITIL_LOAD_DETAIL_TIME_RESULT = "itil_load_detail_time_result";

    public static final String ITIL_SEND_WORDS_TIME = "itil_send_words_time";
    public static final String ITIL_SEND_WORDS_TIME_RESULT = "itil_send_words_time_result";

    public static final String ITIL_PLAY_VIDEO_TIME = "itil_play_video_time";

    public static final String ITIL_LOAD_REMOTE_CONFIG_TIME = "itil_load_remote_config_time";
    public static final String ITIL_LOAD_REMOTE_CONFIG_TIME_RESULT = "itil_load_remote_config_time_result";

    public static final String ITIL_LOAD_SPLASH_TIME = "itil_load_splash_time";
    public static final String ITIL_LOAD_SPLASH_TIME_RESULT = "itil_load_splash_time_result";

    /**
     * BOSS_DOWNLOADER_BEGIN, _COMPLETED and _INSTALLED are separated by CHANNEL_2, which holds the
     * same channel literal as CHANNEL; its place here changes nothing about its text.
     */
    public static final String BOSS_DOWNLOADER_BEGIN = "boss_downloader_begin";

    public static final String BOSS_DOWNLOADER_COMPLETED = "boss_downloader_completed";

    public static final String CHANNEL_2 = "channel";

    public static final String BOSS_DOWNLOADER_INSTALLED = "boss_downloader_installed";


    public static final String BOSS_APP_LIST_BANNER_CLICK = "boss_app_list_banner_click";

    public static final String BOSS_VIEW_CHANNEL_TIME = "boss_view_channel_time";

    /**
     * BOSS_CHANNEL_PREVIEW_ADD and _JUMP share boss_channel_preview_, while
     * BOSS_KEY_CHANNEL_PREVIEW_CLICK further down starts boss_key_ and falls outside that prefix.
     */
    public static final String BOSS_CHANNEL_PREVIEW_ADD = "boss_channel_preview_add";

    public static final String BOSS_CHANNEL_PREVIEW_JUMP = "boss_channel_preview_jump";

    /**
     * Holds key_device_model, a different string from BOSS_DEVICE_SCREEN_INFO_KEY_MODEL;
     * KEY_DEVICE_OS_VERSION further down is the other key_device_ value.
     */
    public static final String KEY_DEVICE_MODEL = "key_device_model";

    public static final String BOSS_EXIT_NEWS_APP = "boss_exit_news_app";

    /**
     * The boss_offline_ values run from view time to the downloader error.
     * BOSS_APP_START_FROM_NEWS_OFFLINE ends in offline rather than starting with boss_offline_, so
     * a prefix search leaves it out.
     */
    public static final String BOSS_OFFLINE_VIEW_TIME = "boss_offline_view_time";

    public static final String BOSS_OFFLINE_ONE_CHANNEL_LIST_VIEW_TIME = "boss_offline_one_channel_list_view_time";

    public static final String BOSS_OFFLINE_CLICK_MENU = "boss_offline_click_menu";

    public static final String BOSS_OFFLINE_CLICK_START_DOWNLOAD_BTN = "boss_offline_click_start_download_btn";

    public static final String BOSS_OFFLINE_ERROR_NO_NET = "boss_offline_error_no_net";

    public static final String BOSS_OFFLINE_CLICK_CANCEL_DOWNLOAD_BTN = "boss_offline_click_cancel_download_btn";

    public static final String BOSS_OFFLINE_DOWNLOAD_ALL_SUCCESS = "boss_offline_download_all_success";

    public static final String BOSS_OFFLINE_ENTER_ACTIVITY = "boss_offline_enter_activity";

    public static final String BOSS_OFFLINE_CLICK_READ_MORE = "boss_offline_click_read_more";

    public static final String BOSS_OFFLINE_ERROR_GET_DOWNLOAD_LIST_NO_NET = "boss_offline_error_get_download_list_no_net";
    public static final String BOSS_OFFLINE_ERROR_DOWNLOADER_T_ERROR = "boss_offline_error_downloader_t_error";

    /**
     * The three boss_push_receive_by_ values differ only in their last word;
     * BOSS_RECEIVE_PUSH_MSG_BY_ASSIST uses another word order and falls outside that prefix.
     */
    public static final String BOSS_PUSH_RECEIVE_BY_PUSH = "boss_push_receive_by_push";

    public static final String BOSS_PUSH_RECEIVE_BY_POLLING = "boss_push_receive_by_polling";

    public static final String BOSS_PUSH_RECEIVE_BY_HWPUSH = "boss_push_receive_by_hwpush";

    /**
     * SEQ_NUM (seq_num) and BOSS_PUSH_SEQ (boss_push_seq) only contain seq and are separate from
     * SEQ; BUTTON_NAME is camelCase and IMEI_IMSI snake_case.
     */
    public static final String BUTTON_NAME = "buttonName";
    public static final String SEQ = "seq";
    public static final String IMEI_IMSI = "imei_imsi";

    public static final String BOSS_PUSH_SEQ = "boss_push_seq";

    public static final String PUSH_SYSTEM = "pushSystem";

    public static final String IS_HAS_PIC = "isHasPic";

    /**
     * assistApp, assistID and assistStartProc differ in how the second part is capitalised (ID in
     * capitals); KEY_MANUFACTURER, declared among them, is snake_case.
     */
    public static final String ASSIST_APP = "assistApp";

    public static final String KEY_MANUFACTURER = "key_manufacturer";
    public static final String ASSIST_ID = "assistID";
    public static final String ASSIST_START_PROC = "assistStartProc";

    public static final String IS_APP_FIRST_LAUNCH_TODAY = "isAppFirstLaunchToday";
    public static final String IS_NEW_PUSH_MSG = "isNewPushMsg";


    public static final String BOSS_PUSH_CLICK_NOTIFICATION = "boss_push_click_notification";

    public static final String START_POSITION = "start_position";

    /**
     * These boss_push_ values are separate literals. BOSS_PUSH_PROCESS_START_UNNORMAL further down
     * starts with the whole of BOSS_PUSH_PROCESS_START's text, so startsWith on the shorter one
     * matches both.
     */
    public static final String BOSS_PUSH_UN_START = "boss_push_un_start";

    public static final String BOSS_PUSH_START = "boss_push_start";

    public static final String BOSS_PUSH_PROCESS_START = "boss_push_process_start";

    public static final String BOSS_PUSH_SOCKET_OK = "boss_push_socket_ok";

    public static final String BOSS_PUSH_SOCKET_ERR = "boss_push_socket_err";

    public static final String BOSS_PUSH_SEND_REGIST_PACKAGE = "boss_push_send_regist_package";

    public static final String BOSS_PUSH_GET_PUSH_NEWS = "boss_push_get_push_news";

    public static final String BOSS_PUSH_SHOW_NOTIFICATION = "boss_push_show_notification";

    public static final String PUSH_RECV_FLAG = "pushRecvFlag";

    public static final String BOSS_PUSH_SETTING_ON_REAL_TIME = "boss_push_setting_on_real_time";

    public static final String ITIL_LINE_LOG = "itil_line_log";

    public static final String BOSS_SEND_MM_RESULT = "boss_send_mm_result";

    public static final String BOSS_SEND_QQ_RESULT = "boss_send_qq_result";

    public static final String BOSS_SHARE_NEWS_RESULT = "boss_share_news_result";

    public static final String BOSS_SHARE_MINIPROGRAM = "boss_share_miniprogram";

    public static final String BOSS_LAUNCH_FROM_MINIPROGRAM = "boss_launch_from_miniprogram";

    /**
     * KEY_IMEI, BOSS_DEVICE_SCREEN_INFO_KEY_IMEI and IMEI_IMSI all contain imei but are three
     * distinct keys.
     */
    public static final String KEY_IMEI = "key_imei";

    public static final String BOSS_IMAGE_DOWNLOAD = "boss_image_download";

    /**
     * START and END are bare lower-case words. String equality looks only at content, so any other
     * start or end literal equals these.
     */
    public static final String BOSS_VIEW_DETAIL_TIME = "boss_view_detail_time";
    public static final String START = "start";
    public static final String END = "end";

    /**
     * The capital C here and the capital A in BOSS_DEPTH_BUTTONAPPEAR mean lower-casing the
     * identifier (boss_depth_buttonclick) does not reproduce the value.
     */
    public static final String BOSS_DEPTH_BUTTONCLICK = "boss_depth_buttonClick";

    public static final String BOSS_DEPTH_BUTTONAPPEAR = "boss_depth_buttonAppear";

    /**
     * ID_STR and ID_STR_2 both hold idStr. CELL_ID (cellID) and CELL_IDS (cellIDs) differ only by
     * the final s, so a slip between them compiles and yields a different key.
     */
    public static final String CHANNEL_3 = "channel";
    public static final String ID_STR = "idStr";
    public static final String CELL_ID = "cellID";
    public static final String CELL_VER = "cellVer";
    public static final String CELL_IDS = "cellIDs";

    public static final String BOSS_24HOUR_ENTRY_CLICK = "boss_24hour_entry_click";

    public static final String BOSS_24HOUR_STAY_TIME = "boss_24hour_stay_time";

    public static final String SERVICE_STATE = "serviceState";

    public static final String BOSS_24HOUR_EXPOSE = "boss_24hour_expose";

    public static final String BOSS_MODULE_ITEM_BODY_CLICK = "boss_module_item_body_click";

    /**
     * The enter value starts boss_enter_, while the focus-item and click-item values start
     * boss_focus_category_page_. The key_focus_item_* and key_click_item_* keys are plain key_
     * names, with KEY_PROTOCOL_VERSION declared among them.
     */
    public static final String BOSS_ENTER_FOCUS_CATEGORY_PAGE = "boss_enter_focus_category_page";

    public static final String BOSS_FOCUS_CATEGORY_PAGE_FOCUS_ITEM = "boss_focus_category_page_focus_item";
    public static final String KEY_FOCUS_ITEM_ID = "key_focus_item_id";
    public static final String KEY_FOCUS_ITEM_TYPE = "key_focus_item_type";

    public static final String BOSS_FOCUS_CATEGORY_PAGE_CLICK_ITEM = "boss_focus_category_page_click_item";
    /**
     * KEY_CLICK_ITEM_ID, _TYPE, _CHANNEL and _TPID all start key_click_item_, so a prefix test on
     * that stem matches four keys and none of the key_focus_item_ ones.
     */
    public static final String KEY_CLICK_ITEM_ID = "key_click_item_id";
    public static final String KEY_PROTOCOL_VERSION = "key_protocol_version";
    public static final String KEY_CLICK_ITEM_TYPE = "key_click_item_type";
    public static final String KEY_CLICK_ITEM_CHANNEL = "key_click_item_channel";

    /**
     * Item click and item focus appear under boss_recommend_tl_topic_ and again under
     * boss_special_list_topic_; the header click exists only under the first prefix.
     */
    public static final String BOSS_RECOMMEND_TL_TOPIC_ITEM_CLICK = "boss_recommend_tl_topic_item_click";

    public static final String BOSS_RECOMMEND_TL_TOPIC_ITEM_FOCUS = "boss_recommend_tl_topic_item_focus";

    public static final String BOSS_RECOMMEND_TL_TOPIC_NEWS_HEADER_CLICK = "boss_recommend_tl_topic_news_header_click";
    public static final String KEY_CLICK_ITEM_TPID = "key_click_item_tpid";

    public static final String BOSS_SPECIAL_LIST_TOPIC_ITEM_CLICK = "boss_special_list_topic_item_click";

    public static final String BOSS_SPECIAL_LIST_TOPIC_ITEM_FOCUS = "boss_special_list_topic_item_focus";

    /**
     * BOSS_RSS_CHLID, _CAT_ID and _IS_LOGIN carry boss_rss_ like the click values after them, so
     * the prefix does not separate key names from the rest.
     */
    public static final String BOSS_RSS_CHLID = "boss_rss_chlid";

    public static final String BOSS_RSS_CAT_ID = "boss_rss_cat_id";

    public static final String BOSS_RSS_IS_LOGIN = "boss_rss_is_login";

    public static final String BOSS_RSS_CLICK_TAB = "boss_rss_click_tab";

    /**
     * pushId here has a lower-case d; LocalPushKeys.PUSH_ID holds pushID and PUSH_IDS holds
     * pushIDs. String.equals treats pushId and pushID as different.
     */
    public static final String PUSH_ID = "pushId";

    public static final String BOSS_RSS_CLICK_CANCEL_BTN = "boss_rss_click_cancel_btn";

    public static final String BOSS_RSS_CLICK_MENU = "boss_rss_click_menu";

    public static final String BOSS_RSS_CLICK_READ_MORE_BTN = "boss_rss_click_read_more_btn";

    public static final String BOSS_RSS_CLICK_SEND_MSG_TO_WRITOR = "boss_rss_click_send_msg_to_writor";

    public static final String BOSS_RSS_CLICK_HISTORY = "boss_rss_click_history";

    public static final String BOSS_RSS_CLICK_MEDIA_CARD = "boss_rss_click_media_card";
    public static final String BOSS_RSS_SOMEONE_S_COUNT = "boss_rss_someone_s_count";

    /**
     * All lower case (userid), unlike camelCase ids such as newsId and mediaID.
     */
    public static final String USERID = "userid";

    public static final String MY_RSS_COUNT = "myRssCount";

    public static final String KEY_DEVICE_OS_VERSION = "key_device_os_version";

    public static final String BOSS_SETTING_LOGINFROM_RSS = "boss_setting_loginfrom_rss";

    /**
     * These write myfocus as one word, while BOSS_MY_FOCUS_QA_CELL_CLICK, BOSS_MY_FOCUS_ITEM_CLICK
     * and BOSS_RECOMMEND_TAB_CLICK_MY_FOCUS write my_focus; one search does not find both
     * spellings.
     */
    public static final String BOSS_ENTER_MYFOCUS_PAGE = "boss_enter_myfocus_page";

    public static final String BOSS_MYFOCUS_PAGE_CLICK_FOCUS_ITEM = "boss_myfocus_page_click_focus_item";
    /**
     * Like BOSS_KEY_OF_TOPIC_ITEM and BOSS_KEY_OF_RELATED_TOPIC_ITEM below, these key-like names
     * still start with boss_.
     */
    public static final String BOSS_KEY_OF_FOCUS_ITEM = "boss_key_of_focus_item";
    public static final String BOSS_TYPE_OF_FOCUS_ITEM = "boss_type_of_focus_item";

    public static final String BOSS_TOPIC_AGGREGATION_PAGE_CLICK_TOPIC_FOCUS_BUTTON_TO_ADD_FOCUS = "boss_topic_aggregation_page_click_topic_focus_button_to_add_focus";

    public static final String BOSS_TOPIC_AGGREGATION_PAGE_CLICK_RELATED_TOPIC_FOCUS_BUTTON_TO_ADD_FOCUS = "boss_topic_aggregation_page_click_related_topic_focus_button_to_add_focus";

    public static final String BOSS_TOPIC_AGGREGATION_PAGE_CLICK_RELATED_TOPIC_CELL = "boss_topic_aggregation_page_click_related_topic_cell";
    public static final String BOSS_KEY_OF_TOPIC_ITEM = "boss_key_of_topic_item";

    public static final String STATUS_TYPE = "status_type";

    public static final String BOSS_KEY_OF_RELATED_TOPIC_ITEM = "boss_key_of_related_topic_item";

    public static final String PUSH_CHANNEL_STATE = "pushChannelState";

    public static final String BOSS_TOPIC_PAGE_FOCUS = "boss_topic_page_focus";

    /**
     * The capital P in longPress is the only upper-case letter in the value.
     */
    public static final String BOSS_TAB_LONGPRESS_SORT = "boss_tab_longPress_sort";

    /**
     * Three families follow: boss_my_comment_, boss_at_comment_ and boss_comment_list_. They share
     * suffixes such as _click_copy_btn, but not every suffix appears in all three (_click_del_btn
     * has no at_comment form here), so swapping the family part of a known value can give a string
     * no field holds.
     */
    public static final String BOSS_MY_COMMENT_CLICK_ORIGINAL_ARTICLE_BTN = "boss_my_comment_click_original_article_btn";

    public static final String BOSS_MY_COMMENT_CLICK_UP_ONE_COMMENT_BTN = "boss_my_comment_click_up_one_comment_btn";


    public static final String BOSS_MY_COMMENT_CLICK_TRAN_COMMENT_BTN = "boss_my_comment_click_tran_comment_btn";
    public static final String BOSS_MY_COMMENT_CLICK_COPY_BTN = "boss_my_comment_click_copy_btn";
    public static final String BOSS_MY_COMMENT_CLICK_REPORT_BTN = "boss_my_comment_click_report_btn";
    public static final String BOSS_MY_COMMENT_CLICK_DEL_BTN = "boss_my_comment_click_del_btn";
    public static final String BOSS_MY_COMMENT_CLICK_HEADER_BTN = "boss_my_comment_click_header_btn";
    public static final String BOSS_MY_COMMENT_CLICK_NAME_BTN = "boss_my_comment_click_name_btn";
    /**
     * Declared inside the my_comment block but unrelated to it by text; secondary_channel_id is
     * snake_case, whereas CHANNEL_ID holds channelId.
     */
    public static final String SECONDARY_CHANNEL_ID = "secondary_channel_id";
    public static final String BOSS_MY_COMMENT_CLICK_FULLSCREEN_BTN = "boss_my_comment_click_fullscreen_btn";

    public static final String BOSS_AT_COMMENT_CLICK_ORIGINAL_ARTICLE_BTN = "boss_at_comment_click_original_article_btn";

    public static final String BOSS_AT_COMMENT_CLICK_UP_ONE_COMMENT_BTN = "boss_at_comment_click_up_one_comment_btn";


    public static final String BOSS_AT_COMMENT_CLICK_TRAN_COMMENT_BTN = "boss_at_comment_click_tran_comment_btn";
    public static final String BOSS_AT_COMMENT_CLICK_COPY_BTN = "boss_at_comment_click_copy_btn";
    public static final String BOSS_AT_COMMENT_CLICK_REPORT_BTN = "boss_at_comment_click_report_btn";

    public static final String BOSS_AT_COMMENT_CLICK_HEADER_BTN = "boss_at_comment_click_header_btn";
    public static final String BOSS_AT_COMMENT_CLICK_ITEM = "boss_at_comment_click_item";
    public static final String BOSS_AT_COMMENT_CLICK_NAME_BTN = "boss_at_comment_click_name_btn";
    public static final String BOSS_AT_COMMENT_CLICK_FULLSCREEN_BTN = "boss_at_comment_click_fullscreen_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_UP_ONE_COMMENT_BTN = "boss_comment_list_click_up_one_comment_btn";

    /**
     * Pairs by prefix with BOSS_PUSH_REGISTER_FAIL further down; the success word here is succeed,
     * so the value shares nothing with IS_SUCCESS (is_success).
     */
    public static final String BOSS_PUSH_REGISTER_SUCCEED = "boss_push_register_succeed";

    public static final String BOSS_COMMENT_LIST_CLICK_TRAN_COMMENT_BTN = "boss_comment_list_click_tran_comment_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_COPY_BTN = "boss_comment_list_click_copy_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_REPORT_BTN = "boss_comment_list_click_report_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_DEL_BTN = "boss_comment_list_click_del_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_SETTOP_BTN = "boss_comment_list_click_settop_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_SETNORMAL_BTN = "boss_comment_list_click_setnormal_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_SENDMSG_BTN = "boss_comment_list_click_sendmsg_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_HEADER_BTN = "boss_comment_list_click_header_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_NAME_BTN = "boss_comment_list_click_name_btn";

    public static final String BOSS_COMMENT_LIST_CLICK_FULLSCREEN_BTN = "boss_comment_list_click_fullscreen_btn";

    public static final String BOSS_COMMENT_LIST_SHOW_OUT = "boss_comment_list_show_out";

    /**
     * Holds key_app_version, a different string from APPVER (appver) and VERSION (version).
     */
    public static final String KEY_APP_VERSION = "key_app_version";

    public static final String BOSS_MY_FOCUS_QA_CELL_CLICK = "boss_my_focus_qa_cell_click";

    public static final String BOSS_MY_MSG_CLICK_MENU = "boss_my_msg_click_menu";

    public static final String BOSS_USER_CENTER_CLICK_MENU = "boss_user_center_click_menu";

    /**
     * BOSS_MY_COMMENT_FRAGMENT and BOSS_AT_COMMENT_FRAGMENT share their middle with the click
     * families above, but they end in fragment instead of a _click_ suffix.
     */
    public static final String BOSS_MY_COMMENT_FRAGMENT = "boss_my_comment_fragment";

    public static final String BOSS_AT_COMMENT_FRAGMENT = "boss_at_comment_fragment";

    public static final String BOSS_MY_MSG_BOOK_FRAGMENT = "boss_my_msg_book_fragment";

    public static final String BOSS_SET_MY_INFO_CLICK = "boss_set_my_info_click";

    public static final String BOSS_USER_CENTER_COMPLAINTS_AND_FEEDBACK = "boss_user_center_complaints_and_feedback";

    public static final String BOSS_USER_CENTER_MY_SUGGEST = "boss_user_center_my_suggest";

    public static final String BOSS_USER_CENTER_AD_COMPLAINTS = "boss_user_center_ad_complaints";

    public static final String BOSS_PUSH_REGISTER_FAIL = "boss_push_register_fail";

    /**
     * boss_king_card_ values are spread out: this click, BOSS_KING_CARD_SDK_QUERY, and four near
     * the end. boss_king_card_user is the start of two of those others, so use equals to tell them
     * apart.
     */
    public static final String BOSS_KING_CARD_CLICK = "boss_king_card_click";

    /**
     * BOSS_MENU_SEARCH_BUTTON starts boss_menu_, not boss_search_ like the three after it;
     * QQNEWS_CLICK_HISTORY further down is a different string from BOSS_SEARCH_HISTORY.
     */
    public static final String BOSS_MENU_SEARCH_BUTTON = "boss_menu_search_button";

    public static final String BOSS_SEARCH_FUNCTION = "boss_search_function";

    public static final String BOSS_SEARCH_HOT_TOPIC = "boss_search_hot_topic";

    public static final String BOSS_SEARCH_HISTORY = "boss_search_history";

    public static final String BOSS_USER_ACTIVITY_PRESS = "boss_user_activity_press";

    /**
     * The verb comes first in each expr value, so a search for boss_get_ finds the three read
     * values but not the commit and cancel ones.
     */
    public static final String BOSS_GET_EXPR_VOTE = "boss_get_expr_vote";

    public static final String BOSS_GET_FRIENDS_EXPR = "boss_get_friends_expr";

    public static final String BOSS_GET_FRIENDS_REPLY = "boss_get_friends_reply";

    public static final String BOSS_COMMIT_EXPR_VOTE = "boss_commit_expr_vote";

    public static final String BOSS_CANCEL_EXPR_VOTE = "boss_cancel_expr_vote";

    /**
     * Original-image and save-image values appear under boss_actionbar_ and again under
     * boss_sharedialog_, with TOP_ACTIVITY between the pairs; sharedialog is one word here, unlike
     * share_dialog elsewhere.
     */
    public static final String BOSS_ACTIONBAR_GET_ORIGINAL_IMAGE = "boss_actionbar_get_original_image";

    public static final String TOP_ACTIVITY = "top_activity";

    public static final String BOSS_ACTIONBAR_SAVE_IMAGE = "boss_actionbar_save_image";

    public static final String BOSS_SHAREDIALOG_GET_ORIGINAL_IMAGE = "boss_sharedialog_get_original_image";

    public static final String BOSS_SHAREDIALOG_SAVE_IMAGE = "boss_sharedialog_save_image";

    public static final String BOSS_FINANCE_CELL_GET_DATA_FALSE = "boss_finance_cell_get_data_false";

    public static final String BOSS_FINANCE_CELL_PRESS = "boss_finance_cell_press";

    /**
     * change_press ends in _press like press itself, so an endsWith test on _press matches both
     * constellation press values.
     */
    public static final String BOSS_CONSTELLATION_CELL_PRESS = "boss_constellation_cell_press";

    public static final String BOSS_CONSTELLATION_CELL_CHANGE_PRESS = "boss_constellation_cell_change_press";

    public static final String BOSS_CONSTELLATION_CELL_EXPOSURE = "boss_constellation_cell_exposure";

    /**
     * starSign and viewTrend keep inner capitals, as do TODAY_TREND (todayTrend) and WEEK_TREND
     * (weekTrend) below.
     */
    public static final String BOSS_STARSIGN_VIEWTREND = "boss_starSign_viewTrend";

    public static final String BOSS_PUSH_FOREGROUND_SHOW_NOTIFICATION = "boss_push_foreground_show_notification";

    public static final String TODAY_TREND = "todayTrend";
    public static final String WEEK_TREND = "weekTrend";

    public static final String BOSS_MULTI_SHARE = "boss_multi_share";

    public static final String BOSS_BIG_VIDEO_ITEM_CLICK = "boss_big_video_item_click";

    public static final String BOSS_PUSH_NORMAL_ITEM_CLICK = "boss_push_normal_item_click";

    public static final String BOSS_WC_CELL_PRESS = "boss_wc_cell_press";

    public static final String BOSS_CELL_MODE_HTML5_PRESS = "boss_cell_mode_html5_press";

    public static final String BOSS_SPORTS_DETAIL_DATA_PRESS = "boss_sports_detail_data_press";

    public static final String BOSS_RELATED_VIDEOS_CLICK_PLAY = "boss_related_videos_click_play";

    public static final String BOSS_QQLIVE_CLICK_OPEN = "boss_qqlive_click_open";

    public static final String BOSS_QQLIVE_CLICK_DOWNLOAD = "boss_qqlive_click_download";

    public static final String BOSS_QNREADING_CLICK = "boss_qnreading_click";

    public static final String BOSS_NO_SD_CARD = "boss_no_sd_card";

    public static final String PAGE = "page";

    public static final String BOSS_EDITOR_WEIBO = "boss_editor_weibo";

    public static final String BOSS_USER_WEIBO_ICON = "boss_user_weibo_icon";

    public static final String BOSS_USER_WEIBO_NICK = "boss_user_weibo_nick";

    public static final String BOSS_USER_WEIBO_SOURCE = "boss_user_weibo_source";

    public static final String BOSS_RELATED_NEWS_CLICK = "boss_related_news_click";

    /**
     * MEDIA_ID holds mediaID with ID in capitals, while ENTRANCE is a single word.
     */
    public static final String BOSS_RSS_MEDIA_SUBSCRIBED = "boss_rss_media_subscribed";
    public static final String MEDIA_ID = "mediaID";
    public static final String ENTRANCE = "entrance";

    public static final String BOSS_PUSH_DISABLE_FOREGROUND = "boss_push_disable_foreground";

    /**
     * Followed by ID_STR_2 (idStr, the same interned string as ID_STR), CLICKED_FROM (clickedFrom)
     * and MEDIA (media).
     */
    public static final String BOSS_RSS_CELL_CLICKED = "boss_rss_cell_clicked";
    public static final String ID_STR_2 = "idStr";
    public static final String CLICKED_FROM = "clickedFrom";
    public static final String MEDIA = "media";

    /**
     * These generic_app values sit with the camelCase keys clickType, appID, packageName and
     * appName; PACKAGE_NAME_2 and APP_NAME_2 repeat earlier literals.
     */
    public static final String BOSS_VIDEO_DETAIL_GENERIC_APP_DOWNLOAD_OK = "boss_video_detail_generic_app_download_ok";

    public static final String BOSS_VIDEO_DETAIL_GENERIC_APP_CLICK = "boss_video_detail_generic_app_click";

    public static final String BOSS_GENERIC_APP_CLICK = "boss_generic_app_click";

    public static final String CLICK_TYPE = "clickType";
    public static final String APP_ID = "appID";
    public static final String PACKAGE_NAME_2 = "packageName";
    public static final String APP_NAME_2 = "appName";


    /**
     * appInstallFrom differs from BOSS_LIB_INSTALL_FROM (boss_lib_install_from), although both end
     * in the words install and from.
     */
    public static final String APP_INSTALL_FROM = "appInstallFrom";

    public static final String BOSS_GENERIC_APP_DOWNLOAD_OK = "boss_generic_app_download_ok";

    public static final String BOSS_AUTO_APP_DOWNLOAD_OK = "boss_auto_app_download_ok";

    public static final String KEY_PUSH_ACTIVE_STATISTICS_NOTIFICATION_COUNT = "key_push_active_statistics_notification_count";

    public static final String BOSS_APP_INSTALL_CLICK = "boss_app_install_click";

    /**
     * Keeps detailView and APP in their own case; BOSS_DETAILVIEW_QQNEWSPRODUCEDBTNCLICKED shares
     * boss_detailView_ with the capital V, so a case-sensitive prefix search must use that
     * capital.
     */
    public static final String BOSS_DETAILVIEW_DOWNLOADOROPENAPP = "boss_detailView_downloadOrOpenAPP";

    /**
     * The two appPromotion values match up to follow / disfollow, and neither is a prefix of the
     * other.
     */
    public static final String BOSS_APPPROMOTION_FOLLOWCLICKED = "boss_appPromotion_followClicked";
    public static final String BOSS_APPPROMOTION_DISFOLLOWCLICKED = "boss_appPromotion_disfollowClicked";

    public static final String BOSS_VIDEO_EXTENDBTNEXPOSURE = "boss_video_extendBtnExposure";

    public static final String BOSS_VIDEO_DETAIL_RELATED_LIST_ITEM_CLICK = "boss_video_detail_related_list_item_click";

    public static final String BOSS_WEIBO_CHANNEL_ACTIVE = "boss_weibo_channel_active";

    public static final String KEY_PUSH_HOST_ADDRESS = "key_push_host_address";

    /**
     * The click id keys beside these values (clickMatchId, clickVideoId, clickVoteId), like
     * CLICK_HSA_ID and CLICK_FLOW_ID later, share a click…Id shape but are each their own literal.
     */
    public static final String BOSS_PINS_SCORE_CLICK = "boss_pins_score_click";

    public static final String CLICK_MATCH_ID = "clickMatchId";

    public static final String BOSS_PINS_VIDEO_CLICK = "boss_pins_video_click";

    public static final String BOSS_PINS_IMGTXT_LIVE = "boss_pins_imgtxt_live";

    public static final String BOSS_IMGTXT_LIVE_VIDEO = "boss_imgtxt_live_video";

    public static final String CLICK_VIDEO_ID = "clickVideoId";

    public static final String BOSS_IMGTXT_LIVE_VOTE = "boss_imgtxt_live_vote";

    public static final String CLICK_VOTE_ID = "clickVoteId";

    /**
     * The boss_hsa_ values form exposure/click pairs for banner, text link, photos and comment;
     * declaration order carries no meaning for the values.
     */
    public static final String BOSS_HSA_BANNER_EXPOSURE = "boss_hsa_banner_exposure";

    public static final String BOSS_HSA_BANNER_CLICK = "boss_hsa_banner_click";

    public static final String BOSS_HSA_TEXT_LINK_EXPOSURE = "boss_hsa_text_link_exposure";

    public static final String BOSS_HSA_TEXT_LINK_CLICK = "boss_hsa_text_link_click";

    public static final String BOSS_HSA_PHOTOS_EXPOSURE = "boss_hsa_photos_exposure";

    public static final String BOSS_HSA_PHOTOS_CLICK = "boss_hsa_photos_click";

    public static final String BOSS_HSA_COMMENT_CLICK = "boss_hsa_comment_click";

    public static final String BOSS_HSA_COMMENT_EXPOSURE = "boss_hsa_comment_exposure";

    public static final String BOSS_CLICK_TITLE_BAR_TOPIC_EVENT = "boss_click_title_bar_topic_event";

    public static final String BOSS_ADD_FOLLOW_TOPIC_CLICK_IN_NEWSDETAIL = "boss_add_follow_topic_click_in_newsdetail";

    public static final String BOSS_ENTER_TOPIC_HOMEPAGE_CLICK_IN_NEWS_DETAIL = "boss_enter_topic_homepage_click_in_news_detail";

    public static final String TOPIC_ID = "topic_id";

    public static final String KEY_PUSH_NET_STATUS = "key_push_net_status";

    public static final String BOSS_OPEN_HOT_COMMENT_DETAIL_CLICK_IN_NEWSDETAIL = "boss_open_hot_comment_detail_click_in_newsdetail";

    /**
     * reply_id here and replyId in REPLY_ID_2 differ by the underscore and capital I, so
     * String.equals treats them as separate keys.
     */
    public static final String REPLY_ID = "reply_id";

    public static final String BOSS_ALL_COMMENT_CLICK_IN_NEWSDETAIL = "boss_all_comment_click_in_newsdetail";

    public static final String BOSS_OPEN_TOPIC_NEWS_CLICK_IN_NEWSDETAIL = "boss_open_topic_news_click_in_newsdetail";

    /**
     * These click and exposure values pair by their tails (top_special_entrance,
     * bottom_special_news). The click or exposure word comes right after boss_, so neither
     * boss_click_ nor boss_exposure_ picks out one feature.
     */
    public static final String BOSS_CLICK_TOP_SPECIAL_ENTRANCE = "boss_click_top_special_entrance";

    public static final String BOSS_CLICK_BOTTOM_SPECIAL_NEWS = "boss_click_bottom_special_news";

    public static final String BOSS_EXPOSURE_TOP_SPECIAL_ENTRANCE = "boss_exposure_top_special_entrance";

    public static final String BOSS_EXPOSURE_BOTTOM_SPECIAL_NEWS = "boss_exposure_bottom_special_news";

    public static final String BOSS_EXPOSURE_BOTTOM_TOPIC_MODULE = "boss_exposure_bottom_topic_module";

    /**
     * The tag values use four prefixes: boss_tag_view_, boss_tag_aggregation_, boss_tag_layer_ and
     * boss_mob_tag_; only the two layer values share more than boss_tag_.
     */
    public static final String BOSS_TAG_VIEW_EXPOSURE = "boss_tag_view_exposure";

    public static final String BOSS_EXPOSURE_BOTTOM_HOT_COMMENTS = "boss_exposure_bottom_hot_comments";

    public static final String BOSS_MOB_TAG_CLICK_EVENT = "boss_mob_tag_click_event";

    public static final String BOSS_TAG_AGGREGATION_ENTRANCE_CLICK = "boss_tag_aggregation_entrance_click";

    public static final String BOSS_TAG_LAYER_EXPAND = "boss_tag_layer_expand";

    public static final String BOSS_TAG_LAYER_TAB_CHANGE = "boss_tag_layer_tab_change";

    public static final String BOSS_NEWS_DETAIL_TRUTH_PLUS_COLLAPSE_CLICK = "boss_news_detail_truth_plus_collapse_click";

    public static final String BOSS_NEWS_DETAIL_EVENT_TIMELINE_MODULE_CLICK = "boss_news_detail_event_timeline_module_click";

    /**
     * No boss_ prefix; as a string constant it holds only text and performs no check of its own.
     */
    public static final String CHECK_CONTENT_MANAGER_IS_NULL_ERROR = "check_content_manager_is_null_error";

    /**
     * Declared together but sharing nothing by text. KEY_PUSH_HEAD_SEQ goes with
     * KEY_PUSH_HEAD_COMMAND further down under key_push_head_.
     */
    public static final String CLICK_HSA_ID = "clickHsaId";
    public static final String OID = "oid";
    public static final String KEY_PUSH_HEAD_SEQ = "key_push_head_seq";

    /**
     * CID_2 is plain cid while CID is cId. CHID (chid) and CHLID (chlid) differ by one letter but
     * are separate keys.
     */
    public static final String CID_2 = "cid";
    public static final String ARID = "arid";
    public static final String CHID = "chid";

    public static final String BOSS_H5_LINK_CLICK = "boss_h5_link_click";

    public static final String BOSS_LIST_FLOW_ADVERT = "boss_list_flow_advert";

    public static final String CLICK_FLOW_ID = "clickFlowId";

    /**
     * BOSS_APP_UPGRADE_DOWNLOAD_INSTALL_ERROR, declared among these, extends
     * BOSS_APP_UPGRADE_DOWNLOAD_INSTALL's text with _error, so startsWith on the shorter value
     * matches both.
     */
    public static final String BOSS_ERROR_ACCESS_NET_EXCEPTION = "boss_error_access_net_exception";

    public static final String BOSS_APP_UPGRADE_DOWNLOAD_INSTALL_ERROR = "boss_app_upgrade_download_install_error";
    public static final String BOSS_ERROR_FILE_MD5_ERROR = "boss_error_file_md5_error";
    public static final String BOSS_ERROR_FILE_EXCEPTION_ERROR = "boss_error_file_exception_error";

    public static final String BOSS_APN_CHANGE_CLICK = "boss_apn_change_click";

    public static final String BOSS_LOGIN_FROM_FAVOR = "boss_login_from_favor";

    /**
     * Starts with the full text of BOSS_GENERIC_APP_CLICK and adds _txt, so
     * startsWith(BOSS_GENERIC_APP_CLICK) matches both; APP_CLICK_TXT holds app_click_txt without
     * the boss_generic_ part.
     */
    public static final String BOSS_GENERIC_APP_CLICK_TXT = "boss_generic_app_click_txt";
    public static final String APP_CLICK_TXT = "app_click_txt";

    /**
     * Each boss_app_start_from_ value names one source, and KEY_PUSH_HEAD_COMMAND sits among them.
     * BOSS_START_APP_FROM_ICON near the end has start and app swapped, so it does not equal this
     * value and falls outside this prefix.
     */
    public static final String BOSS_APP_START_FROM_ICON = "boss_app_start_from_icon";

    public static final String BOSS_APP_START_FROM_BACKGROUND = "boss_app_start_from_background";

    public static final String BOSS_APP_START_FROM_PUSH = "boss_app_start_from_push";

    public static final String BOSS_APP_START_FROM_MM = "boss_app_start_from_mm";

    public static final String BOSS_APP_START_FROM_QQ = "boss_app_start_from_qq";

    public static final String BOSS_APP_START_FROM_OTHERS = "boss_app_start_from_others";


    public static final String KEY_PUSH_HEAD_COMMAND = "key_push_head_command";

    public static final String BOSS_APP_START_FROM_3D_PRESS = "boss_app_start_from_3d_press";

    public static final String BOSS_APP_START_FROM_NEWS_OFFLINE = "boss_app_start_from_news_offline";

    public static final String BOSS_APP_START_FROM_NEWS_SEARCH = "boss_app_start_from_news_search";

    public static final String BOSS_APP_START_FROM_EXT_READER = "boss_app_start_from_ext_reader";

    public static final String BOSS_APP_START_FROM_HOT_APP_LIST = "boss_app_start_from_hot_app_list";

    public static final String BOSS_APP_START_FROM_NEWS_GAME = "boss_app_start_from_news_game";

    /**
     * BOSS_GIF_LOAD_ERROR and BOSS_GIF_LOAD_FAIL differ only in the last word; NET_ERROR between
     * them has no prefix.
     */
    public static final String BOSS_GIF_LOAD_ERROR = "boss_gif_load_error";

    public static final String NET_ERROR = "net_error";

    public static final String BOSS_LOGIN_FROM_RSS_ADD = "boss_login_from_rss_add";

    public static final String BOSS_NO_UID_FIND_RSS = "boss_no_uid_find_rss";

    public static final String BOSS_GIF_LOAD_FAIL = "boss_gif_load_fail";

    public static final String BOSS_EXP_NEWS_LIST = "boss_exp_news_list";

    public static final String BOSS_OPEN_SO_SO_MAP = "boss_open_so_so_map";

    /**
     * boss_menu_channel_ also starts BOSS_MENU_CHANNEL_SELECT near the end.
     * KEY_CHANNEL_BEFORE_CHANGE and _AFTER_CHANGE differ only in before/after.
     */
    public static final String BOSS_MENU_CHANNEL_SET = "boss_menu_channel_set";

    public static final String BOSS_MENU_CHANNEL_CHANGE = "boss_menu_channel_change";

    public static final String KEY_CHANNEL_BEFORE_CHANGE = "key_channel_before_change";
    public static final String KEY_CHANNEL_AFTER_CHANGE = "key_channel_after_change";

    /**
     * Differs from KEY_SETTING_CLICK only in its first word. Because it starts with boss_setting_,
     * a startsWith test on that prefix matches it together with the eight setting values and the
     * loginfrom ones.
     */
    public static final String BOSS_SETTING_CLICK = "boss_setting_click";

    /**
     * CHANNEL_ID_2 and PositionExposureKeys.CHANNEL_ID hold the same literal; SEARCH_CHANNEL_ID,
     * SECONDARY_CHANNEL_ID and BOSS_CHANNEL_ADVERT_CHANNEL_ID are snake_case and not equal to it.
     */
    public static final String CHANNEL_ID = "channelId";

    public static final String BOSS_FAVORITES_READ_NEWS = "boss_favorites_read_news";

    public static final String KEY_SETTING_CLICK = "key_setting_click";

    public static final String KEY_FAVOURITE_NEWS_ID = "key_favourite_news_id";

    /**
     * boss_follow_ starts all four values here; boss_follow_click is not a prefix of any of the
     * others.
     */
    public static final String BOSS_FOLLOW_ITEM_CLICK = "boss_follow_item_click";

    public static final String BOSS_FOLLOW_CLICK = "boss_follow_click";

    public static final String BOSS_FOLLOW_CANCLE_CLICK = "boss_follow_cancle_click";

    public static final String BOSS_FOLLOW_START_NEWS = "boss_follow_start_news";

    /**
     * These share boss_detail_ with the emoji and photo values much lower down; gotocomment is
     * written as one word.
     */
    public static final String BOSS_DETAIL_MUSIC_CLICK = "boss_detail_music_click";

    public static final String BOSS_DETAIL_FOCUS_CLICK = "boss_detail_focus_click";

    public static final String BOSS_DETAIL_BOTTOM_GOTOCOMMENT_CLICK = "boss_detail_bottom_gotocomment_click";

    public static final String BOSS_DETAIL_COMMENT_EDIT_CLICK = "boss_detail_comment_edit_click";

    /**
     * boss_video_album_ also starts the two _VIDEO_PLAY_FROM_ values later on, while
     * BOSS_VIDEOALBUM_VIEWMORE_* write videoalbum as one word and fall outside the prefix.
     */
    public static final String BOSS_VIDEO_ALBUM_LIST_CLICK_PLAY = "boss_video_album_list_click_play";

    public static final String BOSS_VIDEO_ALBUM_PLAY_BTN_CLICK = "boss_video_album_play_btn_click";

    public static final String BOSS_VIDEO_ALBUM_AUTO_PLAY = "boss_video_album_auto_play";

    /**
     * Four boss_safemode_ values, with safemode and uploadlog each written as one word.
     */
    public static final String BOSS_SAFEMODE_RESTORE = "boss_safemode_restore";

    public static final String BOSS_SAFEMODE_REINSTALL = "boss_safemode_reinstall";

    public static final String BOSS_SAFEMODE_UPLOADLOG = "boss_safemode_uploadlog";

    public static final String BOSS_SAFEMODE_ENTER = "boss_safemode_enter";

    public static final String BOSS_APP_USE_TIME = "boss_app_use_time";

    /**
     * NETWORK_TYPE, declared among these debug_ values, does not share their prefix.
     */
    public static final String DEBUG_DELETE_TRACE_NEW_DIV_DOT = "debug_delete_trace_new_div_dot";

    public static final String DEBUG_DELETE_PATH_NEW_DIV_DOT = "debug_delete_path_new_div_dot";

    public static final String NETWORK_TYPE = "network_type";

    public static final String DEBUG_DELETE_STACK = "debug_delete_stack";

    /**
     * Five boss_finger_search_ values, none a prefix of another, so equals and startsWith give the
     * same answer among them.
     */
    public static final String BOSS_FINGER_SEARCH_GET_WORD = "boss_finger_search_get_word";

    public static final String BOSS_FINGER_SEARCH_START_QUERY = "boss_finger_search_start_query";

    public static final String BOSS_FINGER_SEARCH_SHOW_BAR = "boss_finger_search_show_bar";

    public static final String BOSS_FINGER_SEARCH_COPY_EVENT = "boss_finger_search_copy_event";

    public static final String BOSS_FINGER_SEARCH_NEWS_QUERY = "boss_finger_search_news_query";

    /**
     * deep_clear uses two words here, while the boss_deepclean_ values further down use one, so
     * the two sets share only boss_deep.
     */
    public static final String BOSS_DEEP_CLEAR_CLICK_BUTTON = "boss_deep_clear_click_button";

    public static final String BOSS_DEEP_CLEAR_CLICK_DOWN = "boss_deep_clear_click_down";

    public static final String BOSS_DEEP_CLEAR_CLICK_CLEAR = "boss_deep_clear_click_clear";

    public static final String BOSS_DEEP_CLEAR_CLICK_LOW = "boss_deep_clear_click_low";

    /**
     * This value is the start of the five after it, so startsWith(BOSS_JS_CALL_ERROR) matches all
     * six. The addJavascriptInterface one keeps the capitals of the WebView method name.
     */
    public static final String BOSS_JS_CALL_ERROR = "boss_js_call_error";

    public static final String BOSS_JS_CALL_ERROR_JSON_STR = "boss_js_call_error_json_str";

    public static final String BOSS_JS_CALL_ERROR_URL = "boss_js_call_error_url";

    public static final String BOSS_JS_CALL_ERROR_MSG = "boss_js_call_error_msg";

    public static final String BOSS_JS_CALL_ERROR_ADDJAVASCRIPTINTERFACE = "boss_js_call_error_addJavascriptInterface";

    public static final String BOSS_JS_CALL_ERROR_ADD_CLASS = "boss_js_call_error_add_class";

    /**
     * BACK_TO_WHERE lacks boss_, and BACK_TO_SUPER_LEVEL further down is camelCase
     * (backToSuperLevel), so the back-to values follow three spellings.
     */
    public static final String BOSS_BACK_TO_OTHERS = "boss_back_to_others";

    public static final String BACK_TO_WHERE = "back_to_where";

    public static final String BOSS_BACK_TO_MAIN = "boss_back_to_main";

    /**
     * This value is the start of every boss_device_screen_info_key_ value in both runs, so
     * startsWith(BOSS_DEVICE_SCREEN_INFO) is true for each of them, for example
     * boss_device_screen_info_key_width.
     */
    public static final String BOSS_DEVICE_SCREEN_INFO = "boss_device_screen_info";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_WIDTH = "boss_device_screen_info_key_width";
    /**
     * camelCase replyId, declared among the screen-info keys but unrelated to them by text.
     */
    public static final String REPLY_ID_2 = "replyId";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_HEIGHT = "boss_device_screen_info_key_height";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_DENSITY = "boss_device_screen_info_key_density";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_DENSITY_DPI = "boss_device_screen_info_key_density_dpi";

    /**
     * boss_device_screen_info_key_width is the start of boss_device_screen_info_key_width_dp, and
     * the height pair works the same way, so startsWith on the plain value matches both.
     */
    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_WIDTH_DP = "boss_device_screen_info_key_width_dp";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_HEIGHT_DP = "boss_device_screen_info_key_height_dp";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_INCHES = "boss_device_screen_info_key_inches";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_MODEL = "boss_device_screen_info_key_model";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_BRAND = "boss_device_screen_info_key_brand";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_CPU_ARCHITECTURE = "boss_device_screen_info_key_cpu_architecture";

    public static final String BOSS_DEVICE_SCREEN_INFO_KEY_CPU_PROCESSOR_NAME = "boss_device_screen_info_key_cpu_processor_name";

    /**
     * These five and BOSS_RSS_DEFAULT_LIST_OPEN_MEDIA near the top share boss_rss_default_; each
     * is its own literal.
     */
    public static final String BOSS_RSS_DEFAULT_PAGE_SHOW = "boss_rss_default_page_show";
    public static final String BOSS_RSS_DEFAULT_CHANGE_CLICK = "boss_rss_default_change_click";
    public static final String BOSS_RSS_DEFAULT_FIND_MORE_CLICK = "boss_rss_default_find_more_click";
    public static final String BOSS_RSS_DEFAULT_ADD_CLICK = "boss_rss_default_add_click";
    public static final String BOSS_RSS_DEFAULT_DEL_CLICK = "boss_rss_default_del_click";
    /**
     * EVENT_ID_MULTIDEXFAIL and EVENT_KEY_MULTIDEXFAIL differ only in id/key and use event_ rather
     * than boss_.
     */
    public static final String EVENT_ID_MULTIDEXFAIL = "event_id_multidexfail";
    public static final String EVENT_KEY_MULTIDEXFAIL = "event_key_multidexfail";
    public static final String FOCUS_DB_DOWNGRADE = "focus_db_downgrade";
    public static final String BOSS_PUSHNEWS_BACKTOLIST = "boss_pushnews_backToList";
    public static final String BOSS_ADD_24HOUR_CHANNEL = "boss_add_24hour_channel";
    /**
     * The value is not the identifier lower-cased; the text has an extra leading part before
     * err_link, so a search for the identifier's words finds it only by that ending.
     */
    public static final String ERR_LINK = "com_tencent_err_link";
    /**
     * The boss_game_app_download_ prefix covers two event-like values and four id-like ones (id,
     * package_name, news_id, chlid); BOSS_USER_CENTER_GAME_BTN_CLICK uses boss_user_center_
     * instead.
     */
    public static final String BOSS_GAME_APP_DOWNLOAD_CLICK = "boss_game_app_download_click";
    public static final String BOSS_GAME_APP_DOWNLOAD_OK = "boss_game_app_download_ok";
    public static final String BOSS_GAME_APP_DOWNLOAD_ID = "boss_game_app_download_id";
    public static final String BOSS_GAME_APP_DOWNLOAD_PACKAGE_NAME = "boss_game_app_download_package_name";
    public static final String BOSS_GAME_APP_DOWNLOAD_NEWS_ID = "boss_game_app_download_news_id";
    public static final String BOSS_GAME_APP_DOWNLOAD_CHLID = "boss_game_app_download_chlid";
    public static final String BOSS_USER_CENTER_GAME_BTN_CLICK = "boss_user_center_game_btn_click";
    public static final String BOSS_DOCUMENTARY_DETAIL_VIDEO_PLAY = "boss_documentary_detail_video_play";
    public static final String BOSS_DOCUMENTARY_DETAIL_VIEWING_TIME = "boss_documentary_detail_viewing_time";
    /**
     * hottagchange is one word here while hot_tag has underscores in the next value, so the two
     * share only boss_focus_hot.
     */
    public static final String BOSS_FOCUS_HOTTAGCHANGE = "boss_focus_hottagchange";
    public static final String BOSS_FOCUS_HOT_TAG_CLICK = "boss_focus_hot_tag_click";

    public static final String REDDOT_INFO = "reddot_info";
    /**
     * JUMPAUTSIDE_PACKAGE and JUMPAUTSIDE_TYPE drop boss_, so startsWith on boss_jumpautside_ does
     * not match them.
     */
    public static final String BOSS_JUMPAUTSIDE_RECOMMEND_DOWNLOAD = "boss_jumpautside_recommend_download";
    public static final String BOSS_JUMPAUTSIDE_RECOMMEND_INSTALLED = "boss_jumpautside_recommend_installed";
    public static final String BOSS_JUMPAUTSIDE_RECOMMEND_DOWNLOADOK = "boss_jumpautside_recommend_downloadok";
    public static final String BOSS_JUMPAUTSIDE_JUMP = "boss_jumpautside_jump";
    public static final String BOSS_JUMPAUTSIDE_SETDEFAULT = "boss_jumpautside_setdefault";
    public static final String BOSS_JUMPAUTSIDE_CHOOSELIST_SHOW = "boss_jumpautside_chooselist_show";
    public static final String BOSS_JUMPAUTSIDE_FAILED = "boss_jumpautside_failed";
    public static final String JUMPAUTSIDE_PACKAGE = "jumpautside_package";
    public static final String JUMPAUTSIDE_TYPE = "jumpautside_type";
    /**
     * The three wear_ keys do not share the boss_wearable_ prefix, but wear occurs inside
     * wearable, so a contains test on wear matches all six.
     */
    public static final String BOSS_WEARABLE_OPENINPHONE = "boss_wearable_openinphone";
    public static final String BOSS_WEARABLE_FETCHDATA = "boss_wearable_fetchdata";
    public static final String BOSS_WEARABLE_SERVICEONCREATE = "boss_wearable_serviceoncreate";
    public static final String WEAR_VERSION = "wear_version";
    public static final String WEAR_HARDWARE = "wear_hardware";
    public static final String WEAR_SOFTWARE = "wear_software";
    /**
     * Here the two boss_channel_advert_ values are the id-like names, and the two channel_advert_
     * click and exposure values lack boss_, so the prefix cannot tell keys from events.
     */
    public static final String BOSS_CHANNEL_ADVERT_ID = "boss_channel_advert_id";
    public static final String CHANNEL_ADVERT_CLICK = "channel_advert_click";
    public static final String BOSS_CHANNEL_ADVERT_CHANNEL_ID = "boss_channel_advert_channel_id";
    public static final String CHANNEL_ADVERT_EXPOSURE = "channel_advert_exposure";
    /**
     * These extend BOSS_AUDIO_DOWNLOAD_CLICK near the top; four values start boss_audio_download,
     * so match them with equals.
     */
    public static final String BOSS_AUDIO_CHANNEL_EXPOSURE = "boss_audio_channel_exposure";
    public static final String BOSS_AUDIO_DOWNLOADSINGLE_CLICK = "boss_audio_downloadsingle_click";
    public static final String BOSS_AUDIO_PLAYED = "boss_audio_played";
    public static final String BOSS_AUDIO_PLAYMODECHANGE_CLICK = "boss_audio_playmodechange_click";
    public static final String BOSS_AUDIO_DOWNLOAD20_CLICK = "boss_audio_download20_click";
    public static final String BOSS_AUDIO_DOWNLOADMANAGER_CLICK = "boss_audio_downloadmanager_click";

    /**
     * Each qqnews_jsapi_ value ends in a camelCase action name; only the share one is all lower
     * case.
     */
    public static final String QQNEWS_JSAPI_OPENH5INWEIXIN = "qqnews_jsapi_openH5InWeixin";
    /**
     * A1 near the end is initialised from this field; both are constant variables, so A1 holds the
     * same interned string and javac inlines the literal wherever either name is used.
     */
    public static final String QQNEWS_JSAPI_SHARE = "qqnews_jsapi_share";
    public static final String QQNEWS_JSAPI_AWARDGETAWARDINFO = "qqnews_jsapi_awardGetAwardInfo";
    public static final String QQNEWS_JSAPI_AWARDSTOREUSERADDRESS = "qqnews_jsapi_awardStoreUserAddress";
    /**
     * Three spellings of url exist among keys: webViewUrl and openUrl here, imageURL above, and
     * pic_url and link_url below.
     */
    public static final String WEB_VIEW_URL = "webViewUrl";
    public static final String OPEN_URL = "openUrl";
    public static final String SCHEMA_REPORT_LOG = "schema_report_log";
    /**
     * The egg value's text is the start of the eggoperations value a few lines down, so startsWith
     * on the shorter one matches both.
     */
    public static final String QQNEWS_HOLIDAYGIFT_FLOWER = "qqnews_holidaygift_flower";
    public static final String QQNEWS_HOLIDAYGIFT_REFRESHGIF = "qqnews_holidaygift_refreshgif";
    public static final String QQNEWS_HOLIDAYGIFT_EGG = "qqnews_holidaygift_egg";
    public static final String PIC_URL = "pic_url";
    public static final String LINK_URL = "link_url";
    /**
     * With these, four fields hold channel and three hold from (FROM, FROM_2, AppLaunchKeys.FROM),
     * all sharing interned objects.
     */
    public static final String CHANNEL_4 = "channel";
    public static final String FROM_2 = "from";
    public static final String QQNEWS_HOLIDAYGIFT_EGGOPERATIONS = "qqnews_holidaygift_eggoperations";
    public static final String OPT_TYPE = "opt_type";
    /**
     * OPERATION, BACK_TO_SUPER_LEVEL, GO_TO_DEEPER_LEVEL and ENTER_BACKGROUND after it are
     * camelCase words; NEWS_ID_3 and ARTICLE_TYPE_2 sit between.
     */
    public static final String QQNEWS_PUSHDETAILVIEW_USEROPERATION = "qqnews_pushDetailView_userOperation";
    public static final String NEWS_ID_3 = "newsId";
    public static final String ARTICLE_TYPE_2 = "articleType";
    public static final String OPERATION = "operation";
    public static final String BACK_TO_SUPER_LEVEL = "backToSuperLevel";
    public static final String GO_TO_DEEPER_LEVEL = "goToDeeperLevel";
    public static final String ENTER_BACKGROUND = "enterBackground";
    public static final String BOSS_PUSH_PROCESS_START_UNNORMAL = "boss_push_process_start_unnormal";
    /**
     * The value is the identifier in upper case, unlike its lower-case neighbours, so
     * String.equals against boss_video_play_click returns false.
     */
    public static final String BOSS_VIDEO_PLAY_CLICK = "BOSS_VIDEO_PLAY_CLICK";

    public static final String NEWSAPP_INDEX_AD_CLICK = "newsapp_index_ad_click";
    public static final String NEWSAPP_INDEX_AD_SHOW = "newsapp_index_ad_show";
    /**
     * The two play-from values match up to from_ and share boss_video_album_ with the album values
     * above.
     */
    public static final String BOSS_VIDEO_ALBUM_VIDEO_PLAY_FROM_MICROMSG = "boss_video_album_video_play_from_micromsg";
    public static final String BOSS_VIDEO_ALBUM_VIDEO_PLAY_FROM_QQ = "boss_video_album_video_play_from_qq";
    /**
     * REQ_RESULT and REQ_PARAMS keep only the req_ stem of this value, without the boss_ part.
     */
    public static final String BOSS_WX_REQ_OPENURL = "boss_wx_req_openurl";
    public static final String REQ_RESULT = "req_result";
    public static final String REQ_PARAMS = "req_params";
    /**
     * Unprefixed snake_case keys, followed by BOSS_PLUGIN_FILE_ERR_REPORT, which starts
     * boss_plugin_ like the plugin values near the top.
     */
    public static final String ROOT_DIR = "root_dir";
    public static final String PACKAGE_ROOT = "package_root";
    public static final String PLUGIN_ROOT = "plugin_root";
    public static final String BOSS_PLUGIN_FILE_ERR_REPORT = "boss_plugin_file_err_report";
    /**
     * Five values start boss_assist_app_, while BOSS_PUSH_SERVICE_START_BY_ASSIST and
     * BOSS_RECEIVE_PUSH_MSG_BY_ASSIST end in assist; the camelCase ASSIST_* keys share only the
     * word.
     */
    public static final String BOSS_ASSIST_APP_PUSH_SERVICE_SUCCESS = "boss_assist_app_push_service_success";
    public static final String BOSS_ASSIST_APP_PUSH_SERVICE_FAIL = "boss_assist_app_push_service_fail";
    public static final String BOSS_ASSIST_APP_PUSH_SERVICE_STOP = "boss_assist_app_push_service_stop";
    public static final String BOSS_PUSH_SERVICE_START_BY_ASSIST = "boss_push_service_start_by_assist";
    public static final String BOSS_ASSIST_APP_NOT_INSTALLED = "boss_assist_app_not_installed";
    public static final String BOSS_ASSIST_APP_PROCESS_EXIST = "boss_assist_app_process_exist";
    public static final String BOSS_RECEIVE_PUSH_MSG_BY_ASSIST = "boss_receive_push_msg_by_assist";
    /**
     * Four boss_cvrecorder_ values, each running its words together with at most one inner
     * underscore.
     */
    public static final String BOSS_CVRECORDER_NOTREADY_BEFOREUSE = "boss_cvrecorder_notready_beforeuse";
    public static final String BOSS_CVRECORDER_STARTRECORD = "boss_cvrecorder_startrecord";
    public static final String BOSS_CVRECORDER_LOADSUCCESS = "boss_cvrecorder_loadsuccess";
    public static final String BOSS_CVRECORDER_LOADERROR = "boss_cvrecorder_loaderror";
    public static final String BOSS_STICK_NOTIFICATION_CLICKED = "boss_stick_notification_clicked";
    public static final String BOSS_STICK_NOTIFICATION_CLOSED = "boss_stick_notification_closed";
    public static final String BOSS_STICK_NOTIFICATION_OPEN = "boss_stick_notification_open";
    public static final String BOSS_STICK_NOTIFICATION_LOADDATA = "boss_stick_notification_loaddata";

    /**
     * One of four _page_visit / _page_stay_duration pairs (comment page, bottom comment page,
     * comment dialog page, comment reply page). In each pair, replacing visit with stay_duration
     * gives the duration value: comment_reply_page_visit becomes comment_reply_page_stay_duration.
     */
    public static final String COMMENT_DIALOG_PAGE_VISIT = "comment_dialog_page_visit";
    public static final String COMMENT_DIALOG_PAGE_STAY_DURATION = "comment_dialog_page_stay_duration";
    public static final String BOSS_ADD_FOCUS = "boss_add_focus";
    public static final String BOSS_MY_FOCUS_ITEM_CLICK = "boss_my_focus_item_click";
    public static final String TOPIC_ARTICLE_CLICK = "topic_article_click";
    public static final String TOPIC_PAGE_OPEN = "topic_page_open";
    public static final String ARTICLE_ID = "article_id";
    /**
     * The three fact_ values carry no boss_, and fact_progress_module_ starts two of them.
     */
    public static final String FACT_PROGRESS_MODULE_EXPOSURE = "fact_progress_module_exposure";
    public static final String FACT_COMPLETE_PROGRESS_CLICK = "fact_complete_progress_click";
    public static final String FACT_PROGRESS_MODULE_CELL_CLICK = "fact_progress_module_cell_click";
    public static final String BOSS_WEIBO_ENTRY_TXT_CLICK = "boss_weibo_entry_txt_click";
    public static final String BOSS_WEIBO_ENTRY_VIDEO_CLICK = "boss_weibo_entry_video_click";
    public static final String BOSS_WEIBO_END_PUBLISH_CLICK_AT_TOPIC = "boss_weibo_end_publish_click_at_topic";
    public static final String BOSS_ARTICLE_TAB_CLICK = "boss_article_tab_click";
    /**
     * topic_choice_click is the start of topic_choice_click_img_show_big, so startsWith on it
     * matches both; BOSS_TOPIC_CHOICE_VOTE begins with boss_ and falls outside the topic_choice_
     * prefix.
     */
    public static final String TOPIC_CHOICE_CLICK = "topic_choice_click";
    public static final String BOSS_TOPIC_LIST_PAGE_CELL_CLICK = "boss_topic_list_page_cell_click";
    public static final String TOPIC_SHOW_DURATION = "topic_show_duration";
    public static final String TOPIC_CHOICE_CLICK_IMG_SHOW_BIG = "topic_choice_click_img_show_big";
    public static final String TOPIC_CHOICE_TIMELINE_CLICK = "topic_choice_timeline_click";
    public static final String BOSS_TOPIC_CHOICE_VOTE = "boss_topic_choice_vote";
    public static final String TOPIC_CHOICE_VOTE_CLICK = "topic_choice_vote_click";
    /**
     * These two and RECOMMEND_SEARCH_DISCOVERY_ITEM_EXPOSE much lower down share
     * recommend_search_discovery_item_.
     */
    public static final String RECOMMEND_TAB_SEARCH_BTN_CLICK = "recommend_tab_search_btn_click";
    public static final String RECOMMEND_SEARCH_DISCOVERY_ITEM_FOCUS = "recommend_search_discovery_item_focus";
    public static final String RECOMMEND_SEARCH_DISCOVERY_ITEM_CLICK = "recommend_search_discovery_item_click";

    /**
     * These three hold upper-case text equal to their identifiers, so lower-case forms are
     * different strings. TL_VIDEO_EXPOSURE is also the tail of NON_TL_VIDEO_EXPOSURE, so an
     * endsWith test on it matches both.
     */
    public static final String BOSS_LIKE_OR_COLLECT_CLICK = "BOSS_LIKE_OR_COLLECT_CLICK";
    public static final String TL_VIDEO_EXPOSURE = "TL_VIDEO_EXPOSURE";
    public static final String NON_TL_VIDEO_EXPOSURE = "NON_TL_VIDEO_EXPOSURE";
    public static final String SEQ_NUM = "seq_num";
    /**
     * PAGE_INFO holds pageInfo, while PositionExposureKeys.PAGE_INFO holds page_info, so the outer
     * and nested fields of the same name give different keys.
     */
    public static final String PAGE_ID = "pageId";
    public static final String PAGE_INFO = "pageInfo";
    /**
     * Repeats CHANNEL_ID's channelId literal.
     */
    public static final String CHANNEL_ID_2 = "channelId";
    /**
     * Four distinct strings end in chlid: this one, CHLID, BOSS_RSS_CHLID and
     * BOSS_GAME_APP_DOWNLOAD_CHLID.
     */
    public static final String KEY_NEWS_CHLID = "key_news_chlid";
    /**
     * The live_ values have no boss_ prefix. LIVE_VIDEO_TYPE (live_video_type) differs from
     * LIVE_DETAIL_VIDEO_TYPE only by detail_, and LIVE_TYPE is camelCase liveType.
     */
    public static final String LIVE_MAIN_EXPOSE = "live_main_expose";
    public static final String LIVE_FORECAST_EXPOSE = "live_forecast_expose";
    public static final String LIVE_CELL_CLICK = "live_cell_click";
    public static final String LIVE_SHARE_CLICK = "live_share_click";
    public static final String LIVE_MORE_ITEM_CLICK = "live_more_item_click";
    public static final String LIVE_DETAIL_VIDEO_TYPE = "live_detail_video_type";
    /**
     * Contains number and upload in the opposite order from LIVE_ZAN_NUMBER_UPLOAD above it.
     */
    public static final String LIVE_ZAN_NUMBER_UPLOAD = "live_zan_number_upload";
    public static final String KEY_UPLOAD_NUMBER = "key_upload_number";
    public static final String BOSS_COMMENT_PAGE_MEDIA_CLICK = "boss_comment_page_media_click";
    public static final String BOSS_COMMENT_PAGE_MEAIA_SUBSCRIBE = "boss_comment_page_meaia_subscribe";
    public static final String BOSS_COMMENT_WRITING_VIEW_BTN_INPUT = "boss_comment_writing_view_btn_input";
    public static final String ROSE_LIVE_PAGE_VISIT = "rose_live_page_visit";
    public static final String LIVE_VIDEO_TYPE = "live_video_type";
    public static final String LIVE_VIDEO_LANDSCAPE = "live_video_landscape";
    /**
     * Shortens recommend to recmd, while RECOMMEND_TAB_SEARCH_BTN_CLICK uses the full word, so the
     * two values share no prefix.
     */
    public static final String BOSS_RECMD_TAB_SEARCH = "boss_recmd_tab_search";
    public static final String COMMENT_REPLY_PAGE_VISIT = "comment_reply_page_visit";
    public static final String COMMENT_REPLY_PAGE_STAY_DURATION = "comment_reply_page_stay_duration";
    public static final String COMMENT_PAGE_VISIT = "comment_page_visit";

    public static final String BOSS_SEARCH_MORE_NET_NEWS_PAGE_ITEM_CLICK = "boss_search_more_net_news_page_item_click";
    public static final String BOSS_CELL_EXPAND_OR_COLLAPSE = "boss_cell_expand_or_collapse";
    /**
     * BOSS_INTEREST_JUMP_TO_NEXT and BOSS_INTEREST_SUBMIT near the end use boss_interest_ and fall
     * outside this boss_recommend_interest_page_ prefix.
     */
    public static final String BOSS_RECOMMEND_INTEREST_PAGE_SHOW = "boss_recommend_interest_page_show";
    public static final String BOSS_RECOMMEND_INTEREST_PAGE_CLICK_CONFIRM = "boss_recommend_interest_page_click_confirm";
    public static final String BOSS_RECOMMEND_INTEREST_PAGE_CLOSE = "boss_recommend_interest_page_close";
    public static final String BOSS_RECOMMEND_TAB_CLICK_MY_FOCUS = "boss_recommend_tab_click_my_focus";
    /**
     * ENTRANCE (entrance) is the start of ENTRANCE_FROM (entrance_from), so startsWith(ENTRANCE)
     * matches both.
     */
    public static final String QQNEWS_SEARCH_ENTRANCE = "qqnews_search_entrance";
    public static final String SEARCH_CHANNEL_ID = "search_channel_id";
    public static final String ENTRANCE_FROM = "entrance_from";
    public static final String SEARCH_WORD = "search_word";
    public static final String QQNEWS_CELL_EXPOSURE = "qqnews_cell_exposure";
    /**
     * FROM (from) is a case-sensitive prefix of fromChannel, fromRecommand and fromLive, so
     * startsWith(FROM) is true for each.
     */
    public static final String FROM_CHANNEL = "fromChannel";
    public static final String FROM_RECOMMAND = "fromRecommand";
    public static final String FROM_LIVE = "fromLive";
    public static final String QQNEWS_CLICK_SEARCH_BTN = "qqnews_click_search_btn";
    public static final String QQNEWS_CLICK_HISTORY = "qqnews_click_history";
    public static final String QQNEWS_CLICK_HOT_CAT = "qqnews_click_hot_cat";
    public static final String BOSS_EVENT_ZHIHU_CLICK = "boss_event_zhihu_click";
    /**
     * This value is the start of BOSS_VIDEO_ERROR_CODE and BOSS_VIDEO_ERROR_CODE_POSITION further
     * down, but not of BOSS_VIDEO_SUB_ERROR_CODE. BOSS_VIDEO_PREPARED is likewise the start of
     * BOSS_VIDEO_PREPARED_TIME.
     */
    public static final String BOSS_VIDEO_ERROR = "boss_video_error";
    public static final String BOSS_VIDEO_VID = "boss_video_vid";
    public static final String BOSS_VIDEO_CODE = "boss_video_code";
    public static final String BOSS_VIDEO_DEFINITION = "boss_video_definition";
    public static final String BOSS_VIDEO_PREPARED = "boss_video_prepared";
    public static final String BOSS_VIDEO_PREPARED_TIME = "boss_video_prepared_time";

    public static final String RECOMMEND_SEARCH_DISCOVERY_ITEM_EXPOSE = "recommend_search_discovery_item_expose";
    public static final String RECOMMEND_TOPIC_NEWS_CLICK = "recommend_topic_news_click";
    public static final String BOSS_NEWS_LIST_ITEM = "boss_news_list_item";
    public static final String NEWS_DETAIL_OM_CLICK = "news_detail_om_click";
    /**
     * BOSS_KEY_CHANNEL_PREVIEW_CLICK and BOSS_KEY_VOTE_CLICK share only boss_key_ with these, and
     * KEY_VOTE_TYPE lacks boss_.
     */
    public static final String BOSS_KEY_WORD_CLICK = "boss_key_word_click";
    public static final String BOSS_KEY_WORD_NAME = "boss_key_word_name";
    public static final String BOSS_KEY_WORD_ID = "boss_key_word_id";
    public static final String BOSS_KEY_CHANNEL_PREVIEW_CLICK = "boss_key_channel_preview_click";
    public static final String BOSS_KEY_VOTE_CLICK = "boss_key_vote_click";
    public static final String KEY_VOTE_TYPE = "key_vote_type";
    public static final String NEWS_DETAIL_OPEN_APP_EXPOSURE = "news_detail_open_app_exposure";
    public static final String NEWS_DETAIL_ZHIHU_QUESTION_EXPOSURE = "news_detail_zhihu_question_exposure";
    public static final String JUMP_URL = "jumpUrl";
    /**
     * KEY_DURATION, declared among these boss_key_live_ and boss_key_rose_live_ values, is the
     * only one without boss_.
     */
    public static final String BOSS_KEY_LIVE_DETAIL_FORECAST_BTN_CLICK = "boss_key_live_detail_forecast_btn_click";
    public static final String BOSS_KEY_SEND_DANMU_LIVE = "boss_key_send_danmu_live";
    public static final String BOSS_KEY_LIVE_DETAIL_STAY_DURATION = "boss_key_live_detail_stay_duration";
    public static final String KEY_DURATION = "key_duration";
    public static final String BOSS_KEY_LIVE_INTRODUCTION_CLICK = "boss_key_live_introduction_click";
    public static final String BOSS_KEY_LIVE_CP_HEAD_CLICK = "boss_key_live_cp_head_click";
    public static final String BOSS_KEY_ROSE_LIVE_SEND_COMMENT = "boss_key_rose_live_send_comment";
    public static final String BOSS_KEY_ROSE_LIVE_DETAIL_STAY_DURATION = "boss_key_rose_live_detail_stay_duration";
    /**
     * boss_search_all_tag_media_page_ is shared by the click-item value here and
     * BOSS_SEARCH_ALL_TAG_MEDIA_PAGE_FOCUS near the top.
     */
    public static final String BOSS_SEARCH_RESULT_PAGE_CLICK_ITEM = "boss_search_result_page_click_item";
    public static final String BOSS_SEARCH_RESULT_PAGE_CLICK_TAG_MEDIA = "boss_search_result_page_click_tag_media";
    public static final String BOSS_SEARCH_RESULT_PAGE_FOCUS = "boss_search_result_page_focus";
    public static final String BOSS_SEARCH_INTO_ALL_TAG_MEDIA_PAGE = "boss_search_into_all_tag_media_page";
    public static final String BOSS_SEARCH_ALL_TAG_MEDIA_PAGE_CLICK_ITEM = "boss_search_all_tag_media_page_click_item";

    public static final String ALVEREX_INIT_FAILED = "alverex_init_failed ";
    /**
     * These use boss_push_active_statistics_, while the keys use key_push_active_statistics_; only
     * a search for active_statistics finds both.
     */
    public static final String BOSS_PUSH_ACTIVE_STATISTICS_COMPARE = "boss_push_active_statistics_compare";
    public static final String BOSS_PUSH_ACTIVE_STATISTICS_MIPUSH = "boss_push_active_statistics_mipush";
    public static final String BOSS_SEND_BROADCAST_FAIL = "boss_send_broadcast_fail";
    /**
     * PositionExposureKeys.TIME_LONG and AppLaunchKeys.TIME_LONG also hold time_long. Inside each
     * nested class the simple name refers to that class's own field, but all three are the same
     * interned string.
     */
    public static final String TAB_RETENTION = "tab_retention";
    public static final String TAB_NAME = "tab_name";
    public static final String TIME_LONG = "time_long";
    public static final String NEWS_THIRD_CUSTOM_QUALITY = "news_third_custom_quality";
    public static final String BOSS_DB_END_TRANSACTION_EXCEPTION = "boss_db_end_transaction_exception";
    public static final String BOSS_DEEPCLEAN_PAGE_CLICK = "boss_deepclean_page_click";
    public static final String BOSS_DEEPCLEAN_INSTALL_SECURE_CLICK = "boss_deepclean_install_secure_click";
    public static final String BOSS_DEEPCLEAN_OPEN_SECURE_CLICK = "boss_deepclean_open_secure_click";
    public static final String BOSS_VIDEO_OPEN = "boss_video_open";
    public static final String INVALIDATE_DEX_INFO = "invalidate_dex_info";
    /**
     * The event's value contains AUTO_PLAY_SWITCH's text in its middle, so a contains test on
     * auto_play_switch matches both.
     */
    public static final String BOSS_WIFI_AUTO_PLAY_SWITCH_EVENT = "boss_wifi_auto_play_switch_event";
    public static final String AUTO_PLAY_SWITCH = "auto_play_switch";
    /**
     * The float notification has show, click and slide-remove values. The lock-screen click value
     * is declared further down, after the upgrade and quality blocks.
     */
    public static final String BOSS_PUSH_GOT_OTHER_APP_SOCKET_PUSH = "boss_push_got_other_app_socket_push";
    public static final String BOSS_PUSH_SHOW_OTHER_APP_PUSH_SUCCESS = "boss_push_show_other_app_push_success";
    public static final String BOSS_PUSH_SHOW_OTHER_APP_PUSH_FAIL = "boss_push_show_other_app_push_fail";
    public static final String BOSS_PUSH_QUERY_SERVER_FOR_VISUAL_NOTIFY = "boss_push_query_server_for_visual_notify";
    public static final String BOSS_PUSH_SHOW_FLOAT_NOTIFICATION = "boss_push_show_float_notification";
    public static final String BOSS_PUSH_CLICK_FLOAT_NOTIFICATION = "boss_push_click_float_notification";
    public static final String BOSS_PUSH_SLIDE_REMOVE_FLOAT_NOTIFICATION = "boss_push_slide_remove_float_notification";
    public static final String BOSS_PUSH_SHOW_LOCK_SCREEN_NOTIFICATION = "boss_push_show_lock_screen_notification";

    /**
     * This value is the start of BOSS_VIDEO_ERROR_CODE_POSITION; BOSS_VIDEO_SUB_ERROR_CODE puts
     * sub_ before error, so neither matches it by prefix.
     */
    public static final String BOSS_VIDEO_ERROR_CODE = "boss_video_error_code";
    public static final String BOSS_VIDEO_SUB_ERROR_CODE = "boss_video_sub_error_code";
    public static final String BOSS_VIDEO_ERROR_CODE_POSITION = "boss_video_error_code_position";
    /**
     * BOSS_SELECT_VID (boss_select_vid) is not equal to BOSS_VIDEO_VID or VID.
     */
    public static final String BOSS_VIDEO_MULTIPLE_LIVE_BUTTON_CLICK = "boss_video_multiple_live_button_click";
    public static final String BOSS_VIDEO_MULTIPLE_LIVE_SELECT = "boss_video_multiple_live_select";
    public static final String BOSS_SELECT_VID = "boss_select_vid";
    /**
     * The danmu_ values have no boss_ prefix; BOSS_KEY_SEND_DANMU_LIVE contains danmu only in its
     * middle.
     */
    public static final String DANMU_BOTTON_CLICK = "danmu_botton_click";
    public static final String DANMU_COMMIT = "danmu_commit";
    public static final String DANMU_STATE = "danmu_state";
    public static final String BOSS_PUSH_STATE = "boss_push_state";
    /**
     * Three boss_sharpp_ values differing only in the last word.
     */
    public static final String BOSS_SHARPP_FAIL = "boss_sharpp_fail";
    public static final String BOSS_SHARPP_CLOSE = "boss_sharpp_close";
    public static final String BOSS_SHARPP_TERMINATE = "boss_sharpp_terminate";
    /**
     * STICK_CHANNEL and CURRENT_CHANNEL are snake_case keys. The EVENT_SUB_CHANNEL_* values near
     * the end write sub_channel with an underscore, a different stem from subchannel here.
     */
    public static final String BOSS_SUBCHANNEL_CHANGE = "boss_subchannel_change";
    public static final String BOSS_SUBCHANNEL_CHOOSE_DATAERROR = "boss_subchannel_choose_dataerror";
    public static final String BOSS_SUBCHANNEL_NEEDSHOWENTRACE_BUTEMPTY = "boss_subchannel_needshowentrace_butempty";
    public static final String BOSS_SUBCHANNEL_EMPTY_RESETTODEFAULT = "boss_subchannel_empty_resettodefault";
    public static final String STICK_CHANNEL = "stick_channel";
    public static final String CURRENT_CHANNEL = "current_channel";
    /**
     * Continues the boss_app_upgrade_ values near the top and the download-install error value in
     * the middle of the file. BOSS_APP_UPGRADE_SILIENT_DOWNLOAD is the start of its _FINISH
     * sibling.
     */
    public static final String BOSS_APP_UPGRADE_SHOW = "boss_app_upgrade_show";
    public static final String BOSS_APP_UPGRADE_NOW = "boss_app_upgrade_now";
    public static final String BOSS_APP_UPGRADE_LATER = "boss_app_upgrade_later";
    public static final String BOSS_APP_UPGRADE_SILIENT_DOWNLOAD = "boss_app_upgrade_silient_download";
    public static final String BOSS_APP_UPGRADE_SILIENT_DOWNLOAD_FINISH = "boss_app_upgrade_silient_download_finish";
    public static final String BOSS_APP_UPGRADE_SILIENT_SHOW = "boss_app_upgrade_silient_show";
    public static final String BOSS_APP_UPGRADE_SILIENT_NOW = "boss_app_upgrade_silient_now";

    /**
     * The BOSS_X5_* values are split by case: these three are upper case and equal to their
     * identifiers, and the five after them are lower case.
     */
    public static final String BOSS_X5_PRE_INIT_EVENT = "BOSS_X5_PRE_INIT_EVENT";
    public static final String BOSS_X5_DISABLE_BELOW_VERSION = "BOSS_X5_DISABLE_BELOW_VERSION";
    public static final String BOSS_X5_FORCE_SYSTEM_CORE = "BOSS_X5_FORCE_SYSTEM_CORE";
    public static final String BOSS_X5_DOWNLOAD_FINISH = "boss_x5_download_finish";
    public static final String BOSS_X5_INSTALL_FINISH = "boss_x5_install_finish";
    public static final String BOSS_X5_ALLOW_DOWNLOAD = "boss_x5_allow_download";
    public static final String BOSS_X5_DISALLOW_DOWNLOAD = "boss_x5_disallow_download";
    public static final String BOSS_X5_INIT_EXCEPTION = "boss_x5_init_exception";
    public static final String COMMENT_SHARE_CLICK = "comment_share_click";
    /**
     * cgi_, push_ and img_ put their word before news_app_quality, so endsWith on news_app_quality
     * matches those three but not news_app_h5_quality.
     */
    public static final String NEWS_APP_H5_QUALITY = "news_app_h5_quality";
    public static final String CGI_NEWS_APP_QUALITY = "cgi_news_app_quality";
    public static final String PUSH_NEWS_APP_QUALITY = "push_news_app_quality";
    public static final String IMG_NEWS_APP_QUALITY = "img_news_app_quality";
    public static final String BOOS_SYSTEM_SETTING_ALLOW_NOTIFICATION = "boos_system_setting_allow_notification";
    public static final String BOOS_PUSH_PLUGIN_STAY_TIME = "boos_push_plugin_stay_time";
    public static final String BOOS_PUSH_PLUGIN_RED_POINT = "boos_push_plugin_red_point";
    public static final String BOOS_PUSH_PLUGIN_BOTTOM_BLUE_BAR = "boos_push_plugin_bottom_blue_bar";
    public static final String BOOS_PUSH_PLUGIN_START_OPEN_DETAIL_ACTIVITY = "boos_push_plugin_start_open_detail_activity";
    public static final String BOSS_START_APP_FROM_ICON = "boss_start_app_from_icon";
    /**
     * The digit 2 directly after push means these two do not start with boss_push_, so a prefix
     * test on boss_push_ misses them.
     */
    public static final String BOSS_PUSH2_BAR_SHOW = "boss_push2_bar_show";
    public static final String BOSS_PUSH2_BAR_OPERATION = "boss_push2_bar_operation";
    public static final String BOSS_DO_NOTHING_IN_DETAIL = "boss_do_nothing_in_detail";
    /**
     * These share boss_push_recommend_ with the BOSS_PUSH_RECOMMEND_PAGE_* values further down,
     * while BOSS_ENTER_PUSH_RECOMMEND_PAGE starts boss_enter_.
     */
    public static final String BOSS_PUSH_RECOMMEND_NEWS_EXPOSURE = "boss_push_recommend_news_exposure";
    public static final String BOSS_PUSH_RECOMMEND_NEWS_CLICK = "boss_push_recommend_news_click";

    public static final String BOSS_PUSH_CLICK_LOCK_SCREEN_NOTIFICATION = "boss_push_click_lock_screen_notification";
    /**
     * Joins BOSS_PUSH_SOCKET_OK and _ERR above under boss_push_socket_.
     */
    public static final String BOSS_PUSH_SOCKET_UNEXPECTED_RESET = "boss_push_socket_unexpected_reset";
    public static final String BOSS_PUSH_SOCKET_HEARTBEAT_INTERVAL_CHANGE = "boss_push_socket_heartbeat_interval_change";
    public static final String BOSS_PUSH_RENOTIFY = "boss_push_renotify";
    public static final String BOSS_PUSH_FINALIZE_EXCEPTION = "boss_push_finalize_exception";
    public static final String BOSS_CREATE_FOLDER_FAILED = "boss_create_folder_failed";
    /**
     * jump_target is snake_case while JUMP_URL is jumpUrl; the two event_ values after it share
     * only event_ and third_app.
     */
    public static final String JUMP_TARGET = "jump_target";
    public static final String EVENT_AD_OPEN_THIRD_APP = "event_ad_open_third_app";
    public static final String EVENT_BACK_FROM_THIRD_APP = "event_back_from_third_app";
    public static final String BOSS_WEBVIEW_SSL_ERROR = "boss_webview_ssl_error";
    /**
     * Two of these start with the page (article_, comment_) and two with attitude_panel_, so no
     * single prefix covers all four, though each contains attitude_panel.
     */
    public static final String BOSS_ARTICLE_ATTITUDE_PANEL_CLICK = "boss_article_attitude_panel_click";
    public static final String BOSS_COMMENT_ATTITUDE_PANEL_CLICK = "boss_comment_attitude_panel_click";
    public static final String BOSS_ATTITUDE_PANEL_ATTENTION_CLICK = "boss_attitude_panel_attention_click";
    public static final String BOSS_ATTITUDE_PANEL_SHARE_CLICK = "boss_attitude_panel_share_click";
    public static final String BOSS_NETWORK_TIPS_EXPOSURE = "boss_network_tips_exposure";
    /**
     * Five boss_sports_live_ values differing in their last words.
     */
    public static final String BOSS_SPORTS_LIVE_LOGIN = "boss_sports_live_login";
    public static final String BOSS_SPORTS_LIVE_OPEN_APP = "boss_sports_live_open_app";
    public static final String BOSS_SPORTS_LIVE_DOWNLOAD_APP = "boss_sports_live_download_app";
    public static final String BOSS_SPORTS_LIVE_ERROR = "boss_sports_live_error";
    public static final String BOSS_SPORTS_LIVE_SUCCESS = "boss_sports_live_success";
    /**
     * The two clicks share boss_runtime_permission_prompt_click_ and differ in close/next.
     */
    public static final String BOSS_RUNTIME_PERMISSION_PROMPT_EXPOSURE = "boss_runtime_permission_prompt_exposure";
    public static final String BOSS_RUNTIME_PERMISSION_PROMPT_CLICK_CLOSE = "boss_runtime_permission_prompt_click_close";
    public static final String BOSS_RUNTIME_PERMISSION_PROMPT_CLICK_NEXT = "boss_runtime_permission_prompt_click_next";
    /**
     * REG_TYPE and IS_SUCCESS after it have no prefix; is_success shares no text with the succeed
     * spelling in BOSS_PUSH_REGISTER_SUCCEED.
     */
    public static final String BOSS_UPUSH_EVENT = "boss_upush_event";
    public static final String REG_TYPE = "reg_type";
    public static final String IS_SUCCESS = "is_success";

    /**
     * This block through BOSS_RELATED_READING_MODULE_CLICK is non-final, so each field is read
     * through ReportKeys at run time and none can be a String switch case label.
     */
    public static String BOSS_QA_ANSWER_LIST_FOLLOW_CLICK = "boss_qa_answer_list_follow_click";
    public static String BOSS_QA_ANSWER_LIST_ADD_CLICK = "boss_qa_answer_list_add_click";
    public static String BOSS_QA_ANSWER_LIST_SORT_CLICK = "boss_qa_answer_list_sort_click";
    public static String BOSS_QA_ANSWER_LIST_ANSWER_CLICK = "boss_qa_answer_list_answer_click";
    public static String BOSS_QA_ANSWER_LIST_ANSWER_EXPOSURE = "boss_qa_answer_list_answer_exposure";
    public static String BOSS_QA_ANSWER_LIST_AVATOR_CLICK = "boss_qa_answer_list_avator_click";
    public static String BOSS_QA_ANSWER_LIST_SHARE_CLICK = "boss_qa_answer_list_share_click";
    public static String BOSS_QA_ANSWER_DETAIL_PAGE_EXPOSURE = "boss_qa_answer_detail_page_exposure";
    public static String BOSS_QA_ANSWER_DETAIL_PAGE_SUPPORT_CLICK = "boss_qa_answer_detail_page_support_click";
    public static String BOSS_QA_ANSWER_DETAIL_NEXT_PAGE_EXPOSURE = "boss_qa_answer_detail_next_page_exposure";
    /**
     * BOSS_QA_ANSWER_LIST_PAGE_EXPOSURE near the top, also non-final, shares this
     * boss_qa_answer_list_ prefix.
     */
    public static String BOSS_QA_ANSWER_LIST_EXPANDED = "boss_qa_answer_list_expanded";
    public static String BOSS_QA_EDITOR_TOOLBAR_B_CLICK = "boss_qa_editor_toolbar_b_click";
    public static String BOSS_QA_EDITOR_TOOLBAR_UL_CLICK = "boss_qa_editor_toolbar_ul_click";
    public static String BOSS_QA_EDITOR_TOOLBAR_DIVIDER_CLICK = "boss_qa_editor_toolbar_divider_click";
    /**
     * ANSWER_LIST_CLICK and ANSWER_LIST_EXPOSURE near the end start with the same two literals as
     * this field and the next; they are separate fields holding equal text, so either name gives
     * the same string.
     */
    public static String BOSS_MORE_RELATE_NEWS_IN_ANSWER_CLICK = "boss_more_relate_news_in_answer_click";
    public static String BOSS_MORE_RELATE_NEWS_IN_ANSWER_EXPOSURE = "boss_more_relate_news_in_answer_exposure";
    /**
     * Three boss_related_reading_module_ values: scroll, exposure and click.
     */
    public static String BOSS_RELATED_READING_MODULE_SCROLL = "boss_related_reading_module_scroll";
    public static String BOSS_RELATED_READING_MODULE_EXPOSURE = "boss_related_reading_module_exposure";
    public static String BOSS_RELATED_READING_MODULE_CLICK = "boss_related_reading_module_click";
    /**
     * Three boss_report_user_sub_icon_ values: send, result and files_exceed_limit.
     */
    public static final String BOSS_REPORT_USER_SUB_ICON_SEND = "boss_report_user_sub_icon_send";
    public static final String BOSS_REPORT_USER_SUB_ICON_RESULT = "boss_report_user_sub_icon_result";
    public static final String BOSS_REPORT_USER_SUB_ICON_FILES_EXCEED_LIMIT = "boss_report_user_sub_icon_files_exceed_limit";
    public static final String BOSS_REPLY_CONTENT_LIST_SHARE_CLICK = "boss_reply_content_list_share_click";
    public static final String BOSS_NEWS_DETAIL_READ_PERCENT_EVENT = "boss_news_detail_read_percent_event";

    /**
     * Shares push_recommend_page with the three values after it, but not a prefix; the article
     * click and exposure values differ only in the last word.
     */
    public static final String BOSS_ENTER_PUSH_RECOMMEND_PAGE = "boss_enter_push_recommend_page";
    public static final String BOSS_PUSH_RECOMMEND_PAGE_BACK_MAIN_PAGE = "boss_push_recommend_page_back_main_page";
    public static final String BOSS_PUSH_RECOMMEND_PAGE_ARTICLE_CLICK = "boss_push_recommend_page_article_click";
    public static final String BOSS_PUSH_RECOMMEND_PAGE_ARTICLE_EXPOSURE = "boss_push_recommend_page_article_exposure";
    /**
     * guesslike is one word here and guess_like in the next two, so the three share only
     * boss_guess.
     */
    public static final String BOSS_GUESSLIKE_REFRESH_COUNT = "boss_guesslike_refresh_count";
    public static final String BOSS_GUESS_LIKE_BAR_EXPOSURE = "boss_guess_like_bar_exposure";
    public static final String BOSS_GUESS_LIKE_BACK_TO_DETAIL = "boss_guess_like_back_to_detail";
    /**
     * The bare word id; String.equals compares whole strings, so it does not match keys that
     * merely contain id, such as newsId or item_id.
     */
    public static final String ID = "id";
    /**
     * boss_qa_editor_ also starts the three toolbar values above, so startsWith on it matches six
     * values.
     */
    public static final String BOSS_QA_EDITOR_EXPOSURE = "boss_qa_editor_exposure";
    public static final String BOSS_QA_EDITOR_SUBMIT = "boss_qa_editor_submit";
    public static final String BOSS_QA_EDITOR_CANCEL = "boss_qa_editor_cancel";
    public static final String BOSS_QA_ANSWER_DETAIL_EDIT_CLICKED = "boss_qa_answer_detail_edit_clicked";
    public static final String BOSS_QA_ANSWER_DETAIL_DELETE_CLICK = "boss_qa_answer_detail_delete_click";
    public static final String BOSS_QA_ANSWER_EDITOR_CANCEL_EDIT = "boss_qa_answer_editor_cancel_edit";
    /**
     * QA_WIDGET_ID_CLICK and QA_WIDGET_ID_EXPOSURE near the end insert _id_ after widget, before
     * the last word, so these shorter values are not their prefixes.
     */
    public static final String QQNEWS_ARTICLE_QA_WIDGET_CLICKED = "qqnews_article_qa_widget_clicked";
    public static final String QQNEWS_ARTICLE_QA_WIDGET_EXPLOSURE = "qqnews_article_qa_widget_explosure";
    public static final String BOSS_QA_ANSWER_DETAIL_FOLLOW_CLICK = "boss_qa_answer_detail_follow_click";
    /**
     * Non-final, unlike the QA widget values around them.
     */
    public static String BOSS_ARTICLE_ANSWER_WIDGET_CLICKED = "boss_article_answer_widget_clicked";
    public static String BOSS_ARTICLE_ANSWER_WIDGET_EXPOSURE = "boss_article_answer_widget_exposure";
    public static final String BOSS_QA_ANSWER_DETAIL_SHARE_CLICK = "boss_qa_answer_detail_share_click";
    public static final String BOSS_QA_INVITE_NOTIFY_EXPOSURE = "boss_qa_invite_notify_exposure";
    public static final String BOSS_QA_INVITE_NOTIFY_CLICKED = "boss_qa_invite_notify_clicked";
    /**
     * Holds the same literal as EVENT_QA_TAB_CLICK near the end; that one is final and this one is
     * not, so only EVENT_QA_TAB_CLICK can be a switch case label, though both give the same text.
     */
    public static String BOSS_QA_TAB_CLICK = "boss_qa_tab_click";
    public static String BOSS_WEIBO_TAB_CLICK = "boss_weibo_tab_click";
    public static String BOSS_SHORT_VIDEO_TAB_CLICK = "boss_short_video_tab_click";
    public static String BOSS_CHOICE_TAB_CLICK = "boss_choice_tab_click";

    public static final String WEIBO_PUB_VIDEO_PLAY_VIDEO_CLICK = "weibo_pub_video_play_video_click";
    /**
     * Two values start boss_select_local_media_ and two boss_select_camera_; in each pair one
     * covers a photo and one a video.
     */
    public static final String BOSS_SELECT_LOCAL_MEDIA_PHOTO = "boss_select_local_media_photo";
    public static final String BOSS_SELECT_CAMERA_TAKE_PHOTO = "boss_select_camera_take_photo";
    public static final String BOSS_SELECT_CAMERA_RECORD_VIDEO = "boss_select_camera_record_video";
    public static final String BOSS_SELECT_LOCAL_MEDIA_VIDEO = "boss_select_local_media_video";
    public static final String WEIBO_USER_FOLLOW_CLICK = "weibo_user_follow_click";
    public static final String WEIBO_USER_UNFOLLOW_CLICK = "weibo_user_unfollow_click";
    public static final String BOSS_WEIBO_DETAIL_AVATOR_CLICK = "boss_weibo_detail_avator_click";
    public static final String BOSS_WEIBO_DETAIL_FOLLOW_CLICK = "boss_weibo_detail_follow_click";
    public static final String BOSS_WEIBO_DETAIL_UNFOLLOW_CLICK = "boss_weibo_detail_unfollow_click";
    public static final String BOSS_WEIBO_DETAIL_COMMENT_CLICK = "boss_weibo_detail_comment_click";
    public static final String BOSS_WEIBO_DETAIL_ARTICLE_CLICK = "boss_weibo_detail_article_click";
    public static final String BOSS_WEIBO_DETAIL_PUBLISH_COMMENT = "boss_weibo_detail_publish_comment";
    public static final String BOSS_WEIBO_DETAIL_REPLY_COMMENT = "boss_weibo_detail_reply_comment";
    public static final String BOSS_WEIBO_DETAIL_SCROLL_TO_COMMENT = "boss_weibo_detail_scroll_to_comment";
    /**
     * Holds boss_screen_capture, the start of the three boss_screen_capture_ values near the top;
     * CHLID, ARTICLE_ID_2, EXT_INFO and ACT_NAME after it are short snake_case keys.
     */
    public static final String BOSS_SCREEN_CAPTURE = "boss_screen_capture";
    public static final String CHLID = "chlid";
    /**
     * Repeats ARTICLE_ID's article_id literal.
     */
    public static final String ARTICLE_ID_2 = "article_id";
    public static final String EXT_INFO = "ext_info";
    public static final String ACT_NAME = "act_name";
    public static final String BOSS_DELETE_WEIBO_CELL = "boss_delete_weibo_cell";
    public static final String BOSS_WEIBO_CELL_AVATOR_CLICK = "boss_weibo_cell_avator_click";
    public static final String BOSS_WEIBO_CELL_FOLLOW_CLICK = "boss_weibo_cell_follow_click";
    public static final String BOSS_WEIBO_CELL_CLICK = "boss_weibo_cell_click";

    /**
     * Emoji and photo each get an exposure/click pair under boss_detail_, the same prefix as the
     * detail values further up.
     */
    public static final String BOSS_DETAIL_EMOJI_EXPOSURE = "boss_detail_emoji_exposure";
    public static final String BOSS_DETAIL_EMOJI_CLICK = "boss_detail_emoji_click";
    public static final String BOSS_DETAIL_PHOTO_EXPOSURE = "boss_detail_photo_exposure";
    public static final String BOSS_DETAIL_PHOTO_CLICK = "boss_detail_photo_click";
    public static final String BOSS_ICON_WITH_TEXT_DATA_ERROR = "boss_icon_with_text_data_error";
    /**
     * BOSS_WEATHER_DETAIL_FAILURE starts boss_weather_ and falls outside this
     * boss_local_channel_weather_ prefix.
     */
    public static final String BOSS_LOCAL_CHANNEL_WEATHER_EXPOSURE = "boss_local_channel_weather_exposure";
    public static final String BOSS_LOCAL_CHANNEL_WEATHER_CLICK = "boss_local_channel_weather_click";
    public static final String BOSS_LOCAL_CHANNEL_WEATHER_GET_FAILURE = "boss_local_channel_weather_get_failure";
    public static final String BOSS_LOCAL_CHANNEL_WEATHER_VALID_TIME = "boss_local_channel_weather_valid_time";
    public static final String BOSS_WEATHER_DETAIL_FAILURE = "boss_weather_detail_failure";
    /**
     * boss_back_other_app_ is a different stem from BOSS_BACK_TO_OTHERS (boss_back_to_others).
     */
    public static final String BOSS_BACK_OTHER_APP_EXPOSURE = "boss_back_other_app_exposure";
    public static final String BOSS_BACK_OTHER_APP_CLICK = "boss_back_other_app_click";
    public static final String BOSS_DETAILVIEW_QQNEWSPRODUCEDBTNCLICKED = "boss_detailView_QQNewsProducedBtnClicked";
    public static final String WEIBO_RSS_AVATAR_CLICK = "weibo_rss_avatar_click";
    public static final String WEIBO_RSS_PIC_CLICK = "weibo_rss_pic_click";
    public static final String WEIBO_RSS_SUBSCRIBE_CLICK = "weibo_rss_subscribe_click";
    public static final String WEIBO_RSS_UNSUBSCRIBE_CLICK = "weibo_rss_unsubscribe_click";
    public static final String WEIBO_RSS_COMMENT_CLICK = "weibo_rss_comment_click";
    public static final String WEIBO_RSS_LIKE_CLICK = "weibo_rss_like_click";
    public static final String WEIBO_PLUS_CLICK = "weibo_plus_click";
    public static final String WEIBO_SELECT_PUB_PIC_CLICK = "weibo_select_pub_pic_click";
    public static final String WEIBO_VIEW_PUB_TEXT_PIC_PAGE = "weibo_view_pub_text_pic_page";
    public static final String WEIBO_PUB_TEXT_PIC_BTN_CLICK = "weibo_pub_text_pic_btn_click";
    public static final String WEIBO_PUB_TEXT_PIC_PAGE_ADD_PIC_CLICK = "weibo_pub_text_pic_page_add_pic_click";
    public static final String WEIBO_SELECT_PUB_VIDEO_CLICK = "weibo_select_pub_video_click";
    public static final String WEIBO_VIEW_PUB_VIDEO_PAGE = "weibo_view_pub_video_page";

    /**
     * Continues the BOSS_NBA_* values near the top. boss_nba_cell_qiu_dui_click, further down, is
     * not a prefix of this focus value, though both start boss_nba_cell_qiu_dui_.
     */
    public static final String BOSS_NBA_CELL_HUI_YUAN_CLICK = "boss_nba_cell_hui_yuan_click";
    public static final String BOSS_NBA_CELL_NBA_BBS_CLICK = "boss_nba_cell_nba_bbs_click";
    public static final String BOSS_LIVE_COUNT_TIPS_CLICK = "boss_live_count_tips_click";
    public static final String BOSS_NBA_CELL_QIU_DUI_FOCUS_CLICK = "boss_nba_cell_qiu_dui_focus_click";
    public static final String BOSS_NBA_TEAM_LIST_GO_TEAM_DETAIL = "boss_nba_team_list_go_team_detail";
    public static final String BOSS_BUTTONS_ARTICLE_CLICK = "boss_buttons_article_click";
    public static final String BOSS_ERROR_JSON = "boss_error_json";
    /**
     * clear_cache has an underscore here, while BOSS_SETTING_CLEARCACHE writes clearcache.
     */
    public static final String BOSS_CLEAR_CACHE_TIPS_EXPOSURE = "boss_clear_cache_tips_exposure";
    public static final String BOSS_CLEAR_CACHE_TIPS_CLICK = "boss_clear_cache_tips_click";
    public static final String BOSS_VIDEO_LOADING_TIME = "boss_video_loading_time";
    public static final String BOSS_HOTSPOT_REFRESH = "boss_hotspot_refresh";
    public static final String BOSS_KING_CARD_SDK_QUERY = "boss_king_card_sdk_query";
    /**
     * Then four boss_channel_choice_ values; the jump pair differs only in its last word.
     */
    public static final String BOSS_VIDEO_CHANNEL_RECOMMEND_EXPOSURE = "boss_video_channel_recommend_exposure";
    public static final String BOSS_VIDEO_CHANNEL_RECOMMEND_CLICK = "boss_video_channel_recommend_click";
    public static final String BOSS_CHANNEL_CHOICE_MODULE_EXPOSURE = "boss_channel_choice_module_exposure";
    public static final String BOSS_CHANNEL_CHOICE_JUMP_EXPOSURE = "boss_channel_choice_jump_exposure";
    public static final String BOSS_CHANNEL_CHOICE_JUMP_CLICK = "boss_channel_choice_jump_click";
    public static final String BOSS_CHANNEL_CHOICE_ITEM_CLICK = "boss_channel_choice_item_click";
    /**
     * Five boss_timeline_tv_ values; clicked and morebtn_clicked end in clicked, not click, so
     * they differ from click-style values.
     */
    public static final String BOSS_TIMELINE_TV_EXPOSURE = "boss_timeline_tv_exposure";
    public static final String BOSS_TIMELINE_TV_CLICKED = "boss_timeline_tv_clicked";
    public static final String BOSS_TIMELINE_TV_UNINTERESTED = "boss_timeline_tv_uninterested";
    public static final String BOSS_TIMELINE_TV_PLAY_DURATION = "boss_timeline_tv_play_duration";
    public static final String BOSS_TIMELINE_TV_MOREBTN_CLICKED = "boss_timeline_tv_morebtn_clicked";
    public static final String DETAIL_SHEMA_SHOW_COMMENT_DIALOG = "detail_shema_show_comment_dialog";

    public static final String BOSS_WEIBO_CELL_COMMENT_CLICK = "boss_weibo_cell_comment_click";
    public static final String BOSS_WEIBO_CELL_UPVOTE_CLICK = "boss_weibo_cell_upvote_click";
    public static final String BOSS_WEIBO_CELL_SHARE_CLICK = "boss_weibo_cell_share_click";
    public static final String BOSS_WEIBO_CELL_TOPIC_CLICKED = "boss_weibo_cell_topic_clicked";
    public static final String BOSS_SPORTS_MATCH_TAG_LIST_NEWS_CLICK = "boss_sports_match_tag_list_news_click";
    public static final String BOSS_SPORTS_MATCH_TAG_LIST_SHOW = "boss_sports_match_tag_list_show";
    public static final String BOSS_ROSE_TAB_SHOW = "boss_rose_tab_show";
    /**
     * boss_wallet_charge_ starts the charge button click and the three charge outcomes (success,
     * failed, canceled).
     */
    public static final String BOSS_WALLET_ENTRANCE_CLICK = "boss_wallet_entrance_click";
    public static final String BOSS_WALLET_PAGE_EXPOSURE = "boss_wallet_page_exposure";
    public static final String BOSS_WALLET_HELP_CLICK = "boss_wallet_help_click";
    public static final String BOSS_WALLET_CHARGE_BTN_CLICK = "boss_wallet_charge_btn_click";
    public static final String BOSS_WALLET_MY_SERVICE_CLICK = "boss_wallet_my_service_click";
    public static final String BOSS_WALLET_CHARGE_SUCCESS = "boss_wallet_charge_success";
    public static final String BOSS_WALLET_CHARGE_FAILED = "boss_wallet_charge_failed";
    public static final String BOSS_WALLET_CHARGE_CANCELED = "boss_wallet_charge_canceled";
    public static final String BOSS_WALLET_FLOAT_EXPOSURE = "boss_wallet_float_exposure";
    public static final String BOSS_WALLET_FLOAT_BACK_CLICK = "boss_wallet_float_back_click";
    public static final String BOSS_SEARCH_SESSION = "boss_search_session";
    public static final String BOSS_NBA_LIVE_SELECTED = "boss_nba_live_selected";
    public static final String BOSS_NBA_TEAM_TIP_SHOW = "boss_nba_team_tip_show";
    public static final String BOSS_NBA_TEAM_TIP_CLICK = "boss_nba_team_tip_click";
    public static final String BOSS_KING_CARD_USER = "boss_king_card_user";
    public static final String BOSS_KING_CARD_NEW_USER = "boss_king_card_new_user";
    public static final String BOSS_KING_CARD_USER_BY_SDK = "boss_king_card_user_by_sdk";
    public static final String BOSS_KING_CARD_STATE_CHANGED = "boss_king_card_state_changed";
    public static final String BOSS_NBA_CELL_QIU_DUI_CLICK = "boss_nba_cell_qiu_dui_click";

    /**
     * Starts with the full text of BOSS_MICRO_VISION_PRE_DOWNLOAD near the top, so startsWith on
     * that value matches both; pre_load is a separate stem.
     */
    public static final String BOSS_MICRO_VISION_PRE_DOWNLOAD_RESULT = "boss_micro_vision_pre_download_result";
    public static final String BOSS_MICRO_VISION_PRE_LOAD = "boss_micro_vision_pre_load";
    public static final String BOSS_MICRO_VISION_LOAD_RESULT = "boss_micro_vision_load_result";
    /**
     * Uses event_ like the EVENT_* fields further down, not boss_.
     */
    public static final String EVENT_RECOMMEND_CHANNEL_SELECT_STATE = "event_recommend_channel_select_state";
    public static final String EVENT_SPORTS_AI_DOG_CLICK = "event_sports_ai_dog_click";
    public static final String BOSS_PAGE_FLOW_REPORT = "boss_page_flow_report";
    public static final String BOSS_ADD_CHANNEL_WHEN_JUMP = "boss_add_channel_when_jump";
    public static final String BOSS_VIDEOALBUM_VIEWMORE_SHOW = "boss_videoalbum_viewmore_show";
    public static final String BOSS_VIDEOALBUM_VIEWMORE_CLICK = "boss_videoalbum_viewmore_click";
    public static final String BOSS_CALL_COUNT_TOO_MUCH = "boss_call_count_too_much";
    public static final String BOSS_TREASURE_BOX_RESULT = "boss_treasure_box_result";
    public static final String BOSS_TIMER_COUNTING = "boss_timer_counting";
    /**
     * BOSS_VIDEO_OVERLAY is the start of BOSS_VIDEO_OVERLAY_SHARE; the two next_video values after
     * them start differently.
     */
    public static final String BOSS_VIDEO_OVERLAY = "boss_video_overlay";
    public static final String BOSS_VIDEO_OVERLAY_SHARE = "boss_video_overlay_share";
    public static final String BOSS_NEXT_VIDEO_BUTTON = "boss_next_video_button";
    public static final String BOSS_PLAY_NEXT_VIDEO_MODE = "boss_play_next_video_mode";
    /**
     * The two values share the ending newuser_rp.
     */
    public static final String BOSS_POPUP_NEWUSER_RP = "boss_popup_newuser_rp";
    public static final String BOSS_TIPS_NEWUSER_RP = "boss_tips_newuser_rp";
    /**
     * BOSS_ATTENTION_TOP_HORIZONTAL_BAR, between the two boss_ishow_ values, shares no prefix with
     * them beyond boss_.
     */
    public static final String BOSS_ISHOW_FRAGMENT_PUBLISH_DIALOG = "boss_ishow_fragment_publish_dialog";
    public static final String BOSS_ATTENTION_TOP_HORIZONTAL_BAR = "boss_attention_top_horizontal_bar";
    public static final String BOSS_ISHOW_ARTICLE_FILTER_BY_PIC_SHOW_TYPE = "boss_ishow_article_filter_by_pic_show_type";
    public static final String BOSS_PUSH_CLICK_INTO_APP = "boss_push_click_into_app";
    public static final String BOSS_RECOMMEND_DIRECT_CLICK = "boss_recommend_direct_click";
    public static final String BOSS_RECOMMEND_REC_STATE = "boss_recommend_rec_state";

    /**
     * KEY_SIGN_ERROR_TYPE uses sign, not resign, so a search for resign finds this value and
     * KEY_RESIGN_MSG but not that key.
     */
    public static final String BOSS_RESIGN_ERROR = "boss_resign_error";
    public static final String KEY_RESIGN_MSG = "key_resign_msg";
    public static final String KEY_SIGN_ERROR_TYPE = "key_sign_error_type";
    /**
     * event_no_local_ starts the first two values and event_add_local_ the next two.
     */
    public static final String EVENT_NO_LOCAL_RECOMMEND = "event_no_local_recommend";
    public static final String EVENT_NO_LOCAL_SELECTED = "event_no_local_selected";
    public static final String EVENT_ADD_LOCAL_AGAIN = "event_add_local_again";
    public static final String EVENT_ADD_LOCAL_NEW_USER = "event_add_local_new_user";
    public static final String EVENT_REFUSE_ADD_LOCAL_AGAIN = "event_refuse_add_local_again ";
    public static final String EVENT_OPT_SINGLE_CITY = "event_opt_single_city";
    public static final String EVENT_REFUSE_TO_ADD_BY_MANUAL = "event_refuse_to_add_by_manual";
    public static final String EVENT_OLD_UNSELECT_CHANNEL = "event_old_unselect_channel";
    public static final String EVENT_ENTER_OPT_MODE = "event_enter_opt_mode";
    public static final String EVENT_SUB_CHANNEL_RETURN_BAR_CLICK = "enent_sub_channel_return_bar_click";
    /**
     * The three range bar values share event_sub_channel_range_bar_ and differ in close, adjust
     * and exposure.
     */
    public static final String EVENT_SUB_CHANNEL_RETURN_BAR_EXPOSURE = "event_sub_channel_return_bar_exposure";
    public static final String EVENT_SUB_CHANNEL_RANGE_BAR_CLOSE = "event_sub_channel_range_bar_close";
    public static final String EVENT_SUB_CHANNEL_RANGE_BAR_ADJUST = "event_sub_channel_range_bar_adjust";
    public static final String EVENT_SUB_CHANNEL_RANGE_BAR_EXPOSURE = "event_sub_channel_range_bar_exposure";
    public static final String BOSS_DOUBLE_TAP_LIKE_VIDEO = "boss_double_tap_like_video";
    /**
     * The two boss_app_dialog_ values differ only in the last word.
     */
    public static final String BOSS_APP_DIALOG_SHOW = "boss_app_dialog_show";
    public static final String BOSS_APP_DIALOG_CLICK = "boss_app_dialog_click";
    /**
     * boss_menu_setting_ starts four values here, and boss_menu_channel_ starts select, set and
     * change.
     */
    public static final String BOSS_MENU_SETTING_EXPOSURE = "boss_menu_setting_exposure";
    public static final String BOSS_MENU_SETTING_EDIT_STATE = "boss_menu_setting_edit_state";
    public static final String BOSS_MENU_CHANNEL_SELECT = "boss_menu_channel_select";
    public static final String BOSS_MENU_SETTING_REMOVE_CLICK = "boss_menu_setting_remove_click";
    public static final String BOSS_MENU_SETTING_ADD_CLICK = "boss_menu_setting_add_click";
    public static final String BOSS_CHANNEL_BAR_CHANNEL_CLICK = "boss_channel_bar_channel_click";

    public static final String BOSS_TOPIC_EXPOSE = "boss_topic_expose";
    /**
     * boss sits in the middle of this value, not at the start.
     */
    public static final String PUSH_GUID_BOSS_CLICK = "push_guid_boss_click";
    public static final String BOSS_INTEREST_JUMP_TO_NEXT = "boss_interest_jump_to_next";
    public static final String BOSS_INTEREST_SUBMIT = "boss_interest_submit";

    /**
     * 垂直列表位置曝光
     **/
    public final static class PositionExposureKeys {
        /**
         * POSITION_EXPOSURE is not a prefix of POSITION_SHOW_EXPOSURE because show_ comes before
         * exposure. The holder is static and final, so it is reached as PositionExposureKeys.NAME
         * and cannot be subclassed.
         */
        public static final String POSITION_EXPOSURE = "boss_position_exposure";
        public static final String POSITION_SHOW_EXPOSURE = "boss_position_show_exposure";
        public static final String POSITION = "position";
        public static final String TIME_LONG = "time_long";
        /**
         * Differs from the outer PAGE_INFO (pageInfo); inside this class the simple name PAGE_INFO
         * means page_info.
         */
        public static final String PAGE_INFO = "page_info";
        /**
         * Same channelId text as the outer CHANNEL_ID, which this field shadows inside the class.
         */
        public static final String CHANNEL_ID = "channelId";
        public static final String DETAIL_ITEM_ID = "detail_item_id";
        /**
         * Carries the boss_ prefix, unlike detail_item_id and the other key-like fields in this
         * holder.
         */
        public static final String DETAIL_BODY_BOTTOM = "boss_detail_body_bottom";
    }

    /**
     * 本地推送
     **/
    public final static class LocalPushKeys {
        /**
         * The three values keep camelCase after boss_localPush_, so their lower-case forms are
         * different strings.
         */
        public static final String LOCAL_PUSH_ENTER_NEWSDETAIL = "boss_localPush_enterNewsdetail";
        public static final String LOCAL_PUSH_NOTIFY_SUCCESS = "boss_localPush_notifySuccess";
        public static final String LOCAL_PUSH_COUNT = "boss_localPush_count";
        /**
         * TYPE and VERSION repeat the outer literals; these simple names mean the nested fields
         * here, with equal text either way.
         */
        public static final String TYPE = "type";
        public static final String VERSION = "version";
        public static final String COUNT = "count";
        /**
         * pushID is the start of pushIDs, so startsWith on it matches both; it differs from the
         * outer PUSH_ID (pushId) in the final letter's case.
         */
        public static final String PUSH_ID = "pushID";
        public static final String PUSH_IDS = "pushIDs";
    }

    /**
     * 时间线推荐请求
     **/
    public final static class TimelineRecommendKeys {
        /**
         * The value writes time_line with an underscore, and the keys after it are unprefixed
         * snake_case.
         */
        public static final String TIMELINE_REQUEST_EVENT = "time_line_recommend_request";
        public static final String ITEM_ID = "item_id";
        public static final String ALG_VERSION = "alg_version";
        public static final String RESULT_SIZE = "result_size";
        public static final String FILTER_SIZE = "filter_size";
    }

    /**
     * 详情页加载追踪
     **/
    public final static class DetailTraceKeys {
        /**
         * NET and VIEW are bare words; TRACE_INFO and STACK_INFO are different strings from the
         * outer debug_delete_ values that contain trace and stack.
         */
        public static final String NET = "net";
        public static final String VIEW = "view";
        public static final String DETAIL_LOAD_TIME_PATH = "detail_load_time_path";
        public static final String TRACE_INFO = "trace_info";
        public static final String PROBLEM_TYPE = "problem_type";
        public static final String STACK_INFO = "stack_info";
    }

    /**
     * app 冷启动，热启动
     **/
    public final static class AppLaunchKeys {
        /**
         * The two launch values differ only in cold/hot; TIME_LONG and FROM repeat outer literals
         * and shadow them inside this class.
         */
        public static final String APP_COLD_LAUNCH = "boss_app_cold_launch";
        public static final String APP_HOT_LAUNCH = "boss_app_hot_launch";
        public static final String TIME_LONG = "time_long";
        public static final String FROM = "from";
    }


    /**
     * 开屏广告
     **/
    public final static class SplashAdKeys {
        /**
         * boss_advert_id differs from the outer BOSS_CHANNEL_ADVERT_ID by the channel_ part.
         */
        public static final String ADVERT_ID = "boss_advert_id";
        public static final String SPLASH_AD = "splash_ad";
        /**
         * ENABLED, DISABLED and UNSET are ints 1, 0 and -1; UNSET is the only negative one, so
         * value < 0 singles it out. String.valueOf turns them into 1, 0 and -1 as text, equal to
         * the outer ONE, ZERO and NEG_ONE.
         */
        public static final int ENABLED = 1;
        public static final int DISABLED = 0;
        public static final int UNSET = -1;
    }

    /**
     * 错误类型
     **/
    public final static class ErrorTypeKeys {
        /**
         * The two values share error_type_ and differ only in the last word.
         */
        public static final String ERROR_TYPE_RELATIVE = "error_type_relative";
        public static final String ERROR_TYPE_ABSOLUTE = "error_type_absolute";
    }

    /**
     * 留存
     **/
    public final static class RetentionKeys {
        /**
         * news_rss_detail_retention inserts rss_, so news_detail_retention is not its prefix; all
         * three, like the outer TAB_RETENTION, end in _retention.
         */
        public static final String NEWS_DETAIL_RETENTION = "news_detail_retention";
        //我的订阅
        public static final String NEWS_RSS_DETAIL_RETENTION = "news_rss_detail_retention";
        public static final String NEWS_ERROR_RETENTION = "news_error_retention";
    }

    /**
     * 报纸上传打点
     **/
    public final static class PaperKeys {
        /**
         * boss_paper_content_ starts four of the five values; boss_paper_tab_visit is the only one
         * outside it.
         */
        public static final String PAPER_TAB_VISIT = "boss_paper_tab_visit";//Tab页进入
        public static final String PAPER_CONTENT_PULL_DOWN = "boss_paper_content_pull_down";
        public static final String PAPER_CONTENT_PULL_UP = "boss_paper_content_pull_up";
        public static final String PAPER_CONTENT_VISIT = "boss_paper_content_visit";//列表页进入
        public static final String PAPER_CONTENT_SHOW = "boss_paper_content_show";
    }

    /**
     * 分享上埋点报
     **/
    public final static class ShareKeys {
        /**
         * Share dialog names sit between short values such as copy_url, refresh, mail and
         * font_size; none is built from another, so reference each through its own field.
         */
        public static final String BOSS_SHARE_DIALOG_EXPOSURE = "boss_share_dialog_exposure";
        public static final String ALBUM_DELETE = "album_delete";
        public static final String BOSS_SHARE_CLICK_EXTENDED = "boss_share_click_extended";
        public static final String ADD_FAVOR = "add_favor";
        public static final String BOSS_SHARE_DIALOG_CLICK_SHARE_TO = "boss_share_dialog_click_share_to";
        public static final String DEL_FAVOR = "del_favor";
        /**
         * boss_share_dialog_click_ starts four values, and boss_share_dialog_click_channel_ covers
         * the id and name ones.
         */
        public static final String BOSS_SHARE_DIALOG_CLICK_CHANNEL_ID = "boss_share_dialog_click_channel_id";
        public static final String DOODLE_SINA = "doodle_sina";
        public static final String BOSS_SHARE_DIALOG_CLICK_CHANNEL_NAME = "boss_share_dialog_click_channel_name";
        /**
         * Every DOODLE_* value begins doodle_, so startsWith(DOODLE) matches all of them.
         */
        public static final String DOODLE = "doodle";
        public static final String BOSS_SHARE_DIALOG_CLICK_POSITION = "boss_share_dialog_click_position";
        public static final String DOODLE_TENCENT_WEIBO = "doodle_tencent_weibo";
        public static final String SINA = "sina";
        public static final String DOODLE_WX_CIRCLE = "doodle_wx_circle";
        public static final String WX_CIRCLE = "wx_circle";
        /**
         * The doodle_ values are whole literals, not doodle_ added to a base value: "doodle_" +
         * WX_FRIENDS gives doodle_wx_friends, which does not equal this value (doodle_wx).
         */
        public static final String DOODLE_WX = "doodle_wx";
        public static final String WX_FRIENDS = "wx_friends";
        public static final String DOODLE_WORK_WX = "doodle_work_wx";
        public static final String WORK_WX = "work_wx";
        public static final String DOODLE_MOBILE_QQ = "doodle_mobile_qq";
        public static final String QQ_WEIBO = "qq_weibo";
        public static final String CAPTURE_WX = "capture_wx";
        public static final String QQ_ZONE = "qq_zone";
        public static final String REFRESH = "refresh";
        /**
         * Inside ShareKeys the simple name QQ still reaches the outer field, because no nested
         * field is called QQ; both hold the same interned text.
         */
        public static final String QQ_2 = "qq";
        public static final String CAPTURE_WX_CIRCLE = "capture_wx_circle";
        public static final String MAIL = "mail";
        /**
         * The value ends in upper-case WX, so "capture_" + WORK_WX (capture_work_wx) is not equal
         * to it under String.equals; use this field rather than building the text.
         */
        public static final String CAPTURE_WORK_WX = "capture_work_WX";
        public static final String COPY_URL = "copy_url";
        public static final String DOODLE_QZONE = "doodle_qzone";
        public static final String FONT_SIZE = "font_size";
        public static final String NIGHT_MODE = "night_mode";
        public static final String REPORT_ARTICAL = "report_artical";
        public static final String ALBUM_EDIT = "album_edit";
        public static final String CAPTURE_MOBILE_QQ = "capture_mobile_qq";
    }

    /**
     * QA widget events that carry the widget id (the plain ones have no id).
     */
    public static final String QA_WIDGET_ID_EXPOSURE = "qqnews_article_qa_widget_id_explosure";
    /**
     * The two id widget values and the plain pair near BOSS_QA_EDITOR_* are four separate literals
     * with no prefix relation.
     */
    public static final String QA_WIDGET_ID_CLICK = "qqnews_article_qa_widget_id_clicked";

    // The my-publish page's two events (each sent with type my_publish).
    public static final String MY_PUBLISH_EVENT_X = "boss_my_publish_event_x";
    /**
     * The two values differ only in the final letter; BOSS_MY_PUBLISH_QA_DELETE_CLICK near the top
     * shares boss_my_publish_ but not boss_my_publish_event_.
     */
    public static final String MY_PUBLISH_EVENT_Y = "boss_my_publish_event_y";

    // The question tab click of the media page.
    public static final String EVENT_QA_TAB_CLICK = "boss_qa_tab_click";

    // The related news list of an answer: a click and an exposure.
    public static String ANSWER_LIST_CLICK = "boss_more_relate_news_in_answer_click";
    /**
     * Equal in text to BOSS_MORE_RELATE_NEWS_IN_ANSWER_EXPOSURE; non-final and a field of its own.
     */
    public static String ANSWER_LIST_EXPOSURE = "boss_more_relate_news_in_answer_exposure";

    // The horizontal topic list: shown, scrolled, and a topic clicked.
    public static final String TOPIC_LIST_EXPOSURE = "boss_topic_horizontal_list_exposure";
    /**
     * The three boss_topic_horizontal_list_ values end exposure, scroll and item_click.
     */
    public static final String TOPIC_LIST_SCROLL = "boss_topic_horizontal_list_scroll";
    public static final String TOPIC_LIST_ITEM_CLICK = "boss_topic_horizontal_list_item_click";

    /**
     * A page's share through the js api (the same event as QQNEWS_JSAPI_SHARE).
     */
    public static final String A1 = QQNEWS_JSAPI_SHARE;
}
