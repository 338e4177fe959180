/*
 * Installs a process-wide uncaught exception handler in one of two modes. Recovery mode keeps the
 * process alive by re-entering the crashed thread's looper or rerunning the thread. Reporting mode
 * records the crash and passes it on. In recovery, handleCrash filters through CaughtExceptions
 * and reports the crash, then routes it: non-main processes go to reportCrash, and the main
 * process goes to a main-looper restart or to worker recovery. Shared state is defaultHandler, set
 * only by installCrashReporter, and lastMainRestartTime, which throttles main-thread restarts to
 * one per restartWindowMs; each recovery attempt is sent as a boss_crash_recovery event carrying a
 * type.
 */
package app.crash2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.crash.NativeCrashCallback;
import com.tencent.odk.OdkCommitEventCallback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.crash.BuglyManager;
import app.crashreport.InitPrefs;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.common.utils.StackTraceUtils;
import app.util.FrequencyLimitUtils;

/**
 * 捕获及处理未捕获异常<br>
 */
public final class CrashMonitor{
    public final static String TAG = "CrashMonitor";

    /**
     * Values sent as the "type" attribute of the recovery event; bossEventName equals the event
     * name used in reportRecoveryEvent.
     */
    public interface CrashTypes {
        String bossEventName = "boss_crash_recovery";
        String mainType = "main";
        String workerType = "worker";
        String restartType = "restart";
        String workerReRunFailType = "workerReRunFail";
        String nativeType = "native";
        String nativeRecoveryType = "nativeRecovery";
        String soLoadFailType = "soLoadFail";
    }

    /**
     * Limit for counted fast re-crashes in both looper restart loops, and the limit given to
     * FrequencyLimitUtils in tryRestart; with 1, a single quick re-crash ends a loop.
     */
    public static final int maxRestartCount = 1;// 设置最大恢复次数


    public static OdkCommitEventCallback odkCallback;
    /**
     * The handler that was the default before installCrashReporter replaced it; while it is null,
     * passToDefaultHandler does nothing in the main process.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler = null;


    /**
     * 分发未捕获异常处理<br/>
     * <em>备注: 恢复类的未捕获异常的交给CrashRecovery</em>
     */
    public static void dispatchCrash(Thread thread, Throwable throwable) {
        reportCrash(thread, throwable);
    }

    public static class CrashRecovery
    {
        public static void recoverCrash(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler previousHandler) {
            handleCrash(thread, throwable, previousHandler);
        }

        public static void passToHandler(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler previousHandler) {
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        }

        /**
         * Absorbed throwables return before anything is reported; everything else is reported to
         * Bugly and the upload log before routing. A throwable raised anywhere in this sequence
         * goes to the previous handler in place of the original e.
         */
        public static void handleCrash(@Nullable Thread t, @Nullable Throwable e, @Nullable Thread.UncaughtExceptionHandler previousHandler) {
            try {
                // 1 排除掉不是异常的异常
                if (CaughtExceptions.handleCaughtException(t, e)) {
                    return;
                }
                BuglyManager.getInstance().reportExceptionWithPackage(e, "a.news.crash");
                UploadLog.logError(TAG, "[OnCrash]", e, true);


                // 不是主进程
                if (!Application.getInstance().isMainProcess()) {
                    dispatchCrash(t, e);
                    return;
                }
                recoverCrashByThread(t, e, previousHandler);
            } catch (Throwable throwable) {
                // 避免崩溃流程中引发crash
                passToHandler(t, throwable, previousHandler);
            }
        }

        public static void recoverCrashByThread(Thread thread, Throwable ex, Thread.UncaughtExceptionHandler previousHandler) {
            // isRestartEnabled returns false as shown, so this branch is not taken and
            // main-process crashes always go on to thread-based recovery.
            if (isRestartEnabled() && !InitPrefs.CrashGuard.isSetChunge()) {
                // 直接传递给系统
                passToHandler(thread, ex, previousHandler);
                return;
            }

            // UI thread
            if (isOnMainThread(thread)) {
                restartMainLooper(thread, ex, previousHandler);
            } else {
                recoverWorkerThread(thread, ex);
            }
        }

        /**
         * Starting at minus the window lets the first restart pass the throttle even shortly after
         * boot: now=1000 gives 1000-(-3000)=4000, which is not below 3000.
         */
        private static long lastMainRestartTime = -restartWindowMs;

