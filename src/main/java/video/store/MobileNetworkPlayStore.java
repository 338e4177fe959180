/*
 * Records when video was last played over a mobile network and answers whether that was within the
 * last day, using one timestamp in its own preferences file.
 */
package video.store;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.prefs.AppPreferences;

public class MobileNetworkPlayStore {
    private static final String KEY_SP_MOBILE_NETWORK_PLAY_TIME_MILLIS = "sp_mobile_network_play_time_millis";
    private static final String SP_MOBILE_NETWORK_PLAY = "sp_mobile_network_play";

    public static boolean isMobileNetworkPlayRecent() {
        SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(SP_MOBILE_NETWORK_PLAY, 0);
        long mobileNetworkPlayTimeMillis = sharedPreferences.getLong(KEY_SP_MOBILE_NETWORK_PLAY_TIME_MILLIS, 0);
        int LIMIT_ONE_DAY_MILLIS  = 24 * 60 * 60 * 1000;
        // With no record, the stored 0 puts the difference far above 86,400,000 ms, so the result
        // is false; a play exactly one day ago still counts.
        return System.currentTimeMillis() - mobileNetworkPlayTimeMillis <= LIMIT_ONE_DAY_MILLIS;
    }

    public static void recordMobileNetworkPlay() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(SP_MOBILE_NETWORK_PLAY, 0).edit();
        editor.putLong(KEY_SP_MOBILE_NETWORK_PLAY_TIME_MILLIS, System.currentTimeMillis());
        AppPreferences.commit(editor);
    }
}
