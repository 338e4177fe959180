/*
 * Limits how often an action may run by counting its runs in the current hour or day and keeping
 * the counts in a private SharedPreferences file. A count is stored under actionType plus a period
 * key, which is a formatted timestamp, so a new hour or day starts at zero without any reset step.
 * For each action type, a comma-joined list of the period keys it has used is kept under
 * actionType plus "keys". When a check finds a zero count, every key in that list is deleted,
 * which drops the old periods' counts. checkAndRun checks, runs and counts in one call, while
 * checkLimit and recordCount split the check from the count.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.utils.CommonUtils2;

/**
 * 通用频率工具类 <br>
 */
public class FrequencyLimitUtils {

    public static final String TAG = "FrequencyLimitUtils";

    public static final String APP_RPT_TYPE = "app_rpt";
    public static final String PLUGIN_DOWNLOAD_PREFIX = "plugin_download_";
    public static final String PROCESS_RPT_TYPE = "process_rpt";
    public static final String EM_CONFIRM_RPT_TYPE = "em_confirm_rpt";
    public static final String CRASH_RESTART_TYPE = "crash_restart";

    public static final int PERIOD_HOUR = 1;
    public static final int PERIOD_DAY = 2;

    public interface Callback {
        void call();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Period {
    }

    /**
     * 检测是否达到上限，如果没有达到上限检测的回调方法才会执行，并将该次计数（频率）累加到存储中。
     *
     * @return true 已经达到上限，频率检测不成功； false 频率检测成功，未达到频率上限。
     */
    public static boolean checkAndRun(String actionType, int limit, @Period int actionPeriod, Callback callback) {
        String periodKey = getPeriodKey(actionPeriod);
        int count = FrequencyStore.getCount(actionType, periodKey);
        if (count < limit) {
            // A zero count means this action has no entry yet for the current period, so the
            // counts left from earlier periods are removed before the first run.
            if (count <= 0) {
                FrequencyStore.removeKeys(actionType);
            }
            // 执行回调方法
            callback.call();
            // The count is stored only after the callback returns, so a callback that throws is
            // not counted. Example: with limit 3 and a stored count of 2, the callback runs and 3
            // is stored, and the next call in the same period returns true.
            FrequencyStore.putCount(actionType, periodKey, count + 1);
            return false;
        }
        return true;
    }

    public static String getDayKey() {
        // Locale.US keeps the digits ASCII whatever the device locale is, and the formatter uses
        // the default time zone, so days and hours roll over on local time.
        return new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(new Date());
    }

    public static String getHourKey() {
        return new SimpleDateFormat("yyyy_MM_dd_HH", Locale.US).format(new Date());
    }

    public static String getPeriodKey(@Period int actionPeriod) {
        switch (actionPeriod) {
            case PERIOD_HOUR:
                return getHourKey();
            case PERIOD_DAY:
                return getDayKey();
            default:
                return getDayKey();
        }
    }

    public static class FrequencyStore {
        public static final String PREFS_NAME = "sp_frequency_limit";
        public static final String KEYS_SUFFIX = "keys";

        public static void putCount(String actionType, String periodKey, int count) {
            SharedPreferences.Editor editor = FrequencyStore.getPrefs().edit();
            // Action type and period key are joined with no separator.
            editor.putInt(actionType + periodKey, count);
            // commit writes to disk before returning, unlike the apply calls used for the key
            // list.
            editor.commit(); // 同步提交
            addKey(actionType, periodKey);
        }

        public static int getCount(String actionType, String periodKey) {
            return FrequencyStore.getPrefs().getInt(actionType + periodKey, 0);
        }

        public static void addKey(String actionType, String key) {
            String strKey = actionType + KEYS_SUFFIX;
            SharedPreferences prefs = FrequencyStore.getPrefs();
            String strPeriods = prefs.getString(strKey, "");
            SharedPreferences.Editor editor = prefs.edit();
            if (TextUtils.isEmpty(strPeriods)) {
                editor.putString(strKey, key);
                editor.apply();
            } else if (!strPeriods.contains(key)) {
                editor.putString(strKey, strPeriods + "," + key);
                editor.apply();
            }
        }

        public static void removeKeys(String actionType) {
            String strKey = actionType + KEYS_SUFFIX;
            SharedPreferences prefs = FrequencyStore.getPrefs();
            String strPeriods = prefs.getString(strKey, "");
            if (TextUtils.isEmpty(strPeriods)) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            // Each stored period key is turned back into actionType + key, the same name that
            // putCount wrote.
            String[] keys = strPeriods.split(",");
            for (String key : keys) {
                editor.remove(actionType + key);
            }
            editor.remove(strKey);
            editor.apply();
        }

        public static SharedPreferences getPrefs() {
            return CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 检测频控是否到达上限
     */
    public static boolean checkLimit(String actionType, int limit, @Period int period) {
        String periodKey = getPeriodKey(period);
        int count = FrequencyStore.getCount(actionType, periodKey);
        if (count < limit) {
            // The purge on a zero count matches checkAndRun, although this method records nothing.
            if (count <= 0) {
                FrequencyStore.removeKeys(actionType);
            }
            return false;
        }
        return true;
    }

    /**
     * 累加频控次数
     */
    public static void recordCount(String actionType, @Period int period) {
        String periodKey = getPeriodKey(period);
        int count = FrequencyStore.getCount(actionType, periodKey);
        // Counts up whether or not the limit was reached; callers pair it with checkLimit.
        FrequencyStore.putCount(actionType, periodKey, count + 1);
    }
}