        // UI线程Crash
        @MainThread
        public static void restartMainLooper(Thread thread, Throwable ex, Thread.UncaughtExceptionHandler previousHandler) {
            // A crash within 3000 ms of the previous main-thread restart skips recovery and goes
            // straight to the previous handler; this spans calls through the static field.
            long time = lastMainRestartTime;
            long now = SystemClock.elapsedRealtime();
            if (now - time < restartWindowMs) {
                // 最近恢复太过频繁了, 直接传递给系统
                passToHandler(thread, ex, previousHandler);
                return;
            }
            // index rises only on a quick re-crash. With a restart at 10000 ms, a crash at 11500
            // gives 1500 < 3000, so index becomes 1 and the loop ends. A crash at 20000 leaves
            // index at 0 and restarts again with a new time.
            for (int index = 0; index < maxRestartCount; ) {
                try {
                    StackTraceUtils.getInstance().log("UI线程发生了第" + (index + 1) + "次crash，尝试复活！" );
                    time = SystemClock.elapsedRealtime();
                    lastMainRestartTime = time;
                    recordRecoveryType(CrashTypes.mainType);
                    ActivityHierarchyManager.finishTopActivity();
                    // Resumes message processing on the crashed main thread after closing the top
                    // activity; control only comes back here through a thrown exception.
                    Looper.loop();
                } catch (Throwable t) {
                    // 上次失败和这次失败距离很近了
                    now = SystemClock.elapsedRealtime();
                    if (now - time < restartWindowMs) {
                        index++;
                    }

                    if (t instanceof OutOfMemoryError) {
                        CaughtExceptions.trimMemoryAndGc();
                    }
                    try {
                        // Links the original crash as the cause of the new one in the report.
                        // initCause throws if t already has a cause, so its failure is ignored.
                        t.initCause(ex);
                    } catch (Throwable e) {
                    }
                    BuglyManager.getInstance().reportExceptionWithPackage(t,"a.news.crash");
                }
            }
            // Reached only after the loop gives up; the original exception, not the latest
            // re-crash, goes to the previous handler.
            passToHandler(thread, ex, previousHandler);
        }

        // 非UI线程
        @WorkerThread
        public static void recoverWorkerThread(Thread thread, Throwable ex) {
            // With no looper, the thread's run() is called again synchronously on the crashing
            // thread. Only a normal return records workerType; if the rerun throws, the thread is
            // interrupted and workerReRunFail is recorded.
            Looper myLooper = Looper.myLooper();
            if (myLooper == null) {
                // 当前线程没有looper，是spunofftread
                StackTraceUtils.getInstance().log("非UI线程发生了crash，尝试复活！");
                try {
                    thread.run();
                    recordRecoveryType(CrashTypes.workerType);
                } catch (Throwable t) {
                    try {
                        thread.interrupt();
                        recordRecoveryType(CrashTypes.workerReRunFailType);
                    } catch (Throwable throwable) {
                    }
                }
                return;
            }
            // Unlike the main thread, there is no throttle across calls. When the loop ends, the
            // method returns without calling any handler, and the thread then terminates.
            long time = 0;
            long now;
            for (int index = 0; index < maxRestartCount;) {
                try {
                    StackTraceUtils.getInstance().log("Looper线程发生了第" + (index + 1) + "次crash，尝试复活！" );
                    time = SystemClock.elapsedRealtime();
                    recordRecoveryType(CrashTypes.workerType);
                    Looper.loop();
                } catch (Throwable t) {
                    // 上次失败和这次失败距离很近了
                    now = SystemClock.elapsedRealtime();
                    if (now - time < restartWindowMs) {
                        index++;
                    }
                    try {
                        t.initCause(ex);
                    } catch (Throwable throwable) {
                    }
                }
            }
        }
    }

    public static void reportCrash(Thread t, Throwable e) {
        // Activities are closed before the crash is forwarded, so no UI remains from the failing
        // process state.
        ActivityHierarchyManager.finishAllActivities();
        passToDefaultHandler(t, e);
    }

