/*
 * Sets up crash reporting through the CrashReport SDK and forwards caught exceptions to it. The
 * constructor builds the version string and a UserStrategy that carries channel, version, report
 * delay and a CrashCallback wrapping the supplier, starts the SDK, then sets the user id and posts
 * build info from a background task. The static init replaces the shared instance, which
 * getInstance returns and which is null until init runs. reportExceptionWithPackage briefly tags
 * reports with another package name, and clearPackageRunnable, queued on the main thread, restores
 * the app's own name.
 */
package app.crash;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import app.common.utils.CommonUtils2;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import rx.functions.Func0;

public class BuglyManager {

    public static final String NEWS_APP_ID = "a.news.crash";

    public static final String LOGIN_APP_ID = "login.qq.crash";

    /**
     * Read only while the strategy is built inside the constructor, so changing it afterwards does
     * not reach the SDK that is already started.
     */
    public long reportDelay = 1000;
    public Func0<String> userIdSupplier;
    public boolean isDebug;
    public String appVersion;
    public String appChannel;
    public String userId;
    public final String appId = "YOUR_BUGLY_APP_ID";
    public final String appKey = "YOUR_BUGLY_APP_KEY";
    public final String appIdFallback = "YOUR_BUGLY_APP_ID";
    public final String appKeyLite = "YOUR_BUGLY_LITE_APP_KEY";

    public static final String TAG = "BuglyManager";

    public BuglyManager(String appVersion, String appChannel, String cityId, String deviceId,
                        boolean disableNative, boolean isLitePlatform, boolean enableNativeCrash,
                        Func0<String> userIdSupplier) {
        // Everything runs inside one catch of Throwable, so a failing SDK start is only logged and
        // init still stores the object. Suffixes stack in order: version 5.0 on a debug build of
        // the lite platform becomes 5.0_debug_lite.
        try {
            this.userIdSupplier = userIdSupplier;
            isDebug = DeviceConfig.isDebugMode();
            this.appVersion = appVersion;
            if (isDebug) {
                this.appVersion += "_debug";
            }
            if (isLitePlatform) {
                this.appVersion += "_lite";
            }
            this.appChannel = appChannel;
            userId = cityId + "_" + deviceId;

            initCrashReport(disableNative, enableNativeCrash);
        } catch (Throwable e) {
            AppLog.error(TAG, e);
        }
    }

    public static BuglyManager instance = null;

    /**
     * Each call builds a new manager and replaces the previous instance. The last parameter goes
     * to CrashCallback, and its text heads every crash log that callback writes.
     */
    public static void init(String appVersion, String appChannel, String cityId, String deviceId,
                            boolean disableNativeCrash, boolean isLitePlatform,
                            boolean enableNativeCrash, Func0<String> userIdSupplie) {
        instance = new BuglyManager(appVersion, appChannel, cityId, deviceId, disableNativeCrash,
                isLitePlatform, enableNativeCrash, userIdSupplie);
    }

    public static BuglyManager getInstance() {
        return instance;
    }

    private CrashReport.UserStrategy buildUserStrategy() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
                CommonUtils2.getApplication());
        strategy.setAppChannel(appChannel);
        strategy.setAppVersion(appVersion);
        strategy.setAppReportDelay(reportDelay);
        strategy.setCrashHandleCallback(new CrashCallback(userIdSupplier));
        return strategy;
    }

    private void initCrashReport(boolean forceDisableNative, boolean enableNativeCrash) {
        // A forced disable wins over enableNativeCrash. Otherwise native monitoring is off only
        // when native crashes are not enabled and the device is not in debug mode:
        // enableNativeCrash false on a release build gives filterNativeCrash true and no native
        // monitor, while the same call in debug mode keeps it on.
        if (forceDisableNative) {
            CrashReport.UserStrategy strategy = buildUserStrategy();
            strategy.setEnableNativeCrashMonitor(false);

            CrashReport.initCrashReport(CommonUtils2.getApplication(), appId, isDebug, strategy);
        } else {
            boolean filterNativeCrash = !enableNativeCrash && !DeviceConfig.isDebugMode();

            CrashReport.UserStrategy strategy = buildUserStrategy();
            strategy.setEnableNativeCrashMonitor(!filterNativeCrash);
            CrashReport.initCrashReport(CommonUtils2.getApplication(), appId, isDebug, strategy);
        }

        // The user id and user data are set only after initCrashReport has started the SDK.
        CrashReport.setUserId(userId);
        putUserData();
    }

    public void putUserData() {
        // Reading the file happens on the network pool rather than on the caller's thread. The
        // text of git.ini is attached under the SvnVersion key, and any failure is printed and
        // dropped.
        TaskDispatcher.runOnNetworkPool(new NamedTask("bugly_putUserData") {
            @Override
            public void run() {
                try {
                    String svnVersion = FileUtil.readFileText("git.ini");
                    CrashReport.putUserData(CommonUtils2.getApplication(), "SvnVersion", svnVersion);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void reportException(Throwable e) {
        try {
            CrashReport.postCatchedException(e);
        } catch (Throwable ignored) {
            AppLog.error(TAG, ignored);
        }
    }

    /**
     * Sets the reported package back to the app's own name. Held in a field so that
     * reportExceptionWithPackage can cancel a pending run and schedule it again.
     */
    public final Runnable clearPackageRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                CrashReport.setAppPackage(CommonUtils2.getApplication(),
                        CommonUtils2.getApplication().getPackageName());
            } catch (Throwable ignored) {
            }
        }
    };

    public void reportExceptionWithPackage(Throwable e, String packageName) {
        try {
            CrashReport.setAppPackage(CommonUtils2.getApplication(), packageName);
            CrashReport.postCatchedException(e);
            // Removing the pending restore before posting it again keeps only one restore queued,
            // running 5000 ms after the latest call.
            CommonUtils2.removeFromMainThread(clearPackageRunnable);
            CommonUtils2.runOnMainThreadDelayed(clearPackageRunnable, 5000L);
        } catch (Throwable ex) {
            AppLog.error(TAG, ex);
        }
    }

    /**
     * ************************************ dump information ***********************************
     **/

    /**
     * 读取进程的命令行
     */
    private String readProcessCmdline(int pid) {
        BufferedReader bfr = null;
        String cmdline = null;
        try {
            // The cmdline file separates arguments with NUL bytes, so readLine returns the whole
            // content when there is no newline. trim also strips leading and trailing NULs,
            // because it removes every char up to U+0020. Returns null when the file can't be
            // read.
            bfr = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            cmdline = bfr.readLine();
            if (cmdline != null && !TextUtils.isEmpty(cmdline)) {
                cmdline = cmdline.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cmdline;
    }

}
