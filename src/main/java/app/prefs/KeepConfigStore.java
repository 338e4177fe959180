/*
 * Keeps a forbidden version string together with an expiry time, 12 hours after the moment it is
 * saved, in sp_keep_config opened with MODE_MULTI_PROCESS. Writes use commit(), so they reach disk
 * before the method returns. isWithinForbidWindow checks only the stored expiry, and clear removes
 * both entries.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

/**
 * 用于保留一些配置.
 *
 * <ul>
 *     <li>禁止的版本号</li>
 * </ul>
 *
 */
public class KeepConfigStore {

    public static final String prefsName = "sp_keep_config";

    /** 禁止的版本号key */
    public static final String forbidVersionKey = "key_forbid_version";

    /** 禁止版本号可用时间的key */
    public static final String availableTimeKey = "key_available_time";

    /** int，限制版本号可用的时间，12小时 */
    public static final int validDurationMillis = 12 * 60 * 60 * 1000;

    /**
     * 保存禁止的版本号，并记录其可用截止时间
     *
     * @param forbidVersion 禁止的版本号
     */
    public static void saveForbidVersion(String forbidVersion) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        // The duration is 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int. It is added
        // to a long here, so the sum does not overflow.
        edit.putLong(availableTimeKey, System.currentTimeMillis() + validDurationMillis);
        edit.putString(forbidVersionKey, forbidVersion);
        edit.commit();
    }

    /**
     * 是否在禁止版本号有效范围内
     */
    public static boolean isWithinForbidWindow() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        long availableTime = sp.getLong(availableTimeKey, 0);
        long nowTime = System.currentTimeMillis();
        // This is true only if the expiry lies in the future and no more than 12 h ahead. For a
        // save at time T, T+1h gives true, and T+13h gives false. If the clock is set back so that
        // the expiry is over 12 h away, the result is also false. A missing key reads as 0 and
        // gives false.
        return availableTime > nowTime && (Math.abs(availableTime - nowTime) <= validDurationMillis);
    }

    /**
     * 清除所有设置
     */
    public static void clear() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }
}
