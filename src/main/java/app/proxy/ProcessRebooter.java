/*
 * Restarts or ends the app's processes when some part of the app asks for it. requestReboot
 * records a reason. It ends a background process now or, in a visible main process, sets a pending
 * flag that rebootIfPending later consumes. killSelf then exits, kills all of the app's processes,
 * or hands termination to the application while activities are still tracked. State is static and
 * unsynchronized, and the class is marked @MainThread.
 */
package app.proxy;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.news.system.Application;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.log.upload.UploadLog;

import androidx.annotation.MainThread;

import java.util.HashSet;
import java.util.List;

@MainThread
public class ProcessRebooter {
    public static boolean pendingReboot;
    public static boolean restartApp;
    public static final int REASON_SECOND = 1;
    public static final int REASON_THIRD = 2;
    public static HashSet<Integer> reasons = new HashSet();
    public static final int REASON_FIRST = 0;

    public static void requestReboot(int reason) {
        reasons.add(Integer.valueOf(reason));
        // Only REASON_THIRD asks for a full restart, and each call overwrites the flag, so the
        // latest reason decides.
        restartApp = REASON_THIRD == reason;
        // Outside the main process only the push process ends itself; other processes just keep
        // the reason.
        if (!Application.getInstance().isMainProcess()) {
            if (Application.getInstance().isPushProcess()) {
                killSelf();
            }
            return;
        }
        // With no activity visible the main process ends now; otherwise the reboot waits for
        // rebootIfPending.
        if (Application.getInstance().isActivityNotVisable) {
            killSelf();
            return;
        }
        pendingReboot = true;
    }

    public static void killSelf() {
        // Exits only when no base activity is tracked; otherwise termination is handed to the
        // application, which the log describes as a minute later.
        if (ActivityHierarchyManager.getTrackedBaseActivities().size() == 0) {
            UploadLog.logDebug("reboot", "kill myself process:" + Application.getInstance().getCurrProcessName() + " because of " + reasons);
            if (restartApp) {
                restartApp = false;
                killOtherProcesses(Application.getInstance());
            } else {
                System.exit(0);
            }
        } else {
            UploadLog.logDebug("reboot", "kill myself process:" + Application.getInstance().getCurrProcessName() + " because of " + reasons + "1 minute later");

            Application.getInstance().requestTerminateAppProcess();
        }
    }

    public static void rebootIfPending() {
        UploadLog.logDebug("reboot", "reBootIfNeed isPendingReBoot:" + pendingReboot);
        if (!pendingReboot) {
            return;
        }
        // Cleared before killSelf so a repeated call does not reboot twice.
        pendingReboot = false;
        killSelf();
    }

    public static void killOtherProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        if (appProcessList == null) {
            return;
        }

        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            // Kills every other process with the same uid, then kills its own pid and calls
            // System.exit.
            if ((appProcess.uid == android.os.Process.myUid()) &&
                    (appProcess.pid != pid)) {
                android.os.Process.killProcess(appProcess.pid);
            }
        }

        android.os.Process.killProcess(pid);
        System.exit(0);
    }
}
