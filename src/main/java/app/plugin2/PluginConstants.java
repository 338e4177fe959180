/*
 * Holds string keys, action names, event names and integer codes shared across the plugin package,
 * with no behaviour of its own. Several constants hold equal strings, so they are interchangeable
 * wherever values are compared, and renaming a constant changes nothing while changing its value
 * does. The integer codes form a negative run covering every value from -100 to -118 and a
 * positive run covering every value from 200 to 208, and each name simply repeats its value.
 */
package app.plugin2;

public class PluginConstants {

    /**
     * Bare scheme name with no separator; SCHEME_QQNEWSDL further down carries its own "://" and
     * so can be prepended to a path as it is.
     */
    public static final String NEWSDL_SCHEME = "newsdl";

    /**
     * The numeric codes scattered through this class are named after their values, so a changed
     * value needs a changed name to stay readable; the negative codes differ from the 2xx codes by
     * sign as well as range.
     */
    public static final int CODE_NEG_107 = -107;

    public static final int CODE_206 = 206;

    public static final int CODE_207 = 207;

    public static final int CODE_208 = 208;

    /**
     * EXTRA_FROM is a prefix of EXTRA_FROM_AM, so a key check done by prefix rather than equality
     * would match both.
     */
    public static final String EXTRA_FROM = "dl.extra.from";

    public static final String EXTRA_FROM_AM = "dl.extra.from.am";

    public static final String EXTRA_NOTIFY = "dl.extra.notify";

    /**
     * 跳转目标的类名
     */
    public static final String EXTRA_CLASS = "dl.extra.class";

    /**
     * 跳转目标的包名
     */
    public static final String EXTRA_PACKAGE = "dl.extra.package";

    /**
     * 跳转目标 ActivityInfo 对象
     */
    public static final String EXTRA_ACTIVITY_INFO = "dl.extra.activity.info";

    /**
     * 跳转类型 Activity | Broadcast | Service
     */
    public static final String EXTRA_NOTIFICATION_TYPE = "dl.extra.notification.type";

    /**
     * 跳转通知 Activity
     */
    public final static String NOTIFICATION_TYPE_ACTIVITY = "dl.notification.type.activity";

    /**
     * 跳转通知 Service
     */
    public final static String NOTIFICATION_TYPE_SERVICE = "dl.notification.type.service";

    /**
     * 跳转通知 Broadcast
     */
    public final static String NOTIFICATION_TYPE_BROADCAST = "dl.notification.type.broadcast";

