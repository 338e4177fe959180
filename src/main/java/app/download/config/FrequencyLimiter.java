/*
 * Counts events per key and time period in a SharedPreferences file and reports whether a key has
 * reached a threshold in the current period. Each count is stored under the key joined with a
 * period key, the current hour or day from the device clock. A new hour or day therefore starts
 * from 0 without any reset. The period keys written for each key are kept in a comma-separated
 * list, so clearKeys can remove old counts; isAllowed triggers that cleanup when the current count
 * is 0.
 */
package app.download.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 频率控制类
 */
public class FrequencyLimiter {

    public static final String TAG = "FrequencyLimitUtils";
    public static final String PREFIX = "res_download_";
    /**
     * 计数频率等级：天
     */
    public static final int PERIOD_DAY = 2;
    /**
     * 计数频率等级：小时
     */
    public static final int PERIOD_HOUR = 1;

    /**
     * The day key follows the pattern yyyy_MM_dd in the default time zone; Locale.US keeps the
     * digits ASCII so keys match on every device.
     */
    public static String currentDayKey() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
        return format.format(new Date());
    }

    /**
     * Gives true once the count has reached threshold: with threshold 3, a count of 3 gives true
     * and 2 gives false. A count of 0, as at the first check in a new period, also clears the
     * counts left from earlier periods. A threshold of 0 is reached before any hit.
     */
    public static boolean isAllowed(String key, int threshold, int period) {
        int count = FrequencyStore.getCount(key, keyFor(period));
        if (count >= threshold) {
            return true;
        }

        if (count <= 0) {
            FrequencyStore.clearKeys(key);
        }

        return false;
    }

    /**
     * Any value other than PERIOD_HOUR, unknown values included, counts per day.
     */
    public static String keyFor(int period) {
        switch (period) {
            case PERIOD_HOUR:
                return currentHourKey();
            case PERIOD_DAY:// fall through
            default:
                return currentDayKey();
        }
    }

    /**
     * Reads the current count and stores count + 1, so a stored 2 becomes 3 and a missing entry
     * becomes 1.
     */
    public static void recordHit(String key, int period) {
        String periodKey = keyFor(period);

        int count = FrequencyStore.getCount(key, periodKey);
        FrequencyStore.putCount(key, periodKey, count + 1);
    }

    public static String currentHourKey() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH", Locale.US);
        return format.format(new Date());
    }

    /**
     * Storage for the counts: an int under key + periodKey, and under key + "keys" the list of
     * period keys used for that key.
     */
    public static class FrequencyStore {
        public static final String PREFS_NAME = "sp_frequency_limit_new";
        public static final String KEYS_SUFFIX = "keys";

        public static void putCount(String key, String periodKey, int count) {
            SharedPreferences preference = prefs();
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt(key + periodKey, count);
            // commit writes synchronously and returns after the count is stored; the list update
            // in addKey is applied asynchronously.
            editor.commit();

            addKey(key, periodKey);
        }

        public static int getCount(String key, String periodKey) {
            SharedPreferences preference = prefs();
            int count = preference.getInt(key + periodKey, 0);
            return count;
        }

        /**
         * The first period key is stored alone and later ones are appended after a comma, giving
         * "K1" and then "K1,K2". A key already found in the list is not added again.
         */
        public static void addKey(String key, String periodKey) {
            String totalKey = key + KEYS_SUFFIX;
            SharedPreferences preference = prefs();
            String keys = preference.getString(totalKey, "");
            SharedPreferences.Editor editor = preference.edit();

            if (TextUtils.isEmpty(keys)) {
                editor.putString(totalKey, periodKey);
                editor.apply();
            } else if (!keys.contains(periodKey)) {
                editor.putString(totalKey, keys + "," + periodKey);
                editor.apply();
            }
        }

        /**
         * Removes each listed count and then the list itself in one editor, applied
         * asynchronously; when there is no list, there is nothing to clear.
         */
        public static void clearKeys(String key) {
            String keysKey = key + KEYS_SUFFIX;
            SharedPreferences preference = prefs();
            String keyList = preference.getString(keysKey, "");
            if (TextUtils.isEmpty(keyList)) {
                return;
            }

            SharedPreferences.Editor editor = preference.edit();
            String[] keys = keyList.split(",");
            for (String periodKey : keys) {
                editor.remove(key + periodKey);
            }
            editor.remove(keysKey);

            editor.apply();
        }

        /**
         * Opens the private preferences file through TNDownloadSystem's application context.
         */
        public static SharedPreferences prefs() {
            Context context = TNDownloadSystem.getApplication();
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * True once the current period's count for key has reached threshold (see isAllowed).
     */
    public static boolean tryAcquire(String key, int threshold, int period) {
        return isAllowed(key, threshold, period);
    }

    /**
     * Counts a failure for key in the current period (see recordHit).
     */
    public static void recordFailure(String key, int period) {
        recordHit(key, period);
    }
}
