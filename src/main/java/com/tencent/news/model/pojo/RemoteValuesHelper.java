/*
 * Reads the app's remotely delivered configuration entries as typed values, each with a built-in
 * default. The map comes from CommonUtils2.getConfig().getPrefs() on every call, so this class
 * keeps no state and any later change to that map shows up on the next read. The string overload
 * of get is the base lookup. The int, long, float and double overloads pass their default through
 * it as text and then parse the result. Most accessors wrap one key in one of a few shapes:
 * compare an int to 1 for a switch, raise the value to a floor with Math.max, split a comma list,
 * or return text as it is.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;
import android.util.Pair;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RemoteValuesHelper {
    /**
     * Log tag used by the accessors that log their own result, such as getTeamPageShowForwardShow
     * and forbidTitlebarShowCp.
     */
    public static final String TAG = "RemoteValuesHelper";
    /**
     * Sentinel for "no usable value". If a stored entry equals this string, it can never reach a
     * caller. The same string also stands in for an absent key, so one equals check handles both
     * cases.
     */
    public static final String INVALID_VALUE = "_invalid_remote_value";

    public static final String KEY_GOLD_TASK_TIME_PERIOD = "gold_task_time_period";
    public static final String KEY_GOLD_TASK_RULE_URL = "gold_task_rule_url";
    public static final String KEY_GOLD_TAST_RULE_H5_TITLE = "gold_task_rule_h5_title";
    public static final String KEY_NEXT_READ_SLOP = "key_next_read_slop";

    public static final String KEY_BOTTOM_TAB_DEFAULT_H5_URL = "bottom_tab_default_h5_url";
    public static final String KEY_SHOW_WX_SHARE_BTN = "key_show_wx_share_btn";
    public static final String KEY_CLIPBOARD_ENTER_CLBUM_DETAIL = "clipboard_enter_album_detail";

    public static final String KEY_TL_AUTO_PLAY_GIF_SWITCH = "tl_auto_play_gif_switch";
    public static final String KEY_TL_AUTO_PLAY_SWITCH = "tl_auto_play_switch";

    // A missing key or a stored INVALID_VALUE both fall back to the default
    @androidx.annotation.NonNull
    public static String get(String key, String defaultValue) {
        // The map itself may be null. That case is treated exactly like a map lacking every key.
        Map<String, String> prefs = CommonUtils2.getConfig().getPrefs();
        // containsKey is checked before get, so an absent key turns into the sentinel rather than
        // being read directly.
        String value = prefs == null || !prefs.containsKey(key) ? INVALID_VALUE : prefs.get(key);
        // equals is called on the constant, so a null value does not throw here; only an exact
        // match with the sentinel selects the default.
        return INVALID_VALUE.equals(value) ? defaultValue : value;
    }

    /**
     * The default is turned into decimal text and used as the string fallback, so an absent key
     * parses straight back to the default. Any parse failure is caught and also yields the
     * default. Example: stored "12" gives 12. Stored "12.0", "abc" or " 5" all fail
     * Integer.parseInt and give the default. Stored "+1" and "01" both give 1.
     */
    public static int get(String key, int defaultValue) {
        int value;
        try {
            value = Integer.parseInt(get(key, String.valueOf(defaultValue)));
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Same scheme with Long.parseLong. Callers that pass an int literal such as 0 resolve to the
     * int overload instead. For those callers a stored "3000000000" fails to parse and the default
     * is used, even though this overload would accept it.
     */
    public static long get(String key, long defaultValue) {
        long value;
        try {
            value = Long.parseLong(get(key, String.valueOf(defaultValue)));
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Float variant of the same scheme. String.valueOf(0.3F) is "0.3", which parses back to the
     * same float. A stored "19" gives 19.0, while "19px" fails and gives the default.
     */
    public static float get(String key, float defaultValue) {
        float value;
        try {
            value = Float.parseFloat(get(key, String.valueOf(defaultValue)));
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Double variant of the same text-then-parse scheme, with Double.parseDouble and the same
     * catch-all fallback to the default.
     */
    public static double get(String key, double defaultValue) {
        double value;
        try {
            value = Double.parseDouble(get(key, String.valueOf(defaultValue)));
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Switch pattern used throughout: only a parsed value of exactly 1 means true. Stored "2"
     * gives false, and stored "x" falls back to the default 0, which also gives false.
     */
    public static boolean shouldMuteVideoPage() {
        return get("should_mute_scheme_video_page", 0) == 1;
    }

    public static boolean isOpenbsidePublishEnter() {
        return get("bsidePublishEnter", 0) == 1;
    }

    public static boolean isOpenUrlWhenSearchEnable() {
        // The default is 1, so this switch is on unless the remote map holds a parsable value
        // other than 1, for example "0".
        return get("newssearch_openurl_directly", 1) == 1;
    }

    public static int getNormalChannelRemainItemCount() {
        // Returned without a floor, so a negative or zero stored value reaches the caller
        // unchanged.
        return get("normal_channel_remain_item_count", 3);
    }

    public static int getStableRouteFilter() {
        return get("android_net_stablefilter", 0);
    }

    /**
     * Splits on commas into a fixed-size list from Arrays.asList. It returns null when the key
     * falls back. Example: "a,b," gives [a, b] because String.split drops trailing empty parts.
     */
    public static List<String> getBlockIpList() {
        String data = get("android_net_blockroute", null);
        return (data != null) ? Arrays.asList(data.split(",")) : null;
    }

    public static List<String> getBlockSSLList() {
        String data = get("android_net_blockssl", null);
        return (data != null) ? Arrays.asList(data.split(",")) : null;
    }

    public static List<String> getCheckPaksList() {
        // Same comma split as the lists above. It returns null whenever the lookup falls back to
        // its null default.
        String data = get("", null);
        return (data != null) ? Arrays.asList(data.split(",")) : null;
    }

    public static List<String> getRefreshTokenExpiredErrorCode() {
        String codes = RemoteValuesHelper.get("wx_refresh_token_expired_error_code", "");
        // Logs the raw string at warn level on every call, before any parsing.
        AppLog.warn("weixinManager getRefreshTokenExpiredErrorCode:" + codes);
        // Empty or missing text returns a new, mutable, empty ArrayList. Non-empty text returns a
        // fixed-size list backed by the split array.
        if (!TextUtils.isEmpty(codes)) {
            String[] arr = codes.split(",");
            if (arr != null) {
                return Arrays.asList(arr);
            }
        }

        return new ArrayList<>();
    }

    public static long getConnectTimeout() {
        // The literal 0 is an int, so the int overload parses the value and the result is widened
        // to long on return. The same applies to the other network timing getters below.
        return get("android_net_connecttimeout", 0);
    }

    public static long getReadTimeout() {
        return get("android_net_readtimeout", 0);
    }

    public static long getWriteTimeout() {
        return get("android_net_writetimeout", 0);
    }

    public static long getMultiConnectDelay() {
        return get("android_net_multidelay", 0);
    }

    public static int getMaxIdlePoolCount() {
        // Default -1 is returned as is. No floor is applied, so callers receive whatever integer
        // is stored.
        return get("android_net_maxidle", -1);
    }

    public static long getDefaultDnsExpired() {
        return get("android_net_dnsexpired", 0);
    }

    @Deprecated
    public static boolean getEnableSSLBgp() {
        // Still readable; true only when the stored value parses to exactly 1.
        return get("android_net_enable_bgp_ssl", 0) == 1;
    }

    public static float getIconSpanTextOffset() {
        // Float overload with no clamp. A stored "0.5" gives 0.5F, and an unparsable entry gives
        // 0.3F.
        return get("android_icon_span_text_offset", 0.3F);
    }

    public static float getIconSpanLineHeight() {
        return get("android_icon_span_line_height", 19.0F);
    }

    public static boolean getIsOpenPublishPlugin() {
        return get("isOpenPublishPlugin", 1) == 1;
    }

    public static boolean getShowCommentLabel() {
        return get("showCommentLabel", 0) == 1;
    }

    public static boolean livePlayDefaultMute() {
        return get("android_live_play_default_mute", 0) == 1;
    }

    public static boolean getIsFilterDetailRepeatVideo() {
        return get("isFilterDetailRepeatVideo", 1) == 1;
    }

    public static int getRefreshTipsResetDelay() {
        // Floor of 1000 applied after parsing. Stored 500 gives 1000, stored 3000 gives 3000, and
        // an absent key gives 2000.
        return Math.max(get("android_refresh_tips_reset_delay", 2000), 1000);
    }

    public static boolean getEnableShowRelateModule() {
        return get("android_enable_show_relate_module", 1) == 1;
    }

    public static boolean enableVerticalFullCut() {
        return get("enable_vertical_video_full_cut", 1) == 1;
    }

    public static int getVerticalFullCutBigT() {
        return get("vertical_video_full_cut_big_t", 112);
    }

    public static int getVerticalFullCutSmallT() {
        return get("vertical_video_full_cut_small_t", 88);
    }

    public static boolean getVersionInfoSpecial() {
        return get("android_version_info_special", 1) == 1;
    }

    /**
     * 垂直视频通路切出条数
     */
    public static int getVerticalVideoChannelRemainItemCount() {
        return get("vertical_video_channel_remain_item_count", 2);
    }

    public static boolean getEnableShowH2NewsStyle() {
        return get("android_enable_show_h2_news_style", 1) == 1;
    }

    public static Pair<Integer, Integer> getWeiBoVerticalVideoSize() {
        // Expected form is "width:height" in dp. An empty or absent entry uses 172 by 230 dp, each
        // converted to pixels.
        String config = get("weiboVerticalVideoStr", "");
        if (StringUtils.isEmpty(config)) {
            return new Pair<>(DeviceConfig.dpToPx(172), DeviceConfig.dpToPx(230));
        }

        // A side that is missing or does not parse falls back to 172 or 230 separately.
        String[] array = config.split(":");
        // Example: "180:240" gives dpToPx(180) and dpToPx(240). "180" alone has one part, so
        // height uses 230. "x:240" keeps 240 but width falls back to 172.
        return new Pair<>(DeviceConfig.dpToPx(array.length > 0 ? StringUtils.parseIntOrDefault(array[0], 172) : 172),
                          DeviceConfig.dpToPx(array.length > 1 ? StringUtils.parseIntOrDefault(array[1], 230) : 230));
    }

    public static boolean isPublishEnabled() {
        return get("all_publish_entrance_enable", 1) == 1;
    }

    public static int getUploadLogSize() {
        // Floor of 1. Stored 0 or -5 gives 1, and an absent key gives 10.
        return Math.max(1, get("android_uploadlog_size", 10));
    }

    public static boolean useTnRequestForCgi() {
        return get("android_use_tnrequest_for_cgi", 1) == 1;
    }

    public static boolean vodCgiUseMemoryCache() {
        return get("android_vod_cgi_use_memory_cache", 1) == 1;
    }

    public static int getLiveVideoCacheCount() {
        // Floor of 10. Stored 5 gives 10, and stored 30 gives 30.
        return Math.max(10, get("android_live_video_cache_count", 20));
    }

    public static int getVideoCgiCacheTime() {
        return get("android_video_cgi_cache_time", 60);
    }

    public static int getVideoCgiCacheTimeMobile() {
        return get("android_video_cgi_cache_time_mobile", 60);
    }

    public static int getVideoCgiCacheTimeForHttp() {
        // Default of 2 * 60 * 60, which is 7200.
        return get("android_video_cgi_cache_time_for_http", 2 * 60 * 60);
    }

    public static boolean enableVideoIsUseHandlerPool() {
        return get("android_enable_video_use_handler_pool", 1) == 1;
    }

    public static int getModuleGuideLoopTimes() {
        // Floor of 2 on the loop count. Stored 1 gives 2, and an absent key gives 3.
        return Math.max(get("android_module_guide_loop_times", 3), 2);
    }

    public static int getModuleDayGuideLoopTimes() {
        // Floor of 3 on the daily loop count. Stored 1 gives 3, and an absent key gives 6.
        return Math.max(get("android_module_day_guide_loop_times", 6), 3);
    }

    public static int getChannelMoveBackDays() {
        return get("android_channel_move_back_days", 20);
    }

    public static String getChannelChoiceDislikeToastMsg() {
        // Returns the stored text as it is. The built-in text is used only when the key is absent
        // or holds the sentinel.
        return get("android_channel_choice_dislike_toast_msg", "本次使用不再出现");
    }

    public static String getVideoDownloadTypeLive() {
        // The mode name is returned unchecked. Any string stored remotely reaches the caller, not
        // only "p2p" or "http".
        return get("android_video_download_type_live", "p2p");
    }

    public static String getVideoDownloadTypeVod() {
        return get("android_video_download_type_vod", "http");
    }

    public static boolean enableVideoDownloadP2P() {
        return get("android_enable_video_download_p2p", 1) == 1;
    }

    public static boolean enableVideoDownloadp2pMultiProcess() {
        return get("android_enable_video_download_p2p_multi_process", 0) == 1;
    }

    public static int getVideoTipsShowPercent() {
        return get("videoTipsShowPercent", 90);
    }

    public static boolean filterJalmeRexSdkNetError() {
        return get("android_filter_king_card_sdk_net_error", 1) == 1;
    }

    public static boolean getEnableJalmeRexSdk() {
        return get("android_enable_king_card_sdk", 1) == 1;
    }

    public static int getReuseTriggerSyncSpan() {
        return get("android_reuse_trigger_sync_span", 20);
    }

    public static int getExclusiveChannelNoTouchPosition() {
        return get("android_exclusive_channel_no_touch_position", 14);
    }

    public static boolean getEnableResumeSlideVideo() {
        return get("android_enable_resume_slide_video", 1) == 1;
    }

    public static boolean getIsExclusiveCoverIconWhite() {
        return get("android_is_exclusive_cover_icon_white", 1) == 1;
    }

    public static int getResumeSlideVideoTime() {
        return get("android_resume_slide_video_time", 500);
    }

    public static boolean getForbidExclusiveRememberPosition() {
        return get("android_forbid_exclusive_remember_position", 1) == 1;
    }

    public static boolean getExclusiveFilterSpecialPage() {
        return get("android_exclusive_filter_special_page", 0) == 1;
    }

    public static boolean enablePlayWhenScroll() {
        return get("android_enable_play_when_scroll", 0) == 1;
    }

    public static boolean getFilterTencentNewsSource() {
        return get("android_filter_tencent_news_source", 0) == 1;
    }

    /**
     * 设置顶部频道里推荐模块的插入位置
     */
    public static int getNewsTopChannelRecModulePosition() {
        return get("android_news_top_channel_rec_module_position", 2);
    }

    public static boolean useRelativeTimeForStayTime() {
        return get("android_use_relative_time_for_stay_time", 1) == 1;
    }

    public static boolean enablePermissionPromptDialog() {
        return get("new_installed_permission_prompt", 1) == 1;
    }

    public static boolean getShouldExposeCache() {
        return get("android_should_expose_cache", 0) == 1;
    }

    public static boolean getShowTopicMarqueeDefaultIcon() {
        return get("android_show_topic_marquee_default_icon", 0) == 1;
    }

    public static boolean includeOtherSecondaryChannel() {
        return get("android_include_other_secondary_channel", 1) == 1;
    }

    public static boolean getEnablePicShowTypePrecaution() {
        return get("android_enable_pic_show_type_precaution", 0) == 1;
    }

    public static boolean getShowChannelAddToast() {
        return get("android_show_channel_add_toast", 0) == 1;
    }

    public static String getListModuleFilterConfig() {
        return get("android_list_module_filter_config", "");
    }

    public static String getListModuleForbidPicShowTypeConfig() {
        return get("android_list_module_forbid_picShowType_config", "");
    }

    public static boolean getClipLabelSpanEllipsize() {
        return get("android_clip_label_span_ellipsize", 1) == 1;
    }

    public static boolean getEnableLabelSpanEllipsize() {
        return get("android_enable_label_span_ellipsize", 1) == 1;
    }

    public static boolean resolveLabelListBeforeExtra() {
        return get("android_resolve_label_list_before_extra", 0) == 1;
    }

    public static int getResetRangeKeepCount() {
        return get("android_reset_range_keep_count", 2);
    }

    public static boolean getEnableResetRangeAnim() {
        return get("android_enable_reset_range_anim", 1) == 1;
    }

    public static boolean getEnableFocusLabelList() {
        return get("android_enable_focus_label_list", 0) == 1;
    }

    public static String getForbidPreloadResetConfig() {
        // The default string is returned when the key is absent. A stored empty string is returned
        // as empty, not replaced by the default.
        return get("android_forbid_preload_reset_config", "news_news_worldcup");
    }

    public static boolean getEnablePreloadReset() {
        return get("android_new_enable_preload_reset", 0) == 1;
    }

    public static boolean getEnableExclusiveVideoAutoPlay() {
        return get("android_enable_exclusive_video_auto_play", 0) == 1;
    }

    public static boolean getShowExclusiveDetailAbstract() {
        return get("android_show_exclusive_detail_abstract", 0) == 1;
    }

    public static long getBackgroundTriggerSpan() {
        // Floor of 100 computed on the int overload's result, then widened to long. Stored 50
        // gives 100.
        return Math.max(100, get("android_background_trigger_span", 2000));
    }

    public static boolean getEnableShowFansEmptyTips() {
        // Plain string comparison instead of int parsing. Only the exact text "1" is true, so "01"
        // or "+1" give false here although the int-based switches read them as 1.
        return "1".equals(get("android_enable_show_fans_empty_tips", "1"));
    }

    public static String getListRefreshTipsChannelConfig() {
        return get("android_list_refresh_tips_channel_config", "");
    }

    public static String getListRefreshTipsWord() {
        // The default text carries one %d placeholder for a count.
        return get("android_list_refresh_tips_word", "又发现了%d条新内容");
    }

    public static boolean getEnableListRefreshTipsClick() {
        return get("android_enable_list_refresh_tips_click", 0) == 1;
    }

    public static int getListRefreshTipsAnimStay() {
        // Floor of 500. Stored 100 gives 500, and an absent key gives 2000.
        return Math.max(500, get("android_list_refresh_tips_anim_stay", 2000));
    }

    public static int getListRefreshTipsAnimShow() {
        // Floor of 100. Stored 0 gives 100, and an absent key gives 300.
        return Math.max(100, get("android_list_refresh_tips_anim_show", 300));
    }

    public static int getListAnimNotifyDelay() {
        // No floor, so a stored 0 or negative value is returned unchanged.
        return get("android_list_anim_notify_delay", 300);
    }

    public static String getModuleNestConfig() {
        return get("android_module_nest_config", "501");
    }

    public static boolean enableVideoAlbumRecommendDataAlways() {
        return get("android_videoalbum_enablerecommend_always", 0) == 1;
    }

    public static boolean enableVideoCgiClip() {
        return get("android_enable_video_cgi_clip", 0) == 1;
    }

    public static boolean getReportVideoQQNewsCellClick() {
        return get("android_report_video_qqnews_cell_click", 0) == 1;
    }

    public static boolean getWiseHonourEntranceShow() {
        return get("android_user_center_wise_honour_entrance_show", 1) == 1;
    }

    public static boolean getWiseHonourMedalShow() {
        return get("android_wise_honour_medal_show", 1) == 1;
    }

    public static int getChallengeGuideTimes() {
        return get("android_challenge_guide_times", 2);
    }

    public static boolean getTeamPageShowForwardShow() {
        // Computed first, then logged at debug level on every call before returning.
        boolean result = (get("teamPageShowForward", 1) == 1);
        AppLog.debug(TAG, "getTeamPageShowForwardShow result:" + result);
        return result;
    }

    public static boolean getEnableRecyclerViewPool() {
        return get("android_enable_recycler_view_pool", 1) == 1;
    }

    public static String getHotSpotShareFormat() {
        // The default holds two %s placeholders, in the bracketed-then-plain order shown.
        return get("android_get_hotspot_share_separator", "【%s】%s");
    }

    public static boolean useRemoteHotSpotHeaderHeight() {
        return get("android_use_remote_hotspot_header_height", 0) == 1;
    }

    public static boolean needParseLabelListForHotSpot() {
        return get("android_need_parse_label_list_for_hotspot", 0) == 1;
    }

    public static String getZhiYinDownloadConfig() {
        return get("android_zhiyin_config", "");
    }

    public static String getZhiYinScheme() {
        return get("android_zhiyin_scheme", "dreamreader://jumpdetail");
    }

    public static boolean enableVisionTabFakeIcon() {
        return get("android_enable_vision_tab_fake_icon", 1) == 1;
    }

    public static int getChannelBarAnimDuration() {
        // Floor of 200. Stored 100 gives 200, and an absent key gives 400.
        return Math.max(200, get("android_channel_bar_anim_duration", 400));
    }

    public static boolean getEnableDoubleTapLikeVideo() {
        return get("android_enable_double_tap_like_video", 1) == 1;
    }

    public static boolean enableDirectElraVel() {
        return get("android_enable_direct_news_jump", 0) == 1;
    }

    public static int getChoiceModuleListWriteBackSize() {
        return get("android_choice_module_list_write_back_size", 8);
    }

    public static boolean enableVideoDataPreload() {
        return get("android_enable_video_data_preload", 1) == 1;
    }

    public static int getChannelMaxTextCount() {
        return get("android_channel_max_text_count", 7);
    }

    public static int getCourseBigImageDescMaxCount() {
        return get("android_course_desc_max_count", 16);
    }

    public static boolean enableGifImageOptimize() {
        return get("android_enable_gif_image_optimize", 1) == 1;
    }

    public static boolean enableGifAutoPlayVideoCheck() {
        return get("android_enable_gif_auto_play_video_check", 0) == 1;
    }

    public static String getSlideImageInfoDivider() {
        return get("android_slide_image_info_divider", " · ");
    }

    public static boolean getEnableModuleNestControl() {
        return get("android_enable_module_nest_control", 0) == 1;
    }

    public static boolean getEnableListItemClickDefaultJump() {
        return get("android_enable_list_item_click_default_jump", 1) == 1;
    }

    public static boolean enableDefaultOriginalLink() {
        return get("android_enable_default_original_link", 1) == 1;
    }

    public static boolean enableTingTingEnterAnim() {
        return get("android_enable_tingting_enter_anim", 0) == 1;
    }

    public static String getTingTingAppOpenWords() {
        return get("android_tingting_app_open_words", "打开智音客户端\n听有趣内容");
    }

    public static String getTingTingAppDownloadWords() {
        return get("android_tingting_app_download_words", "下载智音客户端\n听更多有趣内容");
    }

    public static boolean isTingtingPreloadEnable() {
        return get("tingting_preload_enable", 1) == 1;
    }

    public static boolean canPlayGifForBigVideo() {
        return get("android_can_play_gif_for_big_video", 1) == 1;
    }

    public static String getVisionChallengeHeaderPic() {
        // The default address is returned verbatim when nothing usable is stored. No check is made
        // on a stored replacement.
        return get("android_vision_challenge_header_pic", "http://images.example/newsapp_ls/0/46e5c68c3e5f28a65f3b60bf31e16bca/0");
    }

    public static boolean canNineImagePlayGifAt4G() {
        return get("canNineImagePlayGifAt4G", 0) == 1;
    }

    public static boolean canNineImagePlayGifAtWifi() {
        return get("canNineImagePlayGifAtWifi", 1) == 1;
    }

    public static boolean enablePlayWhenScrollOnTl() {
        return get("android_enable_play_when_scroll_tl", 0) == 1;
    }

    public static boolean getEnableSearchSugCache() {
        return get("android_enable_search_sug_cache", 1) == 1;
    }

    public static boolean enablePreCgiFor4G() {
        return get("android_enable_pre_cgi_for_4g", 1) == 1;
    }

    public static boolean enableSevenSign() {
        return get("android_enable_seven_sign", 1) == 1;
    }

    public static boolean enableDefaultUpLabelList() {
        return get("android_enable_default_up_label_list", 1) == 1;
    }

    public static boolean enableDefaultPageJumpType() {
        return get("android_enable_default_page_jump_type", 0) == 1;
    }

    public static boolean enableVideoFormatHls() {
        return get("android_enable_video_format_hls", 0) == 1;
    }

    public static String getNowLiveUrlAndParams() {
        // The default string already includes its query parameters. A stored value replaces the
        // whole string, parameters included.
        return get("now_live_url_and_params", "https://live.example/sdk/list.html?appid=YOUR_APP_ID&fromid=newslite&autorefresh=0");
    }

    public static boolean enablePreStartInVerticalVideo() {
        return get("enable_pre_start_in_vertical_video", 1) == 1;
    }

    public static boolean enableRecommendListVideoPreload() {
        return get("android_enable_recommend_list_video_preload", 1) == 1;
    }

    public static boolean enableVideoLog() {
        return get("android_enable_video_log_all", 0) == 1;
    }

    public static boolean enableNativeCrashRecovery() {
        return get("android_enable_native_crash_recovery", 1) == 1;
    }

    public static boolean enableCheckMaxCountForInvokeFun() {
        // Constant-first comparison with the same meaning as the other switches: true only for a
        // parsed 1.
        return 1 == get("enable_check_max_count_for_invoke_fun", 0);
    }

    public static int getCheckMaxCountForInvokeFun() {
        // Read independently of the switch above, so this count is returned whether or not that
        // switch is on.
        return get("check_max_count_for_invoke_fun", 5);
    }

    public static boolean forbidTitlebarShowCp() {
        // Logged at debug level on every call, like getTeamPageShowForwardShow.
        boolean result = (get("forbidTitlebarShowCp", 0) == 1);
        AppLog.debug(TAG, "forbidTitlebarShowCp = " + result);
        return result;
    }

    public static boolean getEnableViewPoolPreCreate() {
        return get("android_enable_view_pool_pre_create", 1) == 1;
    }

    public static boolean enableTopicVideoFetchAll() {
        return get("android_enable_topic_video_fetch_all", 1) == 1;
    }

    public static boolean enableCrashRecovery() {
        return get("android_enable_crash_recovery", 1) == 1;
    }

    public static boolean enableSearchWebCellErrorHandle() {
        return get("android_enable_search_web_cell_error_handle", 1) == 1;
    }

    public static boolean enableModuleLiveSinglePlay() {
        return get("android_enable_module_live_single_play", 1) == 1;
    }

    public static boolean enableDestroyWebViewOnAndroidO() {
        return 1 == get("enable_destroy_webview_on_android_o", 0);
    }

    public static boolean enableDefaultOnBackPress() {
        return get("android_enable_default_on_back_press", 1) == 1;
    }

    public static boolean enableBossRetentionReport() {
        return get("android_enable_boss_retention_report", 0) == 1;
    }

    public static boolean enableListIdleLog() {
        return get("android_enable_list_idle_log", 1) == 1;
    }

    public static boolean enableListPreFetch() {
        return get("android_enable_list_pre_fetch", 0) == 1;
    }

    public static long getTingTingResetTime() {
        // The int literal selects the int overload, so the parsed value must fit in an int before
        // it is widened.
        return get("android_ting_ting_reset_time", 600000);
    }

    public static long getRetentionReportTimeInterval() {
        // The count is floored at 5 and then multiplied by 1000. Stored 30 gives 30000, stored 2
        // gives 5000, and an absent key gives 60000.
        return Math.max(5, get("retentionReportTimeInterval", 60)) * 1000;
    }

    public static long getRetentionReportMarkSecondsUnit() {
        // Floor of 1, then multiplied by 1000. Stored 0 gives 1000, and an absent key gives 5000.
        return Math.max(1, get("retentionReportMarkSecondsUnit", 5)) * 1000;
    }

    public static boolean enableDetailPageAdjustPadding() {
        return get("android_enable_detail_page_adjust_padding", 1) == 1;
    }

    public static boolean getEnableAppGrayScaleMode() {
        return get("android_enable_app_gray_scale_mode", 0) == 1;
    }

    public static String getDownloadAppAlertText() {
        // Returns the stored alert text as it is, with the built-in sentence used only on
        // fallback.
        return get("android_download_app_alert_text", "当前处于非WIFI网络环境,下载会消耗手机流量,确定下载?");
    }

    public static boolean enableNewsDetailCollapse() {
        return get("android_enable_news_detail_collapse", 1) == 1;
    }

    public static boolean enableAudioCoverListAlpha() {
        return get("android_enable_audio_cover_list_alpha", 0) == 1;
    }

    public static boolean getEnableShowCarAladdin() {
        return get("android_enable_show_car_aladdin", 1) == 1;
    }

    public static boolean isOpenRockingMoneyTree() {
        return get("treeActivitySwitch", 0) == 1;
    }

    public static String getRockMoneyTreeH5Url() {
        // Empty string when the key is absent, so callers see "" rather than null.
        return get("rockMoneyTreeH5Url", "");
    }

    public static String getRockMoneyTreeIconUrl() {
        return get("rockMoneyTreeIconUrl", "");
    }

    public static boolean canPublishVideo() {
        // Delegates to isPublishEnabled, so it reads the same all_publish_entrance_enable key and
        // the same default of 1.
        return isPublishEnabled();
    }
}
