/*
 * Process-wide entry point that checks startup state before delegating almost everything to
 * ApplicationProxy. The constructor records the start time; attachBaseContext resolves the process
 * name, returns early in the init process, installs crash reporting and, when repair is needed,
 * lets the main or push process start the init activity or block waiting for it. isAppInitSuccess
 * then decides whether initDelegate creates mainDelegate and whether onCreate runs at all. The
 * remaining public methods forward to mainDelegate and do nothing, or return -1 or null, while it
 * is absent.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.pojo.NewsVersion;
import com.trello.rxlifecycle.android.ActivityEvent;

import g.p.e0.n2.j0.performance.PerformanceStats;
import app.log.upload.UploadLog;
import app.news.core.prefs.CheckStateStore;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import app.crashreport.AppStartup;
import app.news.core.startup.dex.DexLoader;
import app.startup.InitManager;
import app.proxy.ApplicationProxy;
import app.proxy.BroadcastReceiverMonitor;
import app.crash2.CrashMonitor;
import app.common.utils.StackTraceUtils;
import app.timeline.PerfTracer;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

public class Application extends android.app.Application {


    /**
     * 记录app oncreate 结束时间
     */
    public static long appOnCreateEndTime = -1;
    /**
     * 记录app oncreate时间
     */
    public static long appOnCreateTime = -1;
    /**
     * Assigned in the constructor, so it is set once the framework has constructed the
     * application; getInstance only reads it.
     */
    public static Application instance;

    /**
     * 系统锁屏状态，true 为锁屏
     */
    public static volatile boolean isLockScreen = false;
    public static volatile boolean isAppFirstLaunchToday = false;
    /**
     * 用于唤醒该层所有暂停操作， 恢复正常
     */
    public static final Object notifyListener = new Object();

    public static boolean isMainActivityDestory = false;

    public AtomicBoolean exitFlag = new AtomicBoolean(false);

    /**
     * Created only in initDelegate, so it stays null in the init process and after a failed init;
     * every forwarding method checks it.
     */
    public ApplicationProxy mainDelegate;
    /**
     * A no-argument Handler binds to the constructing thread's looper, the main thread for an
     * Application, so runOnUIThread posts there.
     */
    public Handler mainHandler = new Handler();
    public NewsVersion version = null;

    public volatile boolean isActivityNotVisable = true;
    public boolean isDataInitDone;
    public boolean hasCreatedSplash;
    /**
     * Starts true; the repair path in attachBaseContext clears it and checkAndInitMain or
     * runInitSequence decide the final value before initDelegate and onCreate read it.
     */
    public boolean isAppInitSuccess = true;

    public boolean mForceCloseAD = false;

    /**
     * Both are assigned only in runInitSequence: the lock is the init temp file that
     * InitAppActivity deletes on exit, the second comes from getInitErrorFile.
     */
    public File initLockFile;
    public File initDoneFile;

    public String currProcessName;

    /**
     * Only sets the flag; waiting threads are woken by doUnlockScreen.
     */
    public static void doLockScreen() {
        isLockScreen = true;
    }

    /**
     * Clears the flag inside the monitor and notifies every thread waiting on notifyListener, so
     * waiters see the new value when they wake.
     */
    public static void doUnlockScreen() {
        synchronized (notifyListener) {
            isLockScreen = false;
            notifyListener.notifyAll();
        }
    }

    public void addReceiverMonitor(BroadcastReceiver receiver, IntentFilter filter) {
        if (mainDelegate != null) {
            mainDelegate.registerReceiver(receiver, filter);
        }
    }

    /**
     * 获得 Application 构造时记录的启动时间
     */
    public long getAppStartTime() {
        return AppStartup.appStartTime;
    }


    public String getCurrProcessName() {
        return currProcessName;
    }

    public com.trello.rxlifecycle.LifecycleProvider<ActivityEvent> getGlobalLifecycleProvider() {
        return mainDelegate;
    }

    public int getHotPatchVer() {
        return mainDelegate == null ? -1 : mainDelegate.getDefaultMode();
    }

    public static synchronized Application getInstance() {
        return instance;
    }

    public InitManager getInitManager() {
        return mainDelegate == null ? null : mainDelegate.getAppHelper();
    }

    public int getUsingPatchVer() {
        return mainDelegate == null ? -1 : mainDelegate.getDefaultState();
    }


    /**
     * A stored version wins; otherwise the delegate's version is returned without being stored,
     * and null when there is no delegate.
     */
    public NewsVersion getVersion() {
        if (version == null) {
            if (mainDelegate != null) {
                return mainDelegate.fetchNewsVersion();
            }
        }
        return version;
    }

    public boolean hasCreateSplashActivity() {
        return hasCreatedSplash;
    }

    public void hideSoftInputFromWindow(IBinder paramIBinder) {
        if (mainDelegate == null) {
            return;
        }
        mainDelegate.hideKeyboard(paramIBinder);
    }

    public synchronized void increaseLaunchCounter() {
        if (mainDelegate == null) return;
        mainDelegate.incrementExitCounter();
    }

    public void initMainDelayForOem() {
        if (mainDelegate != null) {
            mainDelegate.runAppHelper();
        }
    }

    public boolean isActivityNotVisable() {
        return isActivityNotVisable;
    }

    public boolean isAppInitSuccess() {
        return isAppInitSuccess;
    }

    public boolean isCanaryProcess() {
        return "canaryProcess".equals(currProcessName);
    }

    public boolean isDownloadProcess() {
        return "download".equals(currProcessName);
    }

    public boolean isInitProcess() {
        return "initProcess".equals(currProcessName);
    }

    public boolean isMainProcess() {
        return "mainProcess".equals(currProcessName);
    }

    public boolean isNowLiveProcess() {
        return "nowlive".equals(currProcessName);
    }

    public boolean isNowLivingLCSProcess() {
        return "lcsProcess".equals(currProcessName);
    }

    public boolean isNowLivingToolProcess() {
        return "toolProcess".equals(currProcessName);
    }

    public boolean isPushProcess() {
        return "pushProcess".equals(currProcessName);
    }


    /**
     * The init process never forwards low-memory events to the delegate; super always runs.
     */
    @Override
    public void onLowMemory() {
        if (!isInitProcess()) {
            if (mainDelegate != null) {
                mainDelegate.onLowMemory();
            }
        }
        super.onLowMemory();
    }

    /**
     * The task is silently dropped if the delegate, its helper or its task manager is missing;
     * postTaskDelay and cancelTask follow the same rule.
     */
    public void postTask(Runnable task) {
        if (mainDelegate != null && mainDelegate.getAppHelper() != null && mainDelegate.getAppHelper().getTaskManager() != null) {
            mainDelegate.getAppHelper().getTaskManager().post(task);
        }
    }

    /**
     * 定时任务
     */
    public void postTaskDelay(Runnable task, long delayMillis) {
        if (mainDelegate != null && mainDelegate.getAppHelper() != null && mainDelegate.getAppHelper().getTaskManager() != null) {
            mainDelegate.getAppHelper().getTaskManager().postDelayed(task, delayMillis);
        }
    }

    public void removeReceiverMonitor(BroadcastReceiver receiver) {
        if (mainDelegate != null) {
            mainDelegate.unregisterReceiver(receiver);
        }
    }

    public synchronized void requestTerminateAppProcess() {
        if (mainDelegate == null) return;
        mainDelegate.onAppExit();
    }

    public void runOnUIThread(Runnable task) {
        if (task != null) {
            mainHandler.post(task);
        }
    }

    public void runOnUIThreadDelay(Runnable task, long delay) {
        if (task != null) {
            mainHandler.postDelayed(task, delay);
        }
    }

    public void setHasCreateSplashActivity(boolean hasCreatedSplash) {
        this.hasCreatedSplash = hasCreatedSplash;
    }

    public void setVersion(NewsVersion version) {
        this.version = version;
    }

    public void showSoftInput(View view) {
        if (mainDelegate == null) {
            return;
        }
        mainDelegate.showKeyboard(view);
    }

    public void startStatCheckTimer() {
        if (mainDelegate == null) {
            return;
        }
        mainDelegate.onActivityInvisible();
    }

    public void stopStatCheckTimer() {
        if (mainDelegate == null) {
            return;
        }
        mainDelegate.onActivityVisible();
    }

    public void cancelStatCheckTimer() {
        if (mainDelegate == null) {
            return;
        }
        mainDelegate.cancelAllTasks();
    }

    public void cancelRunnableOnUIThread(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public void cancelTask(Runnable task) {
        if (mainDelegate != null && mainDelegate.getAppHelper() != null && mainDelegate.getAppHelper().getTaskManager() != null) {
            mainDelegate.getAppHelper().getTaskManager().cancel(task);
        }
    }

    public void doSomeWorkWhenEnterApp(String scene) {
        if (mainDelegate == null) {
            return;
        }
        mainDelegate.doSomeWorkWhenEnterApp(scene);
    }

    /**
     * The monitor entry is removed before the framework call; a failure in either is logged and
     * not rethrown.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            this.removeReceiverMonitor(receiver);
            super.unregisterReceiver(receiver);
        } catch (Exception ee) {
            BroadcastReceiverMonitor.logFormatted("Application 解注册广播失败：%s", ee.getMessage());
        }


    }

    public void willEnterForground() {
        willEnterForground(true, true);
    }

    public void willEnterForground(boolean update, boolean needToggleChannel) {
        if (mainDelegate == null) {
            return;
        }
        mainDelegate.onEnterForeground(update, needToggleChannel);
    }

    /**
     * Captures the full printStackTrace output, causes included, as one string.
     */
    private String getStackTraceString(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }

    private boolean isStatException(Throwable ex) {
        String stackTrace = getStackTraceString(ex);
        if (!TextUtils.isEmpty(stackTrace) && (stackTrace.contains("com.tencent.stat.") || stackTrace
                .contains("com.tencent.mid."))) {
            return true;
        }
        return false;
    }

    /**
     * Runs before attachBaseContext, so the recorded start time covers all later startup work.
     */
    public Application() {
        instance = this;
        AppStartup.appStartTime = System.currentTimeMillis();
    }

    /**
     * Leaves mainDelegate null when init failed; otherwise the dex install runs before the proxy
     * is created.
     */
    private void initDelegate() {
        if (!isAppInitSuccess) {
            return;
        }
        DexLoader.install(this);
        mainDelegate = new ApplicationProxy(this);

    }

    /**
     * When recovery is needed, init is retried in this process and the outcome decided by
     * runInitSequence; otherwise the init activity is started and isAppInitSuccess stays false, so
     * no delegate is created.
     */
    private void checkAndInitMain() {
        if (AppStartup.needsProcessRecovery()) {
            isAppInitSuccess = true;
            runInitSequence();
        } else {
            AppStartup.startInitActivity(this, true);
        }

    }

    /**
     * The push process starts the init activity only when recovery is needed; it never waits for
     * it.
     */
    private void checkAndInitPush() {
        if (AppStartup.needsProcessRecovery()) {
            AppStartup.startInitActivity(this, false);
        }
    }

    /**
     * True if the lock survived the wait or the error file was written.
     */
    private boolean hasInitLock() {
        return initLockFile.exists() || initDoneFile.exists();
    }

    /**
     * Captures the current call stack in a throwable and checks its text for the XposedBridge
     * frame; any failure counts as not installed.
     */
    private boolean isXposedInstalled() {
        try {
            Throwable xposedFilters = new Throwable("Check Xposed");

            StringWriter tx = new StringWriter();
            PrintWriter pw = new PrintWriter(tx);
            xposedFilters.printStackTrace(pw);
            pw.close();

            String text = tx.toString();

            if (text.contains("android.xposed.XposedBridge")) {
                return true;
            }

        } catch (Throwable tr) {
            return false;
        }
        return false;
    }

    /**
     * The lock file is created before the init activity starts and the old error file removed, so
     * the wait below ends only when the activity deletes the lock, an error file appears, or time
     * runs out.
     */
    private void runInitSequence() {
        initLockFile = AppStartup.getInitTmpFile(this);
        initDoneFile = AppStartup.getInitErrorFile(this);

        AppStartup.ensureFile(initLockFile);
        AppStartup.startInitActivity(this, true);
        AppStartup.deleteFile(initDoneFile);

        waitForInitLock();


        // Any leftover file marks init as failed; both are removed so the next start begins clean.
        if (hasInitLock()) {
            isAppInitSuccess = false;
            AppStartup.deleteFile(initLockFile);
            AppStartup.deleteFile(initDoneFile);
        }

    }

    /**
     * 每 100ms 检查一次，最多等待约 30 秒
     */
    private void waitForInitLock() {
        try {
            int waitTime = 0;
            // 30 * 10 = 300 passes of 100 ms, about 30000 ms before giving up.
            while (initLockFile.exists() && !initDoneFile.exists() && waitTime < 30 * 10) {
                waitTime++;
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The process name must be resolved first, since every process check below and in onCreate
     * reads currProcessName.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        currProcessName = AppStartup.getCurrentProcessName(base);
        CheckStateStore.setContext(this);
        ContextUtilsKt.setApplication(this);
        if(!isPushProcess()) {
            isInitProcess();
        }
        // The init process skips crash reporting and the delegate entirely.
        if (isInitProcess()) {
            return;
        }

        CrashMonitor.installCrashReporter();

        // Repair clears the success flag; only the main-process path can set it back to true.
        if (AppStartup.shouldRepair()) {
            isAppInitSuccess = false;
            if (isMainProcess()) {
                checkAndInitMain();
            } else if (isPushProcess()) {
                checkAndInitPush();
            }
        }

        // Runs in every non-init process, but creates the delegate only if isAppInitSuccess is
        // still true.
        initDelegate();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Nothing runs after a failed or deferred init, so no start time is recorded either.
        if (!isAppInitSuccess) {
            return;
        }

        if (isMainProcess()) {
            appOnCreateTime = System.currentTimeMillis();
        }

        // The push process exits at once when the Xposed frame is found.
        if (isPushProcess() && isXposedInstalled()) {
            System.exit(0);
            return;
        }

        if (isCanaryProcess()) {
            StackTraceUtils.handleCanary();
            return;
        }
        if (isInitProcess()) {
            return;
        }

        // Both trackers get the constructor's start time, not the onCreate time.
        PerfTracer.startTrace(AppStartup.appStartTime);
        PerformanceStats.setAppStartTime(AppStartup.appStartTime);


        if (mainDelegate != null) {
            mainDelegate.initApp();
        }

        setHasCreateSplashActivity(false);

        if (isMainProcess()) {
            appOnCreateEndTime = System.currentTimeMillis();

        }

        // Logs the elapsed time since appOnCreateTime, only when the main process has an
        // initialized delegate.
        if (isMainProcess() && mainDelegate != null && mainDelegate.isInitialized()) {
            UploadLog.logDebug("jdoe-start", "app start: " + (System.currentTimeMillis() - appOnCreateTime));
        }

    }

    /**
     * Receivers are recorded with the monitor only after the delegate is initialized; a failure is
     * logged and null is returned instead of the sticky intent.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (mainDelegate != null && mainDelegate.isInitialized()) {
                addReceiverMonitor(receiver, filter);
            }
            return super.registerReceiver(receiver, filter);
        } catch (Throwable ee) {
            BroadcastReceiverMonitor.logFormatted("Application 注册广播失败：%s", ee.getMessage());
        }
        return null;
    }
}
