/*
 * Decides whether the pull-down merry Lottie resource may be shown: its file must exist, and a
 * per-day counter kept in preferences limits the number of shows.
 */
package app.flower.egg;

import android.text.format.DateUtils;

import app.lottie.config.LottieConfigManager;
import app.prefs.AppPreferences;
import app.netutil.StringUtils;

import java.io.File;

public class MerryShowLimiter {

    public static final String merryTodayKey = "key_show_merry_today";
    public static final String merryTimesKey = "key_show_merry_times";

    public static boolean shouldShowMerry() {
        //获取渲染资源
        String merryConfigPath = LottieConfigManager.getResourcePath("pull_down_merry_lottie");
        //没有有效资源直接返回false
        if (StringUtils.isEmpty(merryConfigPath) || !(new File(merryConfigPath)).exists()) {
            return false;
        }
        //不是今天的话，更新计数器/更新时间戳
        long nowTime = AppPreferences.getLongPreference(merryTodayKey);
        // A stored timestamp that is not today starts a new day: the counter resets to 0 and the
        // current time is stored.
        if (!DateUtils.isToday(nowTime)) {
            AppPreferences.setIntPreference(merryTimesKey, 0);
            AppPreferences.setLongPreference(merryTodayKey,System.currentTimeMillis());
        }

        //获取今日运行次数
        int runTimes = AppPreferences.getIntPreferenceOrZero(merryTimesKey);

        //判断是否不超过3次，返回结果给调用方
        if(runTimes <= 3) {
            // Counts 0 through 3 pass, so up to four calls return true each day; each true result
            // increments the count, and once it reaches 4 every further call returns false until
            // the day changes.
            AppPreferences.setIntPreference(merryTimesKey, runTimes + 1);
            return true;
        }
        return false;
    }
}
