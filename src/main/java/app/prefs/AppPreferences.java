/*
 * Stores and reads the app's settings and small bits of state through Android SharedPreferences.
 * Most methods open the "sp_config" store through Application.getInstance() and either read one
 * key with a fixed default or write one key and hand the editor to edit_apply, which applies the
 * change in the background. A few groups use other stores: vote and like state lives in
 * "sp_vote_up_down", per-user entries in "sp_config_user", dialog timestamps in
 * "app_dialog_id_and_timestamp", and one push switch in the store that SettingStore.getPrefs
 * returns. The only state the class holds itself is the cached global UUID in myUuid; other
 * getters read the store on each call, so a value written with apply is seen by the next read in
 * the same process. Many debug switches are gated by MobileUtil.isDebugMode, and some setters
 * parse server strings or serialize objects before they store them.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.managers.EventNoticeManager;
import com.tencent.news.model.AppDialogResult;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.PushRecord;
import com.tencent.news.model.pojo.SubChannelConfigItem;
import com.tencent.news.system.Application;

import app.article.meta.OemConfig;
import app.article.meta.RedDotManager;
import app.channel.content.SubChannelManager;
import app.device.DeviceUtils2;
import app.proxy.BlockCanaryConfig;
import push.prompt.NotifySwitchChecker.PromptRecord;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All members are static and the class has no instance state. Each key is a string literal written
 * out in both its getter and its setter, so renaming a key means changing both places; for
 * example, setRssCoverParam and getRssCoverParam both spell "sp_rss_cover_param".
 */
public class AppPreferences {
    /**
     * Has the same value, 0, as the Android private mode. The literal 0 passed elsewhere therefore
     * opens the very same store as this constant.
     */
    public static final int MODE_PRIVATE = 0;
    public static final String LOG_UPLOAD_KEY = "log_upload_key";
    public static final String OS_VER_LAST_KEY = "KEY_OS_VER_LAST";
    public static final String SEARCH_DAILY_HOT_TEST_KEY = "sp_search_dailyhot_test";
    public static final String TIME_LINE_ANIM_KEY = "time_line_recommend_use_animation";
    /**
     * Caches the value that getGlobalUuid returns. It is filled on the first call and then
     * returned without touching the store. Because the field is public and non-final, an
     * assignment from outside changes what getGlobalUuid returns without writing to "sp_config".
     */
    public static String myUuid;

