package app.my.msg.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;

/**
 * The publish time (seconds, as the server sends it) of the newest message of each kind the user
 * has seen; newer messages count as unread.
 */
class MsgReadTimes {

    static final String PREFS = "sp_my_msg_read";

    static String get(String key) {
        return prefs().getString(key, "");
    }

    static void put(String key, String pubTime) {
        prefs().edit().putString(key, pubTime == null ? "" : pubTime).apply();
    }

    static long toLong(String pubTime) {
        try {
            return Long.parseLong(pubTime == null ? "" : pubTime.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static SharedPreferences prefs() {
        return CommonUtils2.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
