/*
 * Loads dex code through DexLoader on a background thread and reports the outcome through
 * AsyncCallbackTask's callback. On success it records in InitPrefs the init time, the version code
 * and, in debuggable builds, the APK modify time. On any Throwable it stores a failure log,
 * reports, resets the init time and version to -1, clears the init files and creates the init
 * error file, then returns false so onError runs.
 */
package app.startup.task;

import android.content.Context;

import app.crashreport.AppStartup;
import app.crashreport.InitPrefs;
import app.crashreport.ResultCallback;
import app.news.core.startup.dex.DexLoader;
import app.crashreport.dex.DexReporter;

public class LoadDexTask extends AsyncCallbackTask {

    public LoadDexTask(Context context, ResultCallback callback) {
        super(context, callback);
    }

    /**
     * The message is a fixed header, then the cause's message ("null" when it has none), then the
     * crash report built from the throwable.
     */
    private String buildFailMessage(Throwable e) {
        String reason = e.getMessage();
        StringBuilder sb = new StringBuilder("LoadDex fail, cause:\n");
        sb.append(reason).append('\n');
        sb.append(AppStartup.ThrowableUtil.buildCrashReport(e));
        return sb.toString();
    }

    private void reportLoadFailure() {
        DexReporter.report(context, -1, -1, 1);
    }

    private void onLoadSuccess() {
        // 记录成功时间
        InitPrefs.setInitTime(System.currentTimeMillis());
        InitPrefs.setInitTaskVer(AppStartup.getVersionCode());
        saveDexVersion();
    }

    private void saveDexVersion() {
        // The APK modify time is tracked only in debuggable builds, and it is written only when it
        // differs from the stored value.
        if (!AppStartup.isDebuggable()) {
            return;
        }
        long localVersion = AppStartup.getApkModifyTime();
        long oldVersion = InitPrefs.getApkModifyTime();
        if (localVersion != oldVersion) {
            InitPrefs.setApkModifyTime(localVersion);
        }
    }

    @Override
    public Boolean doInBackground(Object... args) {
        try {
            DexLoader.load(context);
        } catch (Throwable e) {
            String errorMessage = buildFailMessage(e);
            InitPrefs.setMultidexFailLog(errorMessage);
            reportLoadFailure();
            resetRepairState();
            AppStartup.clearInitFiles(context);
            AppStartup.ensureFile(AppStartup.getInitErrorFile(context));
            AppStartup.doNothing(context);
            return false;
        }
        onLoadSuccess();
        return true;
    }

    private void resetRepairState() {
        InitPrefs.setInitTime(-1);
        InitPrefs.setInitTaskVer(-1);
    }

}
