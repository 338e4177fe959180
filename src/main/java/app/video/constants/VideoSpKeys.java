/*
 * Gathers preference keys, broadcast action names, report field names and a few shared values for
 * the video feature as constants, on a subclass of NewsConstants. Most entries are plain strings
 * used as keys, so changing their text stops lookups from finding data already saved under the old
 * text. sPlayMode and sVideoPlayState are not final: they are process-wide state that any caller
 * can overwrite.
 */
package app.video.constants;

import app.article.meta.NewsConstants;

public class VideoSpKeys extends NewsConstants {
    /**
     * Five keys share the sp_mobile_network_play prefix: a base key plus year, month, day and
     * time-in-millis parts.
     */
    public static final String SP_MOBILE_NETWORK_PLAY = "sp_mobile_network_play";
    public static final String SP_MOBILE_NETWORK_PLAY_YEAR = "sp_mobile_network_play_year";
    /**
     * The key text must stay exactly as written, because stored values are found only by this
     * literal text.
     */
    public static final String SP_MOBILE_NETWORK_PLAY_MONTH = "sp_mobile_network_play_moth";
    public static final String SP_MOBILE_NETWORK_PLAY_DAY = "sp_mobile_network_play_day";
    public static final String SP_MOBILE_NETWORK_PLAY_TIME_MILLIS = "sp_mobile_network_play_time_millis";

    public static final float ASPECT_RATIO = 1.7666667F;

    public static final String SP_CLICK_SMALL_WINDOW = "sp_click_small_window";

    public static final String SP_KANKAN_CONFIG_SWITCH_OM = "sp_kankan_config_switch_om";

    /**
     * Starts at 1. sVideoPlayState has no initializer and so starts at the int default 0.
     */
    public static int sPlayMode = 1;
    public static int sVideoPlayState;

    /**
     * Gives the values 1 and 2 names, so code can compare against these instead of bare numbers.
     */
    public static final class VideoPlayValues {
        public static final int VALUE_ONE = 1;
        public static final int VALUE_TWO = 2;
    }

    /**
     * 刷新评论数
     */
    public static final String ACTION_SHORT_VIDEO_REFRESH_COMMENT_COUNT = "action_short_video_refresh_comment_count";
    /**
     * 评论数
     */
    public static final String ACTION_SHORT_VIDEO_COMMENT_COUNT = "action_short_video_comment_count";
    public static final String ACTION_SHORT_VIDEO_COMMENT_INTENT_ID = "action_short_video_comment_intent_id";

    public static final String KK_MERGETAB_VIDEO_TAB_FIRST_TIPS_SHOW = "kk_mergetab_video_tab_first_tips_show";//合版tab视频tab首次显示标志
    public static final String KK_MERGETAB_VIDEO_TAG_MERGE_AUTO_PLAY_FIRST_TIPS_SHOW =
            "kk_mergetab_video_tag_merge_activity_auto_play_first_tips_show";//合版tab 合版活动视频流自动播放首次显示标志
    public static final String MTA_REPORT_RECEIVER_NAME = "mta_report_receiver_name";
    public static final String MTA_REPORT_VID = "mta_report_vid";
    public static final String MTA_SMALL_WINDOW = "mta_small_window";
    /**
     * This string must equal the literal that WelmeMexNewsItemCache.buildRequest reads to compute
     * lastExp.
     */
    public static final String TL_REQUEST_TIMESTAMP_LAST_DISPLAY = "tl_request_timestamp_last_display";

    public static final String VIDEO_TAG_MERGE_ACTIVITY_ABTEST = "video_tag_merge_activity_abtest";
    public static final String NEED_LAZY_INIT = "need_lazy_init";

    public static final String SETTING_SHOW_VIDEO_AUTO_PLAY_DIALOG = "setting_show_video_auto_play_dialog";//在设置页面是否提示自动播放

