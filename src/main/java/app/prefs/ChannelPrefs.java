/*
 * Reads the channel string saved under key "channel" in the private preferences file "spChannel",
 * and returns an empty string when nothing has been saved yet.
 */
package app.prefs;

import android.content.Context;

import com.tencent.news.system.Application;

/**
 * [SharedPreferences] 渠道号 spfile: spChannel
 */
public class ChannelPrefs {

    public static final String CHANNEL_PREF = "spChannel";

    public static final String CHANNEL_KEY = "channel";

    /**
     * 渠道号
     */
    public static String getChannel() {
        return Application.getInstance()
                .getSharedPreferences(CHANNEL_PREF, Context.MODE_PRIVATE)
                .getString(CHANNEL_KEY, "");
    }
}
