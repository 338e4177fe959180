/*
 * Stores string key/value pairs in one private SharedPreferences file of the application. report
 * only forwards to putValue, which saves the pair with apply, so the write finishes asynchronously
 * and nothing is sent elsewhere.
 */
package app.startchannel;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

public class ChannelChangeReporter {
    public static final String PREFS_NAME = "channel_recorder_sp";

    public static SharedPreferences getPrefs() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs;
    }

    public static void putValue(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void report(String key, String value) {
        putValue(key, value);
    }
}