    public static final String ACTION_WIFI_VIDEO_AUTO_PLAY_TIPS = "action_wifi_video_auto_play_tips";

    public static final String AUDIO_PLAY_NEXT_VIDEO_POSITION = "autio_play_next_video_position";
    public static final String ACTION_AUDIO_PLAY_NEXT_VIDEO = "action_autio_play_next_video";
    /**
     * Same text that WelmeMexNewsItemCache.buildRequest sends as rendType, although that method
     * uses its own literal rather than this constant.
     */
    public static final String KANKAN_TYPE = "kankan";
    public static final String AUDIO_VIDEO_TAB_GO_TAG_CP = "autio_video_tab_go_tag_cp";

    public static final String SP_RECOMMEND_LAST_TIME = "sp_recommend_last_time";
    public static final String KEY_VIDEO_AUTO_PLAY_TYPE = "key_video_auto_play_type";

    public final static String SUB_CHANNELS = "sub_channels";
    public final static String CHANNEL_NAME = "channel_name";

    public static final String HAS_RECOMM_RSS = "has_recomm_rss";
    public static final String HAS_RECOMM_LOC = "has_recomm_loc";
    public static final String HAS_LOCATION_AFTER_REQCHANNELS = "has_location_after_reqchannels";
    public static final String USER_CHANGE_CHANNELS = "user_change_channels";

    //用户选择的性别
    public static final String KEY_USER_CHOICE_SEX = "key_user_choice_sex";

    //旧版本频道上一次存储的版本号
    public static final String OLD_ASSET_CHANNEL_VERSION = "old_asset_channel_version";

    public static final String SP_UP_DOWN_MARK = "sp_up_down_mark";

    /**
     * Ends in an underscore, so it serves as the start of a key that is joined with another value
     * rather than as a full key.
     */
    public static final String FAV_PREFIX = "fav_";
    public static final String PAGE_SELECTED_INDEX = "page_selected_index";
    public static final String KEY_PLAY_VIDEO_RESET = "key_play_video_reset";
    public static final String DEFAULT_PLACEHOLDER_ID = "22222222";

    public static final String ACTION_LIKE_CLICK = "action_like_click";
    public static final String RSS_DISLIKE_CHLIDS = "rss_dislike_chlids";       // 不喜欢的频道id
    public static final String ACTION_VIDEO_ITEM_READ = "action_video_item_read";
    public static final String ACTION_VIDEO_SMALL_WINDOW_CLICK = "action_video_small_window_click";  // 点击小窗
    public static final String WELMEMEX_INFO_ALGINFO = "welmemex_info_Alginfo";
    public static final String WELMEMEX_ENTITY = "welmemex_entity";

    public static final String ACTION_VIDEO_TAB_TIPS_SHOW = "action_video_tab_tips_show";
    public static final String SP_VIDEO_CHANNEL_TAG_FIRST_TIPS_SHOW = "sp_video_channel_tag_first_tips_show";
    public static final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
    public static final String SP_VIDEO_TAG_MERGE_AUTO_PLAY_FIRST_TIPS_SHOW =
            "sp_video_tag_merge_activity_auto_play_first_tips_show";  // 合版活动自动播放提示
    public static final String SP_VIDEO_RECOMMEND = "sp_video_recommend";
    /**
     * 视频tab详情页状态判断
     */
    public static final String VIDEO_TAB_ENTER_DETAIL_STATUS = "video_tab_enter_detail_status";
    public static final String VIDEO_AUTO_PLAY_IN_TAG_MERGE_LIST = "video_auto_play_in_tag_merge_list";

    /**
     * An action name and two extra keys that share the recommend_video text.
     */
    public static final String ACTION_RECOMMEND_VIDEO = "action_recommend_video";
    public static final String RECOMMEND_VIDEO_POSITION = "recommend_video_position";
    public static final String RECOMMEND_VIDEO_FROMLIKE = "recommend_video_fromlike";//是否来自点赞后的操作
}