    /**
     * STATE_ZERO, STATE_ONE and STATE_THREE are spread through the list below, and there is no
     * constant for 2.
     */
    public static final int STATE_THREE = 3;
    /**
     * Lifecycle event names: download, install, load and init each have a _success counterpart,
     * only download also has a _failed one, and every one shares the boss_plugin_ prefix.
     */
    public static final String PLUGIN_DOWNLOAD_EVENT = "boss_plugin_download";
    public static final String PLUGIN_DOWNLOAD_SUCCESS_EVENT = "boss_plugin_download_success";
    public static final String PLUGIN_DOWNLOAD_FAILED_EVENT = "boss_plugin_download_failed";
    public static final String PLUGIN_INSTALL_EVENT = "boss_plugin_install";
    public static final String PLUGIN_INSTALL_SUCCESS_EVENT = "boss_plugin_install_success";
    public static final String PLUGIN_LOAD_EVENT = "boss_plugin_load";
    public static final String PLUGIN_LOAD_SUCCESS_EVENT = "boss_plugin_load_success";
    public static final int STATE_ZERO = 0;
    public static final String PLUGIN_INIT_EVENT = "boss_plugin_init";
    public static final int CODE_NEG_109 = -109;
    public static final String PLUGIN_INIT_SUCCESS_EVENT = "boss_plugin_init_success";
    public static final String PLUGIN_MIN_VERSION_ERROR_EVENT = "boss_plugin_min_version_error";
    /**
     * Camel-case parameter key; PluginReportUtil writes its own field as "package_name", so the
     * two keys are not interchangeable, while KEY_VERSION below equals
     * PluginReportUtil.KEY_VERSION.
     */
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_VERSION = "version";
    public static final String KEY_ERROR_CODE = "error_code";
    /**
     * Reader events pair an exposure name with click, cancel or retry names; download has both an
     * error exposure and a retry, as do the config and load errors.
     */
    public static final String READER_DOWNLOAD_EXPOSURE_EVENT = "boss_reader_plugin_download_exposure";
    public static final String READER_DOWNLOAD_CLICK_EVENT = "boss_reader_plugin_download_click";
    public static final String READER_DOWNLOAD_CANCEL_EVENT = "boss_reader_plugin_download_cancel";
    public static final String READER_DOWNLOAD_ERROR_EXPOSURE_EVENT = "boss_reader_plugin_download_error_exposure";
    public static final String READER_DOWNLOAD_RETRY_EVENT = "boss_reader_plugin_download_retry";
    public static final String READER_CONFIG_ERROR_EXPOSURE_EVENT = "boss_reader_plugin_config_error_exposure";
    public static final String READER_CONFIG_ERROR_RETRY_EVENT = "boss_reader_plugin_config_error_retry";
    public static final String READER_LOAD_ERROR_EXPOSURE_EVENT = "boss_reader_plugin_load_error_exposure";
    public static final String READER_LOAD_ERROR_RETRY_EVENT = "boss_reader_plugin_load_error_retry";
    /**
     * Values for KEY_SCENE give a channel and a jump variant for each content kind, with
     * VALUE_UNKNOWN as the remaining choice.
     */
    public static final String KEY_SCENE = "scene";
    public static final String VALUE_READER_CHANNEL = "reader_channel";
    public static final String VALUE_READER_JUMP = "reader_jump";
    public static final String VALUE_COMIC_CHANNEL = "comic_channel";
    public static final String VALUE_COMIC_JUMP = "comic_jump";
    public static final String VALUE_UNKNOWN = "unknown";
    public static final int STATE_ONE = 1;
    public static final String OSCAR_VIDEO_OUTPUT_PATH_KEY = "KEY_OSCAR_ENCODE_VIDEO_OUTPUT_RESULT_PATH";//oscar output path
    public static final String OSCAR_VIDEO_INPUT_COVER_PATH_KEY = "KEY_OSCAR_ENCODE_VIDEO_INPUT_COVER_PATH";//oscar input cover path
    public static final int CODE_NEG_108 = -108;
    /**
     * The keys from here to KEY_SHOW_TOPIC_ENTRANCE all carry the REQUEST_ prefix in their values;
     * a prefix check on "REQUEST_" picks up this run plus one picture-title key further down.
     */
    public static final String KEY_PIC_HINT_LENGTH = "REQUEST_PIC_HINT_LENGTH";
    public static final String KEY_TOPIC_ID = "REQUEST_TOPIC_ID";
    public static final String KEY_TOPIC_NAME = "REQUEST_TOPIC_NAME";
    public static final String KEY_TOPIC_TYPE = "REQUEST_TOPIC_TYPE";
    public static final String KEY_ALBUM_ID = "REQUEST_ALBUM_ID";
    public static final String KEY_TOPIC_KEY_NAME = "REQUEST_TOPIC_KEY_NAME";
    public static final String KEY_SHOW_TOPIC_ENTRANCE = "REQUEST_IS_SHOW_TOPIC_ENTRANCE";
    public static final String KEY_MICRO_VISION_TITLE = "MICRO_VISION_TITLE";
    /**
     * KEY_INPUT_MAX_LENGTH and KEY_INPUT_MIN_LENGTH are different strings from KEY_MAX_TEXT_LENGTH
     * and KEY_MIN_TEXT_LENGTH, so a value stored under one pair is not found under the other.
     */
    public static final String KEY_INPUT_MAX_LENGTH = "INPUT_MAX_LENGTH";
    public static final String KEY_WEIBO_VIDEO_MAX_DURATION = "pub_weibo_video_max_duration";
    public static final String KEY_INPUT_MIN_LENGTH = "INPUT_MIN_LENGTH";
    public static final String ACTION_START_RECORD = "action_start_record";
    public static final String KEY_WEIBO_PAGE_TYPE = "pub_weibo_page_type";
    public static final String KEY_URL_PARAMS = "URL_PARAMS";
    public static final String KEY_BODY_PARAMS = "BODY_PARAMS";
    /**
     * Action values here mix camelCase and snake_case, so each must be matched with its exact
     * spelling.
     */
    public static final String ACTION_ON_BEFORE_REQUEST = "onBeforeRequest";
    public static final String ACTION_PRELOAD_PLUGIN = "preload_plugin";
    public static final String ACTION_ON_QUERY_COMPLETE = "on_query_complete";
    public static final String KEY_TRANSMISSION_DATA = "transmission_data";
    public static final String SCHEME_QQNEWSDL = "qqnewsdl://";
    public static final String ACTION_AD_VIDEO_DETAIL_REQ = "onAdVideoDetailReq";
    public static final String ACTION_AD_VIDEO_DETAIL_INSERT = "onAdVideoDetailInsert";
    /**
     * Holds the same string as ACTION_AD_VIDEO_DETAIL_REQ, so either constant selects the same
     * action.
     */
    public static final String ACTION_AD_VIDEO_DETAIL_REQ_ALT = "onAdVideoDetailReq";
    public static final int CODE_NEG_111 = -111;
    public static final String ACTION_AD_VIDEO_DETAIL_DESTROY = "onAdVideoDetailDestroy";
    public static final String ACTION_AD_ARTICLE_DETAIL_REQ = "onAdArticleDetailReq";
    public static final String ACTION_AD_COMMENT_DETAIL_REQ = "onAdCommentDetailReq";
    public static final String KEY_AD_LIST = "adList";
    public static final String KEY_AD_SWITCH_CONFIG = "ad_switch_config";
    public static final String ACTION_HANDLE_DATA = "handle_data";
    public static final String ACTION_CREATE_VIEW = "create_view";
    public static final String ACTION_GET_VIEW = "get_view";
    public static final String ACTION_BIND_DATA = "bind_data";
    /**
     * The transmission_ keys share a prefix with KEY_TRANSMISSION_DATA above, but each is a
     * separate exact key.
     */
    public static final String KEY_TRANSMISSION_CHANNEL = "transmission_channel";
    public static final String KEY_TRANSMISSION_CELL_POSITION = "transmission_cell_position";
    public static final String KEY_TRANSMISSION_VIEW_DATA = "transmission_view_data";
    public static final String KEY_TRANSMISSION_FROM = "transmission_from";
    public static final String KEY_TRANSMISSION_EXTRA_DATA = "transmission_extra_data";
    public static final String ACTION_DRAWER_OPEN = "drawer_open";
    public static final String ACTION_DRAWER_CLOSE = "drawer_close";
    public static final String ACTION_LISTENER_DETAIL_DRAWER = "listener_detail_drawer";
    public static final String AD_SOURCE_LIMOMO = "limomo-ad";
    public static final String SP_KEEP_CONFIG = "sp_keep_config";
    public static final String KEY_REPORT_TOPIC_ITEM_METHOD = "report_topic_item_method";
    public static final String KEY_REPORT_ITEM_METHOD = "report_item_method";
    public static final String VALUE_WEIBO_PAGE_TYPE_PIC = "pub_weibo_page_type_pic";
    public static final String VALUE_WEIBO_PAGE_TYPE_LINK = "pub_weibo_page_type_link";
    public static final int CODE_NEG_110 = -110;
    public static final String VALUE_WEIBO_PAGE_TYPE_VIDEO = "pub_weibo_page_type_video";
    public static final String KEY_PIC_WEIBO_TITLE = "REQUEST_PIC_WEIBO_TITLE";
    public static final String KEY_WEIBO_JSON = "pub_weibo_json";
    public static final String KEY_WEIBO_JSON_TOPIC = "pub_weibo_json_topic";
    public static final String KEY_MAX_TEXT_LENGTH = "max_text_length";
    public static final String KEY_MIN_TEXT_LENGTH = "min_text_length";
    public static final String KEY_TXT_WB_DEFAULT_HINT = "pub_txt_wb_default_hint";
    public static final String KEY_LINK_WB_DEFAULT_HINT = "pub_link_wb_default_hint";
    public static final String KEY_MAX_PHOTO_COUNT = "max_photo_count";
    public static final String KEY_MAX_VIDEO_DURATION = "max_video_duration";
    public static final String KEY_MIN_VIDEO_DURATION = "min_video_duration";
    /**
     * This and KEY_MIN_VIDEO_DURATION_ALT2 both equal KEY_MIN_VIDEO_DURATION, so all three address
     * the same entry.
     */
    public static final String KEY_MIN_VIDEO_DURATION_ALT = "min_video_duration";
    public static final String KEY_MIN_VIDEO_DURATION_ALT2 = "min_video_duration";
    public static final String SP_PLUGIN_KEEP = "sp_plugin_keep";
    public static final int CODE_NEG_113 = -113;
    /**
     * A dotted, package-style action string, unlike the short action names above.
     */
    public static final String EXPORT_VIEW_ACTION = "com.tencent.news.dynamicload.exportView";
    public static final int CODE_NEG_115 = -115;
    /**
     * PLUGIN_TYPE_PLUGIN_ALT further down holds the same value.
     */
    public static final String PLUGIN_TYPE_PLUGIN = "plugin";
    public static final int CODE_NEG_114 = -114;
    /**
     * armeabi, x86 and mips are Android ABI names and must match the platform's spelling exactly;
     * no constants exist here for the 64-bit ABIs.
     */
    public static final String ABI_ARMEABI = "armeabi";
    public static final int CODE_NEG_117 = -117;
    public static final String ABI_X86 = "x86";
    public static final int CODE_NEG_116 = -116;
    public static final String ABI_MIPS = "mips";
    public static final int CODE_200 = 200;
    public static final String PLUGIN_TYPE_PLUGIN_ALT = "plugin";
    public static final int CODE_NEG_118 = -118;
    public static final int CODE_NEG_100 = -100;
    public static final int CODE_201 = 201;
    public static final int CODE_NEG_101 = -101;
    public static final int CODE_203 = 203;
    public static final int CODE_NEG_102 = -102;
    public static final int CODE_NEG_112 = -112;
    public static final int CODE_NEG_103 = -103;
    public static final int CODE_NEG_104 = -104;
    public static final int CODE_NEG_105 = -105;
    public static final int CODE_NEG_106 = -106;
    public static final int CODE_204 = 204;
    public static final int CODE_202 = 202;
    public static final int CODE_205 = 205;

}