    /**
     * 安装全局的未捕获异常处理
     *
     */
    public static void installRecoveryHandler() {
        // Captured before replacement so that the new handler can delegate to it.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The remote switch is read on each crash, so recovery can be turned off without
                // reinstalling the handler.
                if (RemoteValuesHelper.enableCrashRecovery()) {
                    CrashRecovery.recoverCrash(t, e, previousHandler);
                } else {
                    // 传递给默认的异常处理
                    previousHandler.uncaughtException(t, e);
                }
            }
        });

        // Native recovery is installed only on API 21 and above, and only when both the local
        // crash guard and the remote switch allow it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        if (InitPrefs.CrashGuard.isSetChunge() && RemoteValuesHelper.enableNativeCrashRecovery()) {
            installNativeCrashRecovery();
        }
    }

    /**
     * 安装全局的未捕获异常处理
     */
    public static void installCrashReporter() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // A null throwable is dropped silently, with no report and no forwarding.
                if ((e == null)) {
                    return;
                }
                if (Application.getInstance().isMainProcess()) {
                    // The crash guard records main-process crashes before dispatch finishes
                    // activities and forwards the crash.
                    InitPrefs.CrashGuard.handleCrash(e);
                }
                CrashMonitor.dispatchCrash(t, e);
            }
        });
    }

    public static void restartApp() {
        // Relaunches the activity from getActivityFromTop(1) using its own intent and finishes it;
        // with none, SplashActivity is started from the application context.
        Activity topActivity = ActivityHierarchyManager.getActivityFromTop(1);
        ContextWrapper context = topActivity != null ? topActivity : Application.getInstance();
        Intent intent = topActivity != null ? topActivity.getIntent() : new Intent(context ,SplashActivity.class);
        if (topActivity != null) {
            topActivity.finish();
        }
        startActivitySafely(context, intent);
    }

    /**
     * Context有可能是Application，需要注意添加新任务栈
     */
    public static void startActivitySafely(Context context, @NonNull Intent intent) {
        // Starting an activity from a non-activity context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!( context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void installNativeCrashRecovery() {
    }

    public static boolean isRestartEnabled() {
        return isRestartEnabledFlag();
    }

    public static boolean isRestartEnabledFlag() {
        return false;
    }


    public static boolean isOnMainThread(Thread thread) {
        return isMainLooperThread(thread);
    }

    public static boolean isMainLooperThread(Thread thread) {
        // Compares thread ids with the main looper's thread; a null thread yields false.
        return thread != null && thread.getId() == Looper.getMainLooper().getThread().getId();
    }


    public static void recordRecoveryType(String type) {
        reportRecoveryEvent(type);
    }

    public static void reportRecoveryEvent(String type) {
        PropertiesSafeWrapper attr = new PropertiesSafeWrapper();
        attr.put("type", type);
        CommonParams.reportEventForced(Application.getInstance(), "boss_crash_recovery", attr);
    }

    public static void handleNativeCrash(Thread t, @NonNull NativeCrashCallback.NativeRuntimeException e) {
        // The recovery event is sent before the Bugly report; the log line depends on
        // isRestartEnabledFlag, which returns false.
        reportRecoveryEvent(CrashTypes.nativeRecoveryType);
        BuglyManager.getInstance().reportExceptionWithPackage(e, "a.news.crash");
        if (isRestartEnabledFlag()) {
            StackTraceUtils.getInstance().log("发生了NativeCrash，尝试复活！" );
        }
    }

    public static void passToDefaultHandler(Thread thread, Throwable ex) {
        // The main process delegates to the saved handler. Other processes kill themselves, and
        // System.exit(10) runs only if killProcess returns.
        if (Application.getInstance().isMainProcess()) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            // 非主进程直接结束当前进程
            try {
                Process.killProcess(Process.myPid());
                System.exit(10);
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    /**
     * @param isNativeCrash  是否是native crash
     * @param reportRecovery 是否上报恢复埋点
     */
    public static void tryRestart(Thread t, Throwable e, boolean isNativeCrash, boolean reportRecovery) {
        // 多次复活失败就直接上报
        if (FrequencyLimitUtils.checkLimit("crash_restart", maxRestartCount, 1)) {
            // When checkLimit is true for the "crash_restart" key at maxRestartCount, the app is
            // not restarted and the crash is only reported.
            reportCrash(t, e);
        } else {
            try {
                // 复活
                FrequencyLimitUtils.recordCount("crash_restart", 1);
                restartApp();

                if (reportRecovery) {
                    reportRecoveryEvent(isNativeCrash ? CrashTypes.nativeType: CrashTypes.restartType);
                }
            } catch (Throwable restart) {
            }
            reportCrash(t, e);
        }
    }

    /**
     * Window in milliseconds (3000) that separates fast from slow re-crashes in both loops and
     * throttles main-thread restarts.
     */
    public static final int restartWindowMs = 3 * 1000;
}
