/*
 * Sorts throwables that reach the crash handler into ones that are absorbed and ones that continue
 * down the normal crash path. Absorbed cases are finalizer timeouts and status-bar icon creation
 * failures, both only in the push process. An OutOfMemoryError first has memory released, then
 * continues normally.
 */
package app.crash2;

import com.tencent.fresco.common.memory.MemoryTrimType;
import com.tencent.fresco.common.memory.MemoryTrimmableManager;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.log.upload.UploadLog;

import java.util.concurrent.TimeoutException;

/**
 * 主要存放有异常，但处理后不会崩溃的信息.
 */
public class CaughtExceptions {
    public static final String TAG = "CaughtExceptionHandler";

    /**
     * Returns true only for an absorbed throwable, and the caller then stops all further handling.
     * An OutOfMemoryError has memory trimmed but still returns false, so it is still reported and
     * recovered like any other crash.
     */
    public static boolean handleCaughtException(@Nullable Thread t, @Nullable Throwable e) {
        if (isFinalizeTimeout(e)) {
            logStatusBarIconCrash();
            return true;
        } else if (isStatusBarIconCrash(e)) {
            logStatusBarIconCrashInPush();
            return true;
        }
        else if (e instanceof OutOfMemoryError) {
            trimMemoryAndGc();
        }
        return false;
    }

    /**
     * Matches only in the push process, and only a TimeoutException whose message contains the
     * finalizer timeout text.
     */
    public static boolean isFinalizeTimeout(Throwable e) {
        return Application.getInstance().isPushProcess()
                && (e instanceof TimeoutException)
                && e.getMessage() != null
                && e.getMessage().contains(".finalize() timed out after");
    }

    public static boolean isStatusBarIconCrash(Throwable e) {
        return Application.getInstance().isPushProcess()
                && (e.getMessage() != null)
                && e.getMessage().contains("Couldn't create icon: StatusBarIcon");
    }

    public static void logStatusBarIconCrash() {
        UploadLog.logInfoAlt(TAG,"Crashed by Creating StatusBarIcon in PushProcess, Temporary Stop Foreground.");
    }

    public static void logStatusBarIconCrashInPush() {
        UploadLog.logInfoAlt(TAG,"Crashed by Creating StatusBarIcon in PushProcess, Temporary Stop Foreground.");
    }

    /**
     * Activity references are dropped and caches trimmed before the GC request, so that the
     * collection can reclaim what those steps released.
     */
    public static void trimMemoryAndGc() {
        ActivityHierarchyManager.finishMiddleActivities();
        MemoryTrimmableManager.getInstance().trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        Runtime.getRuntime().gc();
    }
}
