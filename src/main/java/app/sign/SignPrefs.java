/*
 * Reads and writes the sign-in feature's private shared preferences: two debug flags, a per-day
 * animation flag and the time of the first sign-in. Every write goes through
 * AppPreferences.applyEditor.
 */
package app.sign;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.prefs.AppPreferences;
import app.prefs.RedPacketPrefs;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;

public class SignPrefs {
    public static final String PREFS_NAME = "flex_sp";
    public static final String KEY_TESTING = "testing";
    public static final String KEY_TODAY_ANIM_COUNT = "today_anim_count";

    public static final String KEY_FIRST_SIGNED = "fist_signed";

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isTesting() {
        return getPrefs().getBoolean(KEY_TESTING, false);
    }

    public static boolean isTesting2() {
        return getPrefs().getBoolean("testing2", false);
    }

    /**
     * 判断今天是否还可以出现动画
     */
    public static boolean isTodayAnimShown() {
        // 打开总开关调试模式，直接出动画不做控制
        if(DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            // Debug mode together with the red-packet debug flag always allows the animation.
            return true;
        }

        long time = System.currentTimeMillis();
        // The key is the base key plus today's formatted date, so each new day reads true until
        // setTodayAnimShown writes a value for that day.
        return getPrefs().getBoolean(KEY_TODAY_ANIM_COUNT + DateUtils2.formatDate(time), true);
    }

    /**
     * 设置今天是否还可以显示动画
     */
    public static void setTodayAnimShown(boolean show) {
        SharedPreferences.Editor editor = getPrefs().edit();
        long time = System.currentTimeMillis();
        // This uses the same date-suffixed key as isTodayAnimShown, so a write just before
        // midnight and a read just after it use different days' keys.
        editor.putBoolean(KEY_TODAY_ANIM_COUNT + DateUtils2.formatDate(time), show);
        AppPreferences.applyEditor(editor);
    }

    public static long getFirstSignedTime() {
        // A value of 0 means no first sign-in time has been stored.
        return getPrefs().getLong(KEY_FIRST_SIGNED, 0);
    }

    public static void setFirstSignedTime(long time) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(KEY_FIRST_SIGNED, time);
        AppPreferences.applyEditor(editor);
    }
}
