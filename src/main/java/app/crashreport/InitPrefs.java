/*
 * Typed getters and setters over one multi-process SharedPreferences file, sp_init_app, fetched
 * afresh on each call. It holds the version and APK modify time of the last init task, splash
 * timing, the replugin switch and a multidex failure log. Most setters commit synchronously, while
 * the splash and guide-page setters use apply. CrashGuard keeps a crash counter that restarts once
 * the last stored crash is older than crashWindowMillis, plus a maximum and a repair level that
 * AppStartup reads when deciding on repair.
 */
package app.crashreport;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

/**
 * 本地存储类
 */
public class InitPrefs {
    public static final String spInitApp = "sp_init_app";
    public static final String spReportLog = "sp_report_log";
    public static final String keyInitTime = "initTime";
    public static final String keyApkModifyTime = "apkModifyTime";
    public static final String keyInitTaskVer = "initTaskVer";
    public static final String keyMagicFile = "magicFile";
    public static final String keySplashInterval = "showSplashInterval";
    public static final String keyNextShowSplash = "nextShowSplash";
    public static final String keyMultidexFailLog = "multidexFailLog";
    public static final String keyGuidePageLoginShowTime = "guidePageLoginShowTime";

    public static final String keyEnableReplugin = "enable_replugin";
    public static final boolean enableRepluginDefault = true;

    public static long getApkModifyTime() {
        return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getLong(keyApkModifyTime, -1);
    }

    public static long getInitTime() {
        return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getLong(keyInitTime, -1);
    }

    public static long getInitTaskVer() {
        // Stored as an int but returned widened to long; the -1 default differs from any
        // non-negative version code, so an unset value reads as a mismatch in
        // AppStartup.needsProcessRecovery.
        return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getInt(keyInitTaskVer, -1);
    }

    public static long getNextShowSplash() {
        return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getLong(keyNextShowSplash, 0);
    }

    public static long getShowSplashInterval() {
        return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getLong(keySplashInterval, 0);
    }

    /**
     * Falls back to the current time when nothing is stored, so callers see "now" until
     * resetGuidePageLoginShowTime has run.
     */
    public static long getGuidePageLoginShowTime() {
        long currentTime = System.currentTimeMillis();
        return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getLong(keyGuidePageLoginShowTime, currentTime);
    }

    public static boolean isMagicFile() {
        return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getBoolean(keyMagicFile, false);
    }

    /**
     * apply writes asynchronously, unlike the commit used by the init-state setters below.
     */
    public static void resetGuidePageLoginShowTime() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

