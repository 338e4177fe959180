/*
 * Reads and writes boolean and string flags in one private SharedPreferences file, and looks the
 * file up through the application instance on every call. upgradeFromVersion sets the migration
 * flags that ChannelMigration.migrateIfNeeded later reads and clears, and it always raises the
 * force-request flag. Each put uses its own editor and apply(), so the value is visible in memory
 * at once and reaches disk asynchronously.
 */
package app.channel.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

public class ChannelPrefs {

    private static final String SP_NAME = "sp_channel_config";

    public static final int LIST_LIMIT = 50;

    //老版改动相关flag
    public static String KEY_READING_UPT = "reading_upt";
    public static String KEY_CONVERT = "convert";
    public static String KEY_IS_USER_SET = "is_user_set";
    public static String KEY_IS_INIT_RECOMMEND_AUTO_UPDATE = "is_init_recommend_auto_update";
    public static String KEY_IS_RECOMMEND_AUTO_UPDATE = "is_recommend_auto_update";
    public static String KEY_MODIFY_AUTO_UPDATE_LOG = "modify_auto_update_log";
    public static String KEY_AGREE_AUTO_UPDATE_TIME = "agree_auto_update_time";
    public static String KEY_STOP_AUTO_UPDATE_TIME = "stop_auto_update_time";

    //请求接口是否强制更新flag
    public static final String KEY_FORCE_REQUEST = "force_request";

    /**
     * The thresholds are cumulative. For version 501 the first check fails, and KEY_CONVERT and
     * KEY_IS_USER_SET are set. For 5200 only KEY_FORCE_REQUEST is set.
     */
    public static void upgradeFromVersion(int version) {
        if (version < 500) {
            putBoolean(KEY_READING_UPT, true);
        }

        if (version < 502) {
            putBoolean(KEY_CONVERT, true);
        }

        if (version < 5109) {
            putBoolean(KEY_IS_USER_SET, true);
        }

        putBoolean(KEY_FORCE_REQUEST, true);
    }


    /**
     * Writes are not batched: three calls make three separate edits, each with its own apply().
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setStopAutoUpdateTime(String time) {
        putString(KEY_STOP_AUTO_UPDATE_TIME, time);
    }

    public static void setModifyAutoUpdateLog(String modifyLog) {
        putString(KEY_MODIFY_AUTO_UPDATE_LOG, modifyLog);
    }

    /**
     * Sets the reading flag and the force-request flag back to true together.
     */
    public static void resetReadingFlags() {
        putBoolean(KEY_READING_UPT, true);
        putBoolean(KEY_FORCE_REQUEST, true);
    }


    /**
     * Needs Application.getInstance() to be ready before any read or write.
     */
    private static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setAgreeAutoUpdateTime(String value) {
        putString(KEY_AGREE_AUTO_UPDATE_TIME, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Gives the same result as getBoolean for every key and default.
     */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }
}