    public static void setNetMainHostBind(String mainhostbind) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("NET_MAIN_HOST_BIND", mainhostbind);
        edit_apply(editor);
    }

    /**
     * The Boolean is unboxed before anything is stored, so passing null throws
     * NullPointerException and the edit is never applied. isHasPushSettingData reads the key back
     * with a default of false.
     */
    public static void setHasPushSettingData(Boolean hasPushSettingData) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("has_push_setting_data", hasPushSettingData.booleanValue());
        edit_apply(editor);
    }

    /**
     * The flag is read back by isRssAlreadyRun, whose default is false.
     */
    public static void setRssAlreadyRun(boolean aRun) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_rss_already_run", aRun);
        edit_apply(editor);
    }

    /**
     * Paired with getExternalOemChannel, which returns "" until a value is stored here.
     */
    public static void setExternalOemChannel(String oemchannel) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("sp_external_oem_channel", oemchannel);
        edit_apply(editor);
    }

    /**
     * Read back by getPushConfig with a default of "". Like the other string setters, it stores
     * the text exactly as given.
     */
    public static void setPushConfig(String pushConfig) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("push_config", pushConfig);
        edit_apply(editor);
    }

    public static void setPushSeq(String pushSeq) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("push_seq", pushSeq);
        edit_apply(editor);
    }

    public static void setPushSettingData(String data) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("push_setting_data", data);
        edit_apply(editor);
    }

    /**
     * Holds the whole read-item list as one string, and each call replaces it completely. Any
     * joining or parsing of the ids is left to the caller; getReadItemIds returns the stored text.
     */
    public static void setReadItemIds(String str) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("READ_ITEM_IDS", str);
        edit_apply(editor);
    }

    public static void setRemoteConfig(String config) {
        // mode 4: shared across processes
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 4).edit();
        editor.putString("remote_config", config);
        edit_apply(editor);
    }

    /**
     * Every setter in the class funnels through this method, and a null editor is simply skipped.
     * apply updates the in-memory map at once and writes the file later. It returns nothing, so a
     * failed disk write is not reported; the commit method further down returns the write result
     * instead.
     */
    public static void edit_apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * getRssChannelVersion returns "0" rather than "" when this key has never been written.
     */
    public static void setRssChannelVersion(String version) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("sp_rss_channel_version", version);
        edit_apply(editor);
    }

    public static void setRssCoverParam(String config) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("sp_rss_cover_param", config);
        edit_apply(editor);
    }

    public static void setRssStarCoverParam(String config) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("sp_rss_star_cover_param", config);
        edit_apply(editor);
    }

    public static void setRssSubChannel(String channel) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("rss_sub_channel", channel);
        edit_apply(editor);
    }

    /**
     * Stores an id under "sp_uuid". This key is separate from "sp_global_uuid", which
     * getGlobalUuid fills and caches.
     */
    public static void setUuid(String s) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("sp_uuid", s);
        edit_apply(editor);
    }

    public static void setStarSignSelectRecord(String date) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("star_sign_select_record", date);
        edit_apply(editor);
    }

    /**
     * A null name is stored as "". As a result, getStartTabName and getLastChannel return null
     * only when the key was never written or has been removed, never after a call to this method.
     */
    public static void setStartTabName(String name) {
        if (name == null) {
            name = "";
        }
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("start_tab_name", name);
        edit_apply(editor);
    }

    /**
     * PreferencesSetting() opens the same "sp_config" store in mode 0. Getters that go through it
     * therefore share keys with getters that call getSharedPreferences directly.
     */
    public static boolean isSearchBoxResident() {
        return PreferencesSetting().getBoolean("key_enable_search_box_resident", false);
    }

    /**
     * Uses mode 4, the same as getTagAddable, so both the reader and the writer open "sp_config"
     * in that mode.
     */
    public static void setTagAddable(String value) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 4).edit();
        editor.putString("tag_addable", value);
        edit_apply(editor);
    }

    public static boolean isThreadWatcherEnabled() {
        return PreferencesSetting().getBoolean("ENABLE_THREAD_WATCHER", false);
    }

    public static boolean isTopicCommentWeiboEnabled() {
        return PreferencesSetting().getBoolean("key_enable_topic_comment_weibo", false);
    }

    /**
     * MODE_PRIVATE equals the literal 0 used by the neighbouring getters, so this reads the same
     * store as they do.
     */
    public static boolean isTopicDebugEnabled() {
        return Application.getInstance().getSharedPreferences("sp_config", MODE_PRIVATE).getBoolean("sp_enable_topic_debug", false);
    }

    public static boolean isViewPoolPreCreateEnabled() {
        // Unlike most switches here, this one defaults to true. The feature is on until the key is
        // explicitly stored as false.
        return PreferencesSetting().getBoolean("key_enable_view_pool_pre_create", true);
    }

    public static String getExtendedChannels() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("extended_channels", "");
    }

    public static String getExternalOemChannel() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_external_oem_channel", "");
    }

    /**
     * Defaults to true, so a fresh install reports a first set. setFirstSetLocation(false) turns
     * it off for later calls.
     */
    public static boolean isFirstSetLocation() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("first_set_location", true);
    }

    public static void setFirstSetLocation(boolean firstSetLocation) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("first_set_location", firstSetLocation);
        edit_apply(editor);
    }

    /**
     * Removes any key from "sp_config". removeConfigEntry and removeConfigValue do exactly the
     * same thing.
     */
    public static void removePreference(String key) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.remove(key);
        edit_apply(editor);
    }

    public static String getAutoAppListData() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("auto_applist_data", "");
    }

    /**
     * Removes the key instead of storing "", but getAutoAppListData returns "" in both cases.
     */
    public static void clearAutoAppListData() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.remove("auto_applist_data");
        edit_apply(editor);
    }

    public static boolean isNotIgnored() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_push_ignore_betteryopt", false);
    }

    public static void setAutoAppListData(String list) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("auto_applist_data", list);
        edit_apply(editor);
    }

    public static boolean isPushNotificationEnabled() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_push_notification_switch", false);
    }

    public static boolean isForceEnableSharpp() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_force_enable_sharpp", false);
    }

    public static boolean isSharppFootPrint() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_sharpp_foot_print", false);
    }

    /**
     * Reads through PreferencesSetting, which is the same store and mode as the direct
     * getSharedPreferences("sp_config", 0) calls around it.
     */
    public static boolean isExclusiveDetailForceFullScreen() {
        return PreferencesSetting().getBoolean("sp_exclusive_detail_force_full_screen", false);
    }

    public static boolean isRssFirstRssManage() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_rss_first_rss_manage", false);
    }

    public static void setRssFirstRssManage(boolean firstRssManage) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_rss_first_rss_manage", firstRssManage);
        edit_apply(editor);
    }

    public static boolean isRssFirstRssMedia() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_rss_first_rss_media", false);
    }

    /**
     * Returns 0 until setGameUpdateVersion stores a value.
     */
    public static int getGameUpdateVersion() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("sp_game_update_version", 0);
    }

    public static boolean isRssHasUpdate() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_rss_has_update", false);
    }

    public static boolean isHasPushSettingData() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("has_push_setting_data", false);
    }

    public static boolean isShownInterestTips() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("is_shown_interest_tips", false);
    }

    public static boolean isShownNewsRefreshTips() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("is_shown_news_refresh_tips", false);
    }

    public static boolean isShownTabTips() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("is_shown_tab_tips", false);
    }

    public static String getPrivaTroTabConfig() {
        // Mode 4, matching setPrivaTroTabConfig.
        return Application.getInstance().getSharedPreferences("sp_config", 4).getString("hobby/search/tabConfig", "");
    }

    public static String getNewsSearchHotsCats() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("news_search_hots_cats", "");
    }

    public static void setNewsSearchHotsCats(String cats) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("news_search_hots_cats", cats);
        edit_apply(editor);
    }

    /**
     * The default of -1 separates "never set" from a stored 0.
     */
    public static int getNewPushFlag() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("is_new_push_flag", -1);
    }

    /**
     * Returns 0 until setLastChannelListReportTime stores a time, so a caller that compares
     * against the current time sees a very old report on first use.
     */
    public static long getLastChannelListReportTime() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("last_channellist_report_time", 0);
    }

    public static void setLastChannelListReportTime(long reportTime) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("last_channellist_report_time", reportTime);
        edit_apply(editor);
    }

    /**
     * Written by updateLastLeaveAppTime with System.currentTimeMillis(); returns 0 before the
     * first write.
     */
    public static long getLastLeaveAppTime() {
        return PreferencesSetting().getLong("last_leave_app_time", 0);
    }

    /**
     * Unlike most string getters here, this one defaults to null. setLastLoginUin(null) also leads
     * back to null, because putString with a null value removes the key.
     */
    public static String getLastLoginUin() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_last_login_uin", null);
    }

    public static String getListPicShowTypeMapping() {
        return PreferencesSetting().getString("list_pic_show_type_mapping", "");
    }

    public static boolean isListShowDebug() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_list_showdebug", false);
    }

    public static String getLocalChannelListLocation() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("local_chllist_location", "");
    }

    /**
     * Removes the key exactly as given, so the caller must pass a complete key. removeLikeRecord
     * passes getVoteKey's result here to drop a stored count.
     */
    public static void removeVoteState(String key) {
        SharedPreferences.Editor ed = Application.getInstance().getSharedPreferences("sp_vote_up_down", 0).edit();
        ed.remove(key);
        edit_apply(ed);
    }

    /**
     * Removes only the flag key, for example "42upintag". The count key "42up" stays in
     * "sp_vote_up_down".
     */
    public static void removeVoteState(String voteId, boolean isVoteUp) {
        SharedPreferences.Editor ed = Application.getInstance().getSharedPreferences("sp_vote_up_down", 0).edit();
        ed.remove(getVodeTagKey(voteId, isVoteUp));
        edit_apply(ed);
    }

    public static long getLoginTipsLastShowTime() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("login_tips_last_show_time", 0);
    }

    // The argument is not stored; the current time is.
    public static void setLoginTipsLastShowTime(long time) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("login_tips_last_show_time", System.currentTimeMillis());
        edit_apply(editor);
    }

    public static String getNetMainHostBind() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("NET_MAIN_HOST_BIND", "0.0.0.0");
    }

    public static void setPublishShareToTencentWeibo(boolean pub) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("publish_share_to_tencent_weibo", pub);
        edit_apply(editor);
    }

    public static boolean isMeClicked() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_me_clicked", false);
    }

    public static boolean isMyWalletClicked() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_my_wallet_clicked", false);
    }

    /**
     * Release builds get false whatever is stored. setNeedPromptBlock still writes the key, but
     * the value only matters in a debug build.
     */
    public static boolean isNeedPromptBlock() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("need_prompt_block", false);
    }

    public static boolean isNeedPromptMemoryLeak() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("need_prompt_memoryleak", false);
    }

    /**
     * When the key is absent, the default is worked out on every call from
     * MobileUtil.isDebugMode() and DeviceUtils2.isDynamicIdEnabled(). A stored value takes
     * precedence over that default.
     */
    public static boolean isNeedRssDebug() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("need_rss_debug", MobileUtil.isDebugMode() && DeviceUtils2.isDynamicIdEnabled());
    }

    /**
     * Reads no preference at all. It returns whatever RedDotManager's singleton reports for the
     * argument 10.
     */
    public static boolean isFeature10Enabled() {
        return RedDotManager.getInstance().isShown(10);
    }

    public static int getNewsDetailEducation() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("news_detail_education", 0);
    }

    public static String getNewsSearchHistoryData() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("news_search_history_data", "");
    }

    public static String getNewsVersion() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_news_version", "");
    }

    public static long getUpdateTime() {
        // The key is spelled "updata_time", the same spelling setUpdateTime writes.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("updata_time", 0);
    }

    public static int getOemAutoUpdateDays() {
        // Defaults to -2. setOemAutoUpdateDays compares its argument with this value to decide
        // whether to write.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("oem_auto_update_days", -2);
    }

    /**
     * Reads LOG_UPLOAD_KEY through getRawString, so the result is "" when the key is unset. The
     * value is written by setLogUploadKey and setLogUploadKeyValue.
     */
    public static String getLogUploadKey() {
        return getRawString(LOG_UPLOAD_KEY);
    }

    public static String getOldAppVersion() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("old_app_version", "");
    }

    /**
     * In debug builds this defaults to true, so the option is on until it is stored as false.
     * Release builds get false.
     */
    public static boolean isOpenFaceSize() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("open_face_size", true);
    }

    public static boolean isOpenVideoUp() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("open_video_up", false);
    }

    public static boolean isOpenVirtualTips() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("open_virtual_tips", false);
    }

    /**
     * Returns 0 until saveOsVersion has stored Build.VERSION.SDK_INT.
     */
    public static int getOsVersionLast() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt(OS_VER_LAST_KEY, 0);
    }

    /**
     * The default 2592000000L applies until setPermissionPromptInterval stores a value. It is a
     * long, so the literal needs its L suffix.
     */
    public static long getPermissionPromptInterval() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("permission_prompt_interval", 2592000000L);
    }

    public static long getPermissionPromptTime() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("permission_prompt_time", 0);
    }

    /**
     * Builds the key for the vote flag by adding "up" or "down" and then "intag" to the id. For
     * example, "42" with isVoteUp true gives "42upintag", and a null id gives "nullupintag". The
     * suffix keeps it apart from getVoteKey's count key "42up" in the same store.
     */
    public static String getVodeTagKey(String voteId, boolean isVoteUp) {
        StringBuilder sb = new StringBuilder();
        sb.append(voteId);
        sb.append(isVoteUp ? "up" : "down");
        return sb.toString() + "intag";
    }

    public static String getPluginBindExtInfo() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_key_plugin_bind_extinfo", "");
    }

    public static boolean isPrintVideoInfo() {
        return PreferencesSetting().getBoolean("print_video_info", false);
    }

    public static String getPushConfig() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("push_config", "");
    }

    /**
     * Returns null when the key is empty, or when reading or FileUtils2.deserialize throws. The
     * cast to List is not checked, so a stored object of another type only fails later, when the
     * caller uses the elements.
     */
    public static List<PushRecord> getPushRecordsForTimeline() {
        String record = "";
        try {
            record = Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_push_record_fortimeline", "");
            if (!StringUtils.isEmpty(record)) {
                // setPushRecordsForTimeline writes this key with FileUtils2.serialize, so both
                // sides must use the same format.
                return (List) FileUtils2.deserialize(record);
            }
            return null;
        } catch (Exception exception) {
        }
        return null;
    }

    public static String getPushSeq() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("push_seq", "");
    }

    public static String getPushSettingData() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("push_setting_data", "");
    }

    /**
     * The three counters default to 0 and are passed in this order to the PromptRecord
     * constructor. setPushToastRecord writes the fields lastDay, count and flag back to the same
     * three keys.
     */
    public static PromptRecord getPushToastRecord() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_config", 0);
        return new PromptRecord(sp.getInt("sp_push_toast_date_record", 0), sp.getInt("sp_push_toast_cold_launch_count_record", 0), sp.getInt("sp_push_toast_check_count_record", 0));
    }

    public static boolean isAppStartSuccess() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("app_start_sucess_flag", false);
    }

    public static boolean isRssAlreadyRun() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_rss_already_run", false);
    }

    public static boolean isRdmUpgradeState() {
        // Defaults to true, so the state counts as set until it is stored as false.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("rdm_upgrade_state", true);
    }

    public static long getRssCheckTime() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("sp_rss_check_time", 0);
    }

    public static String getReadItemIds() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("READ_ITEM_IDS", "");
    }

    /**
     * Wraps a primitive read, so the result is never null. It is 0 when nothing is stored.
     */
    public static Long getRecommendTabLastLeaveTime() {
        return Long.valueOf(Application.getInstance().getSharedPreferences("sp_config", 0).getLong("recommend_tab_last_leave_time", 0));
    }

    /**
     * A default of -1 means the state was never set; setRefreshPushState writes any int over it.
     */
    public static int getRefreshPushState() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("refresh_push_state", -1);
    }

    /**
     * Opened in mode 4, the same mode setRemoteConfig uses to write the key.
     */
    public static String getRemoteConfig() {
        return Application.getInstance().getSharedPreferences("sp_config", 4).getString("remote_config", "");
    }

    public static int getRssActivityChannelIndex() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("rss_activity_channel_index", 0);
    }

    public static String getRssChannelVersion() {
        // The default is the string "0" rather than "", so a caller that parses it as a number
        // gets 0 on first use.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_rss_channel_version", "0");
    }

    public static String getRssCoverParam() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_rss_cover_param", "");
    }

    public static String getRssDislikeIds() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("rss_dislike_ids", "");
    }

    /**
     * Like getReportRate, this defaults to -1.0f when no rate has been stored, which lets callers
     * tell "no rate" apart from a stored 0.0f.
     */
    public static float getImageReportRate() {
        return PreferencesSetting().getFloat("sp_image_report_rate", -1.0f);
    }

    /**
     * The default of 1 means reporting is on until setReportSwitch stores another value.
     */
    public static int getReportSwitch() {
        SharedPreferences sp = PreferencesSetting();
        return sp.getInt("sp_report_switch", 1);
    }

    public static float getReportRate() {
        return PreferencesSetting().getFloat("sp_report_rate", -1.0f);
    }

    /**
     * Builds the key for the vote count, such as "42down" for id "42" with isVoteUp false.
     * setVoteCount and getVoteCount use this key, while the flag key from getVodeTagKey adds
     * "intag".
     */
    public static String getVoteKey(String voteId, boolean isVoteUp) {
        StringBuilder sb = new StringBuilder();
        sb.append(voteId);
        sb.append(isVoteUp ? "up" : "down");
        return sb.toString();
    }

    public static String getRssStarCoverParam() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_rss_star_cover_param", "");
    }

    public static String getRssSubChannel() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("rss_sub_channel", "");
    }

    public static String getUuid() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_uuid", "");
    }

    public static boolean isPublishShareToTencentWeibo() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("publish_share_to_tencent_weibo", false);
    }

    public static boolean isAppStartFlag() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("app_start_flag", true);
    }

    /**
     * Adds a uid to the comma-separated "chat_tiped_uid" list if it is not already there. Any
     * exception is printed and swallowed, leaving the stored list unchanged.
     */
    public static void addChatTipedUid(String uid) {
        try {
            SharedPreferences preferences = Application.getInstance().getSharedPreferences("sp_config", 0);
            // Splitting an empty stored string gives one element, "", so even the first uid is
            // added next to an empty entry.
            List<String> tmpList = Arrays.asList(preferences.getString("chat_tiped_uid", "").split(","));
            if (tmpList == null) {
                return;
            }
            // Arrays.asList returns a fixed-size list whose add throws, so the items are copied
            // into an ArrayList before the new uid is appended.
            List<String> listUid = new ArrayList(tmpList);
            // The contains check keeps duplicates out. Calling this twice with "7" leaves the list
            // unchanged after the first call.
            if (listUid.size() == 0 || !listUid.contains(uid)) {
                listUid.add(uid);
                String strUid = StringUtils.join(listUid, ",");
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("chat_tiped_uid", strUid);
                edit_apply(edit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSyncAssistantClicked(boolean clicked) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_sync_assitant_clicked", clicked);
        edit_apply(editor);
    }

    /**
     * Defaults to true; setShowCheckUpdate(false) turns it off.
     */
    public static boolean isShowCheckUpdate() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_show_check_update", true);
    }

    public static void setShowCheckUpdate(boolean show) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_show_check_update", show);
        edit_apply(editor);
    }

    /**
     * Release builds get false; in debug builds the stored flag decides, with a default of false.
     */
    public static boolean isShowCommentHeat() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("show_comment_heat", false);
    }

    public static boolean isListFrescoLog() {
        // This log switch defaults to true, unlike most switches in the class.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_list_fresco_log", true);
    }

    public static boolean isShowVirtualTips() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("show_virtual_tips", false);
    }

    public static int getSilentDownload() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("silent_download", 0);
    }

    public static boolean isSimulate3g() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("simulate_3g", false);
    }

    /**
     * Returns the mode-0 "sp_config" store. Code that uses it shares every key with the direct
     * getSharedPreferences("sp_config", 0) calls.
     */
    public static SharedPreferences PreferencesSetting() {
        return Application.getInstance().getSharedPreferences("sp_config", 0);
    }

    public static int getSplitGuideTipsTimes() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("sp_split_guide_tips_times", 0);
    }

    public static String getStarSignSelectRecord() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("star_sign_select_record", "");
    }

    public static String getStartTabName() {
        // Defaults to null. setStartTabName stores "" instead of null, so null here means the key
        // was never written.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("start_tab_name", null);
    }

    public static String getSubChannel() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("sub_channel", "");
    }

    /**
     * Gson turns the stored JSON back into a list. An empty stored string gives null, and so does
     * any parse exception, which is caught. setSubChannelConfigItems writes "" for a null list, so
     * that round trip also yields null.
     */
    public static List<SubChannelConfigItem> getSubChannelConfigItems() {
        try {
            return (List) new Gson().fromJson(Application.getInstance().getSharedPreferences("sp_config", 0).getString("sp_support_subchannel", ""), new TypeToken<List<SubChannelConfigItem>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSyncAssistantClicked() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_sync_assitant_clicked", false);
    }

    public static boolean isSyncAssistantSucceeded() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_sync_assistant_successed", false);
    }

    public static void setSyncAssistantSucceeded(boolean succeeded) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_sync_assistant_successed", succeeded);
        edit_apply(editor);
    }

    public static String getNavigationTabOrder() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("navigation_tab_order", "");
    }

    public static int getNavigationTabVersion() {
        // Returns 0 until setNavigationTabVersionValue stores a version.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("navigation_tab_ver", 0);
    }

    public static String getTagAddable() {
        // Opened in mode 4, like setTagAddable.
        return Application.getInstance().getSharedPreferences("sp_config", 4).getString("tag_addable", "");
    }

    /**
     * True only after markVoteState or setLiked has stored the flag for the same id and direction.
     * Up votes and down votes are separate keys, so voting up does not make isVoted(id, false)
     * true.
     */
    public static boolean isVoted(String voteId, boolean isVoteUp) {
        return Application.getInstance().getSharedPreferences("sp_vote_up_down", 0).getBoolean(getVodeTagKey(voteId, isVoteUp), false);
    }

    public static long getTagVersion() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("sp_tag_version", 0);
    }

    public static String getTimeLineRecommendAnimation() {
        // An unset key and a stored "" both read as "" here, and both lead to the default.
        String val = getRawString(TIME_LINE_ANIM_KEY);
        if (StringUtils.isEmpty(val)) {
            // Returns "1" whenever the stored value is missing or empty. So
            // setTimeLineRecommendAnimation("") reads back as "1".
            return "1";
        }
        return val;
    }

    public static long getTopicVersion() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("sp_topic_version", 0);
    }

    /**
     * Checks the static cache first, then the stored value, and only then makes a new id. Each
     * level fills the one above it, so the store is read once per process and written only when it
     * held nothing.
     */
    public static String getGlobalUuid() {
        if (TextUtils.isEmpty(myUuid)) {
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_config", 0);
            myUuid = sp.getString("sp_global_uuid", "");
            if (TextUtils.isEmpty(myUuid)) {
                // The new id comes from MobileUtil.getDeviceUuid and is stored, so the same id
                // comes back after a restart. clearAllPreferences deletes the stored copy, but
                // myUuid still holds it in memory.
                myUuid = MobileUtil.getDeviceUuid(Application.getInstance());
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sp_global_uuid", myUuid);
                edit_apply(editor);
            }
        }
        return myUuid;
    }

    /**
     * Release builds get null, while debug builds get "" when nothing is stored. A caller has to
     * handle both empty results.
     */
    public static String getUcWebViewListTest() {
        if (MobileUtil.isDebugMode()) {
            return PreferencesSetting().getString("uc_webview_list_test_v2", "");
        }
        return null;
    }

    public static String getMainUin() {
        return getRawString("sp_main_uin");
    }

    public static boolean isUploadLogStatus() {
        return PreferencesSetting().getBoolean("upload_log_status", false);
    }

    public static void setUploadLogStatus(boolean status) {
        // Uses commit, which writes on the calling thread; the boolean it returns is dropped.
        // setUserAppListStatus does the same.
        PreferencesSetting().edit().putBoolean("upload_log_status", status).commit();
    }

    public static boolean isUseVideoDetailsNewStyle() {
        // Defaults to true, so the newer style is used until it is stored as false.
        return PreferencesSetting().getBoolean("use_video_details_new_style", true);
    }

    public static boolean isUserAppListStatus() {
        SharedPreferences sp = PreferencesSetting();
        return sp.getBoolean("user_applist_status", false);
    }

    public static boolean isVideoCloseFullDanmu() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_video_close_fulldanmu", false);
    }

    public static boolean isVideoCloseRecommend() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_video_close_recommend", false);
    }

    public static boolean isLocalVideoImmerseLogSwitch() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("local_video_immerse_log_switch", false);
    }

    public static int getVideoLibCKey() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("video_lib_c_key", 0);
    }

    public static boolean isLocalVideoPreloadSwitch() {
        // Defaults to true, so preloading stays on until the key is stored as false.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("local_video_preload_switch", true);
    }

    public static boolean isVideoSaveLog() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_video_savelog", false);
    }

    public static int getVideoSwitchGestureShowNum() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("video_switch_gesture_show_num", 0);
    }

    public static int getVrFullScreenTipsTimes() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("vr_full_screen_tips_times", 0);
    }

    public static boolean isWebcellCanOpen() {
        // Defaults to true, and setWebcellCanOpen(false) turns it off.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("webcell_can_open", true);
    }

    public static void setWebcellCanOpen(boolean canOpen) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("webcell_can_open", canOpen);
        edit_apply(editor);
    }

    public static boolean isXiaoshipinVerticalModeEnabled() {
        return PreferencesSetting().getBoolean("sp_enable_xiaoshipin_vertical_mode", false);
    }

    public static boolean isVideoLikeGuideAnimShown() {
        return PreferencesSetting().getBoolean("key_has_show_video_like_guide_anim", false);
    }

    /**
     * A generic boolean writer for any key in "sp_config". The String overload further down parses
     * server values and then calls this one.
     */
    public static void setBooleanPreference(String key, boolean val) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean(key, val);
        edit_apply(editor);
    }

    public static boolean isX5WebViewDisabled() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_disable_x5_web_view", false);
    }

    public static boolean isGuideMaskShownAfterFirstDislike() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("guide_mask_shown_after_first_dislike", false);
    }

    public static boolean isGuideMaskShownAfterFirstRecommend() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("guide_mask_shown_after_first_recommend", false);
    }

    public static boolean isGuideMaskShownClickIconToRefresh() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("guide_mask_shown_click_icon_to_refresh", false);
    }

    public static boolean isGuideMaskShowCommentUpDown() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("GUIDE_MASK_SHOW_COMMENT_UP_DOWN_", false);
    }

    public static boolean isGuideMaskShownDislikeBtn() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("guide_mask_shown_dislike_btn", false);
    }

    /**
     * putString with null removes the key, so getLastLoginUin then returns its default of null.
     */
    public static void setLastLoginUin(String uin) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("sp_last_login_uin", uin);
        edit_apply(editor);
    }

    public static boolean isGuideMaskShowLiveDesc() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("GUIDE_MASK_SHOW_LIVE_DESC_", false);
    }

    public static boolean isGuideMaskShownMyFocus() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("guide_mask_shown_my_focus", false);
    }

    public static boolean isGuideMaskShownUserPage() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("guide_mask_shown_userpage", false);
    }

    public static boolean isRecommendFocusPageShown() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("recommend_focus_page_shown", false);
    }

    public static boolean isSearchDailyHotTest() {
        // Uses the SEARCH_DAILY_HOT_TEST_KEY constant, so callers can use the same name to write
        // the key through setBooleanPreference.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean(SEARCH_DAILY_HOT_TEST_KEY, false);
    }

    /**
     * Opens the "sp_config" store and discards the result, so the store is already open when later
     * reads happen.
     */
    public static void touchPreferences() {
        PreferencesSetting();
    }

    /**
     * setPluginBindExtInfo ignores null and empty input, so removing the key here is the only way
     * to clear it.
     */
    public static void clearPluginBindExtInfo() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.remove("sp_key_plugin_bind_extinfo");
        edit_apply(editor);
    }

    /**
     * Stores false rather than removing the key; isRecommendFocusPageShown reads it as not shown
     * either way.
     */
    public static void resetRecommendFocusPageShown() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("recommend_focus_page_shown", false);
        edit_apply(editor);
    }

    /**
     * Each mark method only ever stores true. The matching is method reads it with a default of
     * false, so a guide counts as shown once marked, until the key is cleared.
     */
    public static void markGuideMaskShownAfterFirstDislike() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("guide_mask_shown_after_first_dislike", true);
        edit_apply(editor);
    }

    public static void markGuideMaskShownAfterFirstRecommend() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("guide_mask_shown_after_first_recommend", true);
        edit_apply(editor);
    }

    public static void markGuideMaskShownClickIconToRefresh() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("guide_mask_shown_click_icon_to_refresh", true);
        edit_apply(editor);
    }

    public static void markGuideMaskShowCommentUpDown() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("GUIDE_MASK_SHOW_COMMENT_UP_DOWN_", true);
        edit_apply(editor);
    }

    public static void markGuideMaskShownDislikeBtn() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("guide_mask_shown_dislike_btn", true);
        edit_apply(editor);
    }

    public static void markGuideMaskShowLiveDesc() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("GUIDE_MASK_SHOW_LIVE_DESC_", true);
        edit_apply(editor);
    }

    public static boolean isNewsFoldEnabled() {
        return PreferencesSetting().getBoolean("key_enable_news_fold", false);
    }

    /**
     * The key is the prefix with the channel id appended directly, for example
     * "channel_version_headnews" for "news". setChannelVersionHead builds it the same way.
     */
    public static String getChannelVersionHead(String channelId) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("channel_version_head" + channelId, "");
    }

    /**
     * Stores true under getVodeTagKey's key, such as "42upintag". removeVoteState(voteId,
     * isVoteUp) undoes it.
     */
    public static void markVoteState(String voteId, boolean isVoteUp) {
        SharedPreferences.Editor ed = Application.getInstance().getSharedPreferences("sp_vote_up_down", 0).edit();
        ed.putBoolean(getVodeTagKey(voteId, isVoteUp), true);
        edit_apply(ed);
    }

    public static void setRssFirstRssMedia(boolean firstRssMedia) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_rss_first_rss_media", firstRssMedia);
        edit_apply(editor);
    }

    public static void setTabClickCount(int count) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("tab_click_count", count);
        edit_apply(editor);
    }

    public static void setPermissionPromptTime(long promptTime) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("permission_prompt_time", promptTime);
        edit_apply(editor);
    }

    public static void markGuideMaskShownMyFocus() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("guide_mask_shown_my_focus", true);
        edit_apply(editor);
    }

    public static void markGuideMaskShownUserPage() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("guide_mask_shown_userpage", true);
        edit_apply(editor);
    }

    /**
     * Stores the current wall-clock time, which getLastLeaveAppTime returns later.
     */
    public static void updateLastLeaveAppTime() {
        PreferencesSetting().edit().putLong("last_leave_app_time", System.currentTimeMillis()).apply();
    }

    /**
     * Stores the running SDK level under OS_VER_LAST_KEY. getOsVersionLast returns 0 until this
     * has run once.
     */
    public static void saveOsVersion() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt(OS_VER_LAST_KEY, Build.VERSION.SDK_INT);
        edit_apply(editor);
    }

    public static void markRecommendFocusPageShown() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("recommend_focus_page_shown", true);
        edit_apply(editor);
    }

    public static void markVideoLikeGuideAnimShown() {
        SharedPreferences.Editor editor = PreferencesSetting().edit();
        editor.putBoolean("key_has_show_video_like_guide_anim", true);
        edit_apply(editor);
    }

    public static boolean isAddTestDataForList() {
        // The && returns false in release builds without reading the store.
        return MobileUtil.isDebugMode() && PreferencesSetting().getBoolean("key_add_test_data_for_list", false);
    }

    public static int getBarBackgroundType() {
        // Defaults to 3; setBarBackgroundType writes the key directly with apply.
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("bar_background_type", 3);
    }

    public static void setPrivaTroTabConfig(String config) {
        // Mode 4, matching getPrivaTroTabConfig.
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 4).edit();
        editor.putString("hobby/search/tabConfig", config);
        edit_apply(editor);
    }

    /**
     * Defaults to true, so the multi-player setup stays on until it is stored as false.
     */
    public static boolean isVerticalVideoUseMultiPlayer() {
        return PreferencesSetting().getBoolean("vertical_video_use_multi_player", true);
    }

    public static boolean isVideoCoreLogEnabled() {
        return PreferencesSetting().getBoolean("sp_enable_video_core_log", false);
    }

    /**
     * A null or empty key returns "" without touching the store. Any other key missing from the
     * store also returns "".
     */
    public static String getStringPreference(String key) {
        if (key == null || key.equals("")) {
            return "";
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString(key, "");
    }

    public static void setRssHasUpdate(boolean hasUpdate) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_rss_has_update", hasUpdate);
        edit_apply(editor);
    }

    /**
     * The int is stored under "sp_comment_talent_update_version", and
     * getCommentTalentUpdateVersion reads it back with a default of 0.
     */
    public static void setCommentTalentUpdateVersion(int udateTime) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("sp_comment_talent_update_version", udateTime);
        edit_apply(editor);
    }

    public static void setRssCheckTime(long rssCheckTime) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("sp_rss_check_time", rssCheckTime);
        edit_apply(editor);
    }

    public static int getDexMd5Status() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("dex_md5_status", 0);
    }

    public static void setLocalChannelListLocation(String value) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("local_chllist_location", value);
        edit_apply(editor);
    }

    public static boolean isVideoP2pLogEnabled() {
        return PreferencesSetting().getBoolean("sp_enable_video_p2p_log", false);
    }

    /**
     * Returns -1.0f for a missing key, the same default the report-rate getters use.
     */
    public static float getFloatPreference(String key) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getFloat(key, -1.0f);
    }

    public static void setShownInterestTips(boolean shownInterestTips) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("is_shown_interest_tips", shownInterestTips);
        edit_apply(editor);
    }

    public static void setGameUpdateVersion(int updateVersion) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("sp_game_update_version", updateVersion);
        edit_apply(editor);
    }

    public static void setTagVersion(long tagVersion) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("sp_tag_version", tagVersion);
        edit_apply(editor);
    }

    public static String getChatTipedUid() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("chat_tiped_uid", "");
    }

    public static void setListPicShowTypeMapping(String value) {
        PreferencesSetting().edit().putString("list_pic_show_type_mapping", value).apply();
    }

    public static boolean isUcWebViewAutoReady() {
        if (MobileUtil.isDebugMode()) {
            return PreferencesSetting().getBoolean("test_uc_web_view_auto_ready", false);
        }
        return false;
    }

    /**
     * A shortcut for getIntPreference(name, 0).
     */
    public static int getIntPreferenceOrZero(String name) {
        return getIntPreference(name, 0);
    }

    public static void setShownTabTips(boolean shownTabTips) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("is_shown_tab_tips", shownTabTips);
        edit_apply(editor);
    }

    public static void setNewPushFlag(int isNewPushFlag) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("is_new_push_flag", isNewPushFlag);
        edit_apply(editor);
    }

    public static void setTopicVersion(long topicVersion) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("sp_topic_version", topicVersion);
        edit_apply(editor);
    }

    public static boolean isCloseNewsDetailTime() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("close_news_detail_time", false);
    }

    /**
     * Stores true under any key. isBooleanPreference reads it back with a default of false.
     */
    public static void markFlagShown(String key) {
        PreferencesSetting().edit().putBoolean(key, true).apply();
    }

    public static boolean isVideoCgiClipEnabled() {
        return PreferencesSetting().getBoolean("video_cgi_clip", true);
    }

    /**
     * Returns 0 for a missing key; setLongPreference writes any long to the same store.
     */
    public static long getLongPreference(String name) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong(name, 0);
    }

    public static void setShownNewsRefreshTips(boolean shownNewsRefreshTips) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("is_shown_news_refresh_tips", shownNewsRefreshTips);
        edit_apply(editor);
    }

    public static void setNewsDetailEducation(int educationType) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("news_detail_education", educationType);
        edit_apply(editor);
    }

    public static int getTabClickCount() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("tab_click_count", 0);
    }

    public static boolean isVideoEnableHls() {
        return PreferencesSetting().getBoolean("video_enable_hls", false);
    }

    /**
     * A missing key reads as false. getBooleanPreference lets the caller pick a different default.
     */
    public static boolean isBooleanPreference(String name) {
        return PreferencesSetting().getBoolean(name, false);
    }

    public static void setSpecialDevice(boolean isSpecialDevice) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("key_is_special_device", isSpecialDevice);
        edit_apply(editor);
    }

    /**
     * Does nothing when OemConfig's name is "0". Otherwise it stores the value and tells OemConfig
     * only when the value differs from what is stored now.
     */
    public static void setOemAutoUpdateDays(int days) {
        if ("0".equals(OemConfig.getInstance().getOemName())) {
            return;
        }
        // The comparison uses the raw argument, before -1 is replaced. If 10000 is stored, a later
        // call with -1 compares -1 with 10000, sees a difference, and writes 10000 and calls
        // OemConfig again.
        if (days != getOemAutoUpdateDays()) {
            // Replaces -1 with 10000 before storing. For example, stored -2 and days -1 give 10000
            // in the store and in setBackendUpdateDays.
            if (days == -1) {
                days = 10000;
            }
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
            editor.putInt("oem_auto_update_days", days);
            edit_apply(editor);
            // The store is written first and OemConfig is told second, so the stored value and
            // OemConfig's value end up equal.
            OemConfig.getInstance().setBackendUpdateDays(days);
        }
    }

    public static int getCommentTalentUpdateVersion() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("sp_comment_talent_update_version", 0);
    }

    public static void setNewsSearchHistoryData(String data) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("news_search_history_data", data);
        edit_apply(editor);
    }

    public static void setRefreshPushState(int flag) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("refresh_push_state", flag);
        edit_apply(editor);
    }

    public static boolean isAnalogDelayDataEnabled() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_enable_analog_delay_data", false);
    }

    /**
     * Reads any key from "sp_config" with a default of "". getLogUploadKey, getMainUin and
     * getTimeLineRecommendAnimation all go through here.
     */
    public static String getRawString(String name) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString(name, "");
    }

    public static void setExtendedChannels(String channelIds) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("extended_channels", channelIds);
        edit_apply(editor);
    }

    /**
     * Reads from "sp_config_user", not "sp_config", so keys written by setStringPreference are not
     * visible here.
     */
    public static String getUserStringPreference(String key) {
        return Application.getInstance().getSharedPreferences("sp_config_user", 0).getString(key, "");
    }

    public static void setNeedPromptBlock(boolean need) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("need_prompt_block", need);
        edit_apply(editor);
    }

    public static void setReportSwitch(int reportSwitch) {
        PreferencesSetting().edit().putInt("sp_report_switch", reportSwitch).apply();
    }

    public static void setRssActivityChannelIndex(int channelIndex) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("rss_activity_channel_index", channelIndex);
        edit_apply(editor);
    }

    public static void setMyWalletClicked(boolean clicked) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_my_wallet_clicked", clicked);
        edit_apply(editor);
    }

    public static void setNeedPromptMemoryLeak(boolean neenPrompt) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("need_prompt_memoryleak", neenPrompt);
        edit_apply(editor);
    }

    public static void setSilentDownload(int isSilentDownload) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("silent_download", isSilentDownload);
        edit_apply(editor);
    }

    public static int getPushType() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("sp_push_type", -1);
    }

    public static void setOldAdcode(String old_Adcode) {
        try {
            // The whole write is wrapped in try, so any exception is printed and the value is not
            // stored.
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
            editor.putString("old_adcode", old_Adcode);
            edit_apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPlaceholderFlag(boolean aFlag) {
    }

    public static void setSplitGuideTipsTimes(int times) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("sp_split_guide_tips_times", times);
        edit_apply(editor);
    }

    public static int getAnswerSwitchGestureShowNum() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("answer_switch_gesture_show_num", 0);
    }

    public static void setAnalogCityCode(String adcode) {
        PreferencesSetting().edit().putString("sp_analog_city_code", adcode).apply();
    }

    /**
     * Writes to the store that SettingStore.getPrefs returns, not to "sp_config". Reading it back
     * must go through that store too.
     */
    public static void setPushNewEnabled(boolean ifPushNew) {
        SharedPreferences.Editor editor = SettingStore.getPrefs().edit();
        editor.putBoolean("setting_key_if_push_new", ifPushNew);
        edit_apply(editor);
    }

    public static void setNavigationTabVersionValue(int navigationTabVer) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("navigation_tab_ver", navigationTabVer);
        edit_apply(editor);
    }

    public static boolean isAnalogDelayPicEnabled() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_enable_analog_delay_pic", false);
    }

    public static void setOldAppVersion(String aVersion) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("old_app_version", aVersion);
        edit_apply(editor);
    }

    public static long getCpVersion() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("sp_cp_version", 0);
    }

    public static void setNewsVersion(String newsVersion) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("sp_news_version", newsVersion);
        edit_apply(editor);
    }

    public static boolean isAnalogGrayScaleModeEnabled() {
        return PreferencesSetting().getBoolean("key_enable_app_gray_scale_mode", false);
    }

    /**
     * Null or empty input is ignored and keeps any old value. clearPluginBindExtInfo is the way to
     * remove it.
     */
    public static void setPluginBindExtInfo(String pluginBindExtInfo) {
        if (pluginBindExtInfo != null && pluginBindExtInfo.length() != 0) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
            editor.putString("sp_key_plugin_bind_extinfo", pluginBindExtInfo);
            edit_apply(editor);
        }
    }

    public static void setNavigationTabOrder(String navigationTabOrder) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("navigation_tab_order", navigationTabOrder);
        edit_apply(editor);
    }

    public static void removeConfigEntry(String key) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.remove(key);
        edit_apply(editor);
    }

    public static void removeConfigValue(String key) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.remove(key);
        edit_apply(editor);
    }

    /**
     * Stores through setStringPreference under TIME_LINE_ANIM_KEY. getTimeLineRecommendAnimation
     * reads a stored "" back as "1".
     */
    public static void setTimeLineRecommendAnimation(String animation) {
        setStringPreference(TIME_LINE_ANIM_KEY, animation);
    }

    public static void setPushEnableBadger(String pushEnableBadger) {
        // An empty or null value is ignored, so an earlier non-empty value stays stored.
        if (!TextUtils.isEmpty(pushEnableBadger)) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
            editor.putString("sp_push_enable_badger", pushEnableBadger);
            edit_apply(editor);
        }
    }

    public static void setUpdateTime(long updateTime) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("updata_time", updateTime);
        edit_apply(editor);
    }

    public static void setLogUploadKeyValue(String key) {
        setStringPreference(LOG_UPLOAD_KEY, key);
    }

    /**
     * Negative counts are not stored but are still returned unchanged. For example,
     * setVoteCount("42", true, -1) returns -1 and keeps the old "42up" count.
     */
    public static int setVoteCount(String voteId, boolean isVoteUp, int count) {
        if (count >= 0) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_vote_up_down", 0).edit();
            editor.putInt(getVoteKey(voteId, isVoteUp), count);
            edit_apply(editor);
        }
        return count;
    }

    /**
     * Reads the count key from getVoteKey in "sp_vote_up_down"; it is 0 for an id that was never
     * counted.
     */
    public static int getVoteCount(String aVoteId, boolean aIsVoteUp) {
        return Application.getInstance().getSharedPreferences("sp_vote_up_down", 0).getInt(getVoteKey(aVoteId, aIsVoteUp), 0);
    }

    public static void setTextDescriptionStatus(int status) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("text_description_status", status);
        edit_apply(editor);
    }

    public static boolean isChannelBarSkinEnabled() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_enable_channel_bar_skin", false);
    }

    public static boolean isChannelBarSkinYearEnabled() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_enable_channel_bar_skin_year", false);
    }

    public static boolean isCityLocAnalogEnabled() {
        return PreferencesSetting().getBoolean("sp_enable_city_loc_analog", false);
    }

    public static boolean isFlowerEggEnabled() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_enable_flower_egg", false);
    }

    public static boolean isFlowerEggCurrent() {
        if (!MobileUtil.isDebugMode()) {
            return false;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_flower_egg_current", false);
    }

    public static boolean isHotSpotReadCountLogicEnabled() {
        return PreferencesSetting().getBoolean("key_enable_hot_spot_read_count_logic", false);
    }

    public static boolean isListBottomRefreshTipsEnabled() {
        return PreferencesSetting().getBoolean("key_enable_list_bottom_refresh_tips", false);
    }

    public static boolean isNetworkToastEnabled() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_enable_network_toast", false);
    }

    public static boolean isNormalListReadCountLogicEnabled() {
        return PreferencesSetting().getBoolean("key_enable_normal_list_read_count_logic", false);
    }

    public static boolean isRecycledViewPoolEnabled() {
        return PreferencesSetting().getBoolean("key_enable_recycled_view_pool", true);
    }

    public static boolean isRecyclerCachedViewEnabled() {
        return PreferencesSetting().getBoolean("key_enable_recycler_cached_view", false);
    }

    public static boolean isReuseUploadLogEnabled() {
        return PreferencesSetting().getBoolean("key_enable_reuse_upload_log", false);
    }

    public static boolean isTestBucketEnabled() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_enable_test_bucket", false);
    }

    public static void setIntPreference(String name, int val) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt(name, val);
        edit_apply(editor);
    }

    public static void setVideoLibCKey(int key) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("video_lib_c_key", key);
        edit_apply(editor);
    }

    public static boolean isVideoAutoPlayFlag() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("video_auto_play_flag", true);
    }

    public static void setVideoAutoPlayFlag(boolean flag) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("video_auto_play_flag", flag);
        edit_apply(editor);
    }

    /**
     * Release builds get -1 whatever is stored. Debug builds fall back to
     * BlockCanaryConfig.blockThresholdMs until setBlockThreshold stores a value.
     */
    public static int getBlockThreshold() {
        if (!MobileUtil.isDebugMode()) {
            return -1;
        }
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("block_threshold", BlockCanaryConfig.blockThresholdMs);
    }

    public static void setMeClicked(boolean aClicked) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("sp_me_clicked", aClicked);
        edit_apply(editor);
    }

    public static long getAttentionCheckTime() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("sp_attention_check_time", 0);
    }

    /**
     * Text that is not a number, including null, is stored as 2, the same default
     * getAnalogDelayTime uses. For example, "abc" stores 2 and "5" stores 5.
     */
    public static void setAnalogDelayTime(String times) {
        int time;
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        try {
            time = Integer.parseInt(times);
        } catch (Exception e) {
            time = 2;
        }
        editor.putInt("sp_enable_analog_delay_time", time);
        edit_apply(editor);
    }

    /**
     * The general boolean getter for "sp_config". getBoolean simply delegates to it.
     */
    public static boolean getBooleanPreference(String name, boolean defaultVal) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean(name, defaultVal);
    }

    /**
     * Text that is not a number is stored as 0, while getPushType defaults to -1. So -1 means
     * never set and 0 means set from text that was not a number or "0".
     */
    public static void setPushType(String pId) {
        int typeId;
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        try {
            typeId = Integer.parseInt(pId);
        } catch (Exception e) {
            typeId = 0;
        }
        editor.putInt("sp_push_type", typeId);
        edit_apply(editor);
    }

    /**
     * Falls back to "-1" instead of "" when the key is missing.
     */
    public static String getRawStringOrNegOne(String key) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString(key, "-1");
    }

    /**
     * Tasks are keyed by activity id in "sp_config_user". The result is null when no entry exists,
     * or when deserializing fails and the exception is printed.
     */
    public static EventNoticeManager.EventNoticeTask getEventNoticeTask(String activityId) {
        String s = Application.getInstance().getSharedPreferences("sp_config_user", 0).getString(activityId, null);
        if (s != null) {
            try {
                return (EventNoticeManager.EventNoticeTask) FileUtils2.deserialize(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void setEventNoticeTask(String activityId, EventNoticeManager.EventNoticeTask task) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config_user", 0).edit();
        // When serialization throws, the catch skips edit_apply, so nothing is written and any
        // earlier task under the id stays.
        if (task != null) {
            try {
                editor.putString(activityId, FileUtils2.serialize(task));
                edit_apply(editor);
            } catch (Exception e) {
            }
        } else {
            // A null task removes the stored entry, so getEventNoticeTask then returns null.
            editor.remove(activityId);
            edit_apply(editor);
        }
    }

    public static String getAnalogCityCodeValue() {
        return PreferencesSetting().getString("sp_analog_city_code", "");
    }

    public static void removeSilentDownload() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.remove("silent_download");
        edit_apply(editor);
    }

    /**
     * Writes to "sp_config_user", the store that getUserStringPreference reads.
     */
    public static void setUserStringPreference(String key, String value) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config_user", 0).edit();
        editor.putString(key, value);
        edit_apply(editor);
    }

    public static void setLongPreference(String name, long val) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong(name, val);
        edit_apply(editor);
    }

    public static void setVrFullScreenTipsTimes(int times) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("vr_full_screen_tips_times", times);
        edit_apply(editor);
    }

    public static void setCpVersion(long version) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("sp_cp_version", version);
        edit_apply(editor);
    }

    public static void setBarBackgroundType(int aBarBackgroundType) {
        // Applies directly instead of through edit_apply; the effect is the same, since edit()
        // returns an editor here.
        Application.getInstance().getSharedPreferences("sp_config", 0).edit().putInt("bar_background_type", aBarBackgroundType).apply();
    }

    public static void setBlockThreshold(int blockThreshold) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("block_threshold", blockThreshold);
        edit_apply(editor);
    }

    public static void setStringPreference(String key, String value) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString(key, value);
        edit_apply(editor);
    }

    public static boolean isNetworkTipsViewOld() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getBoolean("sp_network_tips_view_old", false);
    }

    /**
     * Defaults to 2, the same value setAnalogDelayTime stores for text that is not a number.
     */
    public static int getAnalogDelayTime() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt("sp_enable_analog_delay_time", 2);
    }

    public static String getAppDialogData() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getString("app_dialog_data", "");
    }

    /**
     * The default of -1 marks a timestamp that was never stored, set apart from 0.
     */
    public static long getQqNewsPopTimestamp() {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getLong("qqnews_Pop_TimeStamp", -1);
    }

    public static void setQqNewsPopTimestamp(long timestamp) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("qqnews_Pop_TimeStamp", timestamp);
        edit_apply(editor);
    }

    /**
     * A null or empty key is ignored; any other key gets the value, and a null value removes the
     * key.
     */
    public static void setNonEmptyKeyString(String key, String value) {
        if (key != null && !key.equals("")) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
            editor.putString(key, value);
            edit_apply(editor);
        }
    }

    /**
     * Serializes the result with the Gson from GsonProvider.getFullGson and stores the JSON under
     * the key that getAppDialogData returns as a string.
     */
    public static void setAppDialogResult(AppDialogResult result) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("app_dialog_data", GsonProvider.getFullGson().toJson(result));
        edit_apply(editor);
    }

    /**
     * Each dialog id is its own key in "app_dialog_id_and_timestamp", and an unknown id reads as
     * 0.
     */
    public static long getAppDialogTimestamp(String dialogId) {
        return Application.getInstance().getSharedPreferences("app_dialog_id_and_timestamp", 0).getLong(dialogId, 0);
    }

    public static void setAppDialogTimestamp(String dialogId, long timestamp) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("app_dialog_id_and_timestamp", 0).edit();
        editor.putLong(dialogId, timestamp);
        edit_apply(editor);
    }

    /**
     * Clears only the dialog-timestamp store; "sp_config" is untouched.
     */
    public static void clearAppDialogTimestamps() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("app_dialog_id_and_timestamp", 0).edit();
        editor.clear();
        edit_apply(editor);
    }

    /**
     * Clears every key in "sp_config", including the ones that other methods open in mode 4,
     * because the same store name means the same file. The vote, user and dialog stores are
     * separate and stay as they are.
     */
    public static void clearAllPreferences() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.clear();
        edit_apply(editor);
    }

    public static void setAppStartFlag(boolean appStartFlag) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("app_start_flag", appStartFlag);
        edit_apply(editor);
    }

    public static boolean isShareToMiniProgramEnabled() {
        return PreferencesSetting().getBoolean("key_enable_share_to_mini_program", false);
    }

    public static void setPermissionPromptInterval(long promptTime) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("permission_prompt_interval", promptTime);
        edit_apply(editor);
    }

    public static boolean isHotspotVideoAutoPlay() {
        return PreferencesSetting().getBoolean("key_enable_hotspot_video_auto_play", false);
    }

    public static int getIntPreference(String name, int defaultVal) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt(name, defaultVal);
    }

    /**
     * The count key is "video_auto_play_flag" plus the id, for example "video_auto_play_flag3". It
     * is separate from the boolean "video_auto_play_flag". It reads the current count and stores
     * it plus one, so a stored 2 becomes 3.
     */
    public static void incrementVideoAutoPlayCount(int id) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        int count = getVideoAutoPlayFlag(id);
        editor.putInt("video_auto_play_flag" + id, count + 1);
        edit_apply(editor);
    }

    public static void setFloatPreference(String name, float val) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putFloat(name, val);
        edit_apply(editor);
    }

    public static void setAttentionCheckTime(long checkTime) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("sp_attention_check_time", checkTime);
        edit_apply(editor);
    }

    /**
     * Builds the same key as getChannelVersionHead: the prefix with the channel id appended.
     */
    public static void setChannelVersionHead(String channelId, String version) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString("channel_version_head" + channelId, version);
        edit_apply(editor);
    }

    public static void setAppStartSuccess(boolean success) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putBoolean("app_start_sucess_flag", success);
        edit_apply(editor);
    }

    public static boolean isListGifTestEnabled() {
        return PreferencesSetting().getBoolean("sp_enable_list_gif_test", false);
    }

    /**
     * The object is serialized with FileUtils2 before the editor is opened. If that throws, the
     * exception is printed and nothing is stored.
     */
    public static void setSinaAccountsInfo(Object accountsInfo) {
        try {
            String ret = FileUtils2.serialize(accountsInfo);
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
            editor.putString("sina_accounts_info", ret);
            edit_apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStringValue(String name, String val) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putString(name, val);
        edit_apply(editor);
    }

    /**
     * Serializes the list with FileUtils2 into "sp_config_menu"; a failure is printed and the old
     * value stays.
     */
    public static void setConfigMenu(List<Integer> configMenus) {
        try {
            String ret = FileUtils2.serialize(configMenus);
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
            editor.putString("sp_config_menu", ret);
            edit_apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setVideoSwitchGestureShowNum(int gestureShowNum) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("video_switch_gesture_show_num", gestureShowNum);
        edit_apply(editor);
    }

    public static void setSubChannelConfigItems(List<SubChannelConfigItem> items) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        // A null list is stored as "", which getSubChannelConfigItems reads back as null.
        editor.putString("sp_support_subchannel", items == null ? "" : new Gson().toJson(items));
        edit_apply(editor);
        // apply has already updated the in-memory store at this point, so SubChannelManager
        // reloads from the new value.
        SubChannelManager.getInstance().loadSupportChannels(true);
    }

    public static void setDexMd5Status(int status) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("dex_md5_status", status);
        edit_apply(editor);
    }

    /**
     * Appends the id to the comma-separated "rss_dislike_ids" string unless it is already there. A
     * null id is ignored.
     */
    public static void addRssDislikeId(String rssId) {
        if (rssId != null) {
            SharedPreferences preferences = Application.getInstance().getSharedPreferences("sp_config", 0);
            String tmp = preferences.getString("rss_dislike_ids", "");
            // Splitting "" gives the single element "", so a check on an empty store finds no real
            // id.
            List<String> rssDislikeIds = Arrays.asList(tmp.split(","));
            if (!rssDislikeIds.contains(rssId)) {
                // Appends a comma followed by the id. A stored "" with "7" becomes ",7", then "8"
                // makes it ",7,8", and adding "7" again changes nothing.
                String newIds = tmp + "," + rssId;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("rss_dislike_ids", newIds);
                edit_apply(editor);
            }
        }
    }

    public static void setAnswerSwitchGestureShowNum(int gestureShowNum) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("answer_switch_gesture_show_num", gestureShowNum);
        edit_apply(editor);
    }

    public static void setReportRate(float rate) {
        PreferencesSetting().edit().putFloat("sp_report_rate", rate).apply();
    }

    public static void setImageReportRate(float rate) {
        PreferencesSetting().edit().putFloat("sp_image_report_rate", rate).apply();
    }

    /**
     * The Long is unboxed before the write, so a null time throws NullPointerException and nothing
     * is stored.
     */
    public static void setRecommendTabLastLeaveTime(Long time) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putLong("recommend_tab_last_leave_time", time.longValue());
        edit_apply(editor);
    }

    public static void setUserAppListStatus(boolean enable) {
        // Uses commit, which writes on the calling thread, like setUploadLogStatus.
        PreferencesSetting().edit().putBoolean("user_applist_status", enable).commit();
    }

    public static void setPushRecordsForTimeline(List<PushRecord> records) {
        SharedPreferences prefs;
        try {
            prefs = Application.getInstance().getSharedPreferences("sp_config", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // A null or empty list removes the key, so getPushRecordsForTimeline then returns null
            // instead of an empty list.
            if (records == null || records.isEmpty()) {
                editor.remove("sp_push_record_fortimeline");
            } else {
                editor.putString("sp_push_record_fortimeline", FileUtils2.serialize(records));
            }
            edit_apply(editor);
        } catch (Exception exception) {
        }
    }

    /**
     * Reads the per-id count key that incrementVideoAutoPlayCount writes, with a default of 0.
     */
    public static int getVideoAutoPlayFlag(int id) {
        return Application.getInstance().getSharedPreferences("sp_config", 0).getInt(new StringBuilder().append("video_auto_play_flag").append(id).toString(), 0);
    }

    public static void setPushToastRecord(PromptRecord record) {
        // A null record is ignored and the stored counters stay as they were.
        if (record == null) {
            return;
        }
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_config", 0).edit();
        editor.putInt("sp_push_toast_date_record", record.lastDay);
        editor.putInt("sp_push_toast_cold_launch_count_record", record.count);
        editor.putInt("sp_push_toast_check_count_record", record.flag);
        edit_apply(editor);
    }


    /**
     * Writes the editor's changes in the background (apply).
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        edit_apply(editor);
    }

    /**
     * Writes the editor's changes at once, on the calling thread.
     */
    public static boolean commit(SharedPreferences.Editor editor) {
        // A null editor returns false without writing. Otherwise it returns the result of commit.
        return editor != null && editor.commit();
    }

    /**
     * Just another name for getBooleanPreference.
     */
    public static boolean getBoolean(String name, boolean defaultVal) {
        return getBooleanPreference(name, defaultVal);
    }

    /**
     * The tab the app was last left on (see setStartTabName).
     */
    public static String getLastChannel() {
        return getStartTabName();
    }

    public static String getStarSign() {
        return PreferencesSetting().getString("sp_star_sign", "");
    }

    public static void setStarSign(String sign) {
        SharedPreferences.Editor editor = PreferencesSetting().edit();
        // A null sign is stored as "", so getStarSign never returns null after a call to this
        // method.
        editor.putString("sp_star_sign", sign == null ? "" : sign);
        edit_apply(editor);
    }

    public static void clearSilentDownload() {
        // Another name for removeSilentDownload; getSilentDownload then returns 0.
        removeSilentDownload();
    }

    public static void addDislikedId(String id) {
        // Another name for addRssDislikeId, with the same comma-list rules.
        addRssDislikeId(id);
    }

    public static void setAppDialogVersion(int version) {
        SharedPreferences.Editor editor = PreferencesSetting().edit();
        editor.putInt("app_dialog_version", version);
        edit_apply(editor);
    }

    /**
     * Returns -1 until setAppDialogVersion stores a version.
     */
    public static int getAppDialogVersion() {
        return PreferencesSetting().getInt("app_dialog_version", -1);
    }

    /**
     * Likes are kept as up votes in sp_vote_up_down: a flag per id and a count per id.
     */
    public static void setLiked(String likeId, boolean isUp) {
        // Stores the flag under getVodeTagKey's key, such as "42upintag", through markVoteState.
        markVoteState(likeId, isUp);
    }

    /**
     * Behaves like saveLikeCount: a negative count is skipped by setVoteCount.
     */
    public static void saveLikeNum(String likeId, boolean isUp, int count) {
        setVoteCount(likeId, isUp, count);
    }

    public static void saveLikeCount(String likeId, boolean isUp, int count) {
        setVoteCount(likeId, isUp, count);
    }

    /**
     * Sets the flag first and then the count. A negative count still sets the flag but leaves any
     * stored count.
     */
    public static void saveLikeState(String likeId, boolean isUp, int count) {
        markVoteState(likeId, isUp);
        setVoteCount(likeId, isUp, count);
    }

    /**
     * Reads the count under getVoteKey's key, such as "42up", and is 0 when none is stored.
     */
    public static int getLikeNum(String likeId, boolean isUp) {
        return getVoteCount(likeId, isUp);
    }

    public static int getSavedLikeCount(String likeId, boolean isUp) {
        return getVoteCount(likeId, isUp);
    }

    /**
     * Removes only the up flag; the stored count stays. removeLikeRecord removes both.
     */
    public static void clearLike(String likeId) {
        removeVoteState(likeId, true);
    }

    /**
     * Removes the like flag and the like count of the id.
     */
    public static void removeLikeRecord(String likeId) {
        // Removes "42upintag" for id "42".
        removeVoteState(likeId, true);
        // Passes the full count key "42up" to the one-argument removeVoteState, which removes
        // exactly that key.
        removeVoteState(getVoteKey(likeId, true));
    }

    public static void removeVote(String voteId) {
        // Clears only the up side; the down flag and down count of the same id stay.
        removeLikeRecord(voteId);
    }

    public static boolean isSharpPAllowed() {
        // Defaults to true, so it is allowed until the key is stored as false.
        return PreferencesSetting().getBoolean("sp_sharpp_allowed", true);
    }

    public static boolean isExitPushTipEnabled() {
        return PreferencesSetting().getBoolean("sp_exit_push_tip", true);
    }

    /**
     * Debug switches (settings of the debug pages); off unless a debug build turned them on.
     */
    public static boolean isCommentSuffixEnabled() {
        return MobileUtil.isDebugMode() && PreferencesSetting().getBoolean("sp_comment_suffix", false);
    }

    public static boolean isPreloadDebugEnabled() {
        return MobileUtil.isDebugMode() && PreferencesSetting().getBoolean("sp_preload_debug", false);
    }

    public static boolean isShowAlgInfo() {
        return MobileUtil.isDebugMode() && PreferencesSetting().getBoolean("sp_show_alg_info", false);
    }

    /**
     * Reads the key "sp_channel_bar_skin_year" with the same debug gate as its neighbours.
     */
    public static boolean isSharpFeatureSecondary() {
        return MobileUtil.isDebugMode() && PreferencesSetting().getBoolean("sp_channel_bar_skin_year", false);
    }

    /**
     * Reads the key "sp_channel_bar_skin_test"; release builds get false without reading.
     */
    public static boolean isGuideMaskShownAnyPlaceholder() {
        return MobileUtil.isDebugMode() && PreferencesSetting().getBoolean("sp_channel_bar_skin_test", false);
    }

    /**
     * The server sends its switches as strings: "1" or "true" turn a switch on.
     */
    public static void setBooleanPreference(String key, String val) {
        // "TRUE" also counts, because the comparison ignores case. Null, "0", "yes" and any other
        // text store false.
        setBooleanPreference(key, "1".equals(val) || "true".equalsIgnoreCase(val));
    }

    /**
     * The server sends its counts as strings; anything that is no number counts as 0.
     */
    public static void setIntPreference(String name, String val) {
        try {
            // String.valueOf turns null into "null", which fails to parse and stores 0.
            // Surrounding spaces are trimmed, so " 12 " stores 12.
            setIntPreference(name, Integer.parseInt(String.valueOf(val).trim()));
        } catch (NumberFormatException e) {
            setIntPreference(name, 0);
        }
    }

    public static void setLogUploadKey(String key) {
        // Another name for setLogUploadKeyValue, which stores under LOG_UPLOAD_KEY.
        setLogUploadKeyValue(key);
    }

    public static void setFirstRssMedia(boolean firstRssMedia) {
        // Writes "sp_rss_first_rss_media" through setRssFirstRssMedia.
        setRssFirstRssMedia(firstRssMedia);
    }

    public static void setSyncStatus(boolean succeeded) {
        // Writes "sp_sync_assistant_successed" through setSyncAssistantSucceeded.
        setSyncAssistantSucceeded(succeeded);
    }
}