        long currentTime = System.currentTimeMillis();
        editor.putLong(keyGuidePageLoginShowTime, currentTime);
        editor.apply();
    }

    /**
     * commit writes synchronously and only returns once the value is stored.
     */
    public static void setApkModifyTime(long time) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(keyApkModifyTime, time);
        editor.commit();
    }

    public static void setInitTime(long time) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(keyInitTime, time);
        editor.commit();
    }

    public static void setNextShowSplash(long nextShowSplash) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

        editor.putLong(keyNextShowSplash, nextShowSplash);
        editor.apply();
    }

    public static void setShowSplashInterval(long ms) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

        editor.putLong(keySplashInterval, ms);
        editor.apply();
    }

    public static void setInitTaskVer(int initTaskVer) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

        editor.putInt(keyInitTaskVer, initTaskVer);
        editor.commit();
    }

    public static void setMagicFile(boolean isMagic) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

        editor.putBoolean(keyMagicFile, isMagic);
        editor.commit();
    }

    public static void setMultidexFailLog(String log) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

        editor.putString(keyMultidexFailLog, log);
        editor.commit();
    }

    /**
     * True unless enable_replugin is stored as false and force_enable_replugin is not true; with
     * nothing stored, the default of true applies. Uses the passed context rather than the
     * Application instance.
     */
    public static boolean isRepluginEnabled(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS);
        boolean enabled = sp.getBoolean(keyEnableReplugin, enableRepluginDefault);
        enabled = enabled || sp.getBoolean("force_enable_replugin", false);
        return enabled;
    }

    public static void setRepluginEnabled(Context ctx, boolean enable) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

        editor.putBoolean(keyEnableReplugin, enable);
        editor.commit();
    }

    public static class CrashGuard {
        public static final String keyCrashTimes = "crashTimes";
        public static final String keyCrashTimeStamp = "crashTimeStamp";
        /**
         * Computed once at class load: 120000 ms in debuggable builds, 300000 ms otherwise. A
         * failed debuggable lookup counts as release, and that result is cached.
         */
        public static final long crashWindowMillis = AppStartup.isDebuggable() ? 1000l * 60 * 2 : 1000l * 60 * 5;
        public static final String keyCrashMaxTimes = "crashMaxTimes";
        public static final String keySetChunge = "setChunge";

        public static final String keyRepairLevel = "repairLevel";

        /**
         * Default cap used while crashMaxTimes is not stored: 5 for debuggable builds, 2
         * otherwise.
         */
        public static final int maxCrashTimes = AppStartup.isDebuggable() ? 5 : 2;

        public static void setChungeFlag(boolean needRepair) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

            editor.putBoolean(keySetChunge, needRepair);
            editor.commit();
        }

        /**
         * Null is ignored; the timestamp is written before the crash is handed to CrashStore.
         */
        public static void recordCrash(Throwable throwable) {
            if (throwable == null) {
                return;
            }

            saveCrashTimestamp();
            CrashStore.saveCrash(throwable);
        }

        /**
         * With no stored timestamp the default 0 makes the difference the whole current time, far
         * past the window, so the answer is false.
         */
        public static boolean isCrashingRecently() {
            long crashTimeStamp = getCrashTimeStamp();
            return System.currentTimeMillis() - crashTimeStamp < crashWindowMillis;
        }

        public static int getMaxCrashTimes() {
            return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getInt(keyCrashMaxTimes, maxCrashTimes);
        }

        /**
         * Reads the stored level, moves it up one after a recent crash or down one otherwise, and
         * clamps it to 0..3. For example, stored 3 plus a recent crash gives 4, clamped to 3. The
         * result is not saved; setRepairLevel does that.
         */
        public static int computeRepairLevel() {
            int repairLevel = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getInt(keyRepairLevel, 0);

            if (isCrashingRecently()) {
                ++repairLevel;
            } else {
                --repairLevel;
            }

            repairLevel = Math.max(0, Math.min(3, repairLevel));

            return repairLevel;
        }

        /**
         * Defaults to true when never set.
         */
        public static boolean isSetChunge() {
            return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getBoolean(keySetChunge, true);
        }

        public static int getCrashTimes() {
            return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getInt(keyCrashTimes, 0);
        }

        public static void saveCrashTimestamp() {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

            editor.putLong(keyCrashTimeStamp, System.currentTimeMillis());
            editor.commit();
        }

        /**
         * Order matters: incrementCrashTimes compares against the previous crash's timestamp, and
         * only then does recordCrash store the new one. In a release build, crashes 3 minutes
         * apart take the counter from 1 to 2, which reaches the default cap. A crash 6 minutes
         * after the last resets the counter to 0 and then 1. Swapping the calls would always see a
         * fresh timestamp, and the counter would never restart.
         */
        public static void handleCrash(Throwable throwable) {
            incrementCrashTimes();
            recordCrash(throwable);
        }

        /**
         * Restarts from zero when the last crash lies outside the window, then adds one and
         * commits.
         */
        public static void incrementCrashTimes() {
            int times = getCrashTimes();

            if (!isCrashingRecently()) {
                times = 0;
            }

            ++times;
            setCrashTimes(times);
        }

        public static long getCrashTimeStamp() {
            return Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).getLong(keyCrashTimeStamp, 0);
        }

        public static void setMaxCrashTimes(int maxCrashTimes) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

            editor.putInt(keyCrashMaxTimes, maxCrashTimes);
            editor.commit();
        }

        public static void setCrashTimes(int times) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

            editor.putInt(keyCrashTimes, times);
            editor.commit();
        }

        public static void setRepairLevel(int level) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(spInitApp, Context.MODE_MULTI_PROCESS).edit();

            editor.putInt(keyRepairLevel, level);
            editor.commit();
        }

        /**
         * Counts down by one and never below zero, so 0 stays 0.
         */
        public static void decrementCrashTimes() {
            int times = getCrashTimes();
            --times;

            if (times <= 0) {
                times = 0;
            }

            setCrashTimes(times);
        }
    }
}
