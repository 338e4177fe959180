package app.mymsg.sysnotify.loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;

/**
 * The publish time of the newest notification the user has seen, kept under a key per list.
 */
public class SysNotifyReadState {

    public static final String PREFS = "sp_my_msg_read";

    /**
     * The stored time for the key, "" when none was kept yet.
     */
    public static String normalizeTime(String key) {
        String time = prefs().getString(key, "");
        return time == null ? "" : time.trim();
    }

    public static void saveTime(String key, String pubTime) {
        prefs().edit().putString(key, pubTime == null ? "" : pubTime).apply();
    }

    private static SharedPreferences prefs() {
        return CommonUtils2.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
