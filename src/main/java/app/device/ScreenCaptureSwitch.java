/*
 * Reports true only when this app's package owns the top running task and the app config does not
 * disable screen capture. Any exception yields false.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;

import app.common.utils.CommonUtils2;

import java.util.List;

public class ScreenCaptureSwitch {
    public static boolean isEnabled() {
        boolean isForeground = false;
        try {
            ActivityManager tasksManager = (ActivityManager) CommonUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            if (tasksManager != null) {
                // Only the single top task is requested. Newer Android versions may limit
                // getRunningTasks to the caller's own tasks.
                List<ActivityManager.RunningTaskInfo> taskInfoList = tasksManager.getRunningTasks(1);
                if (taskInfoList != null && taskInfoList.size() > 0) {
                    // 有活动的Activity且是自己的Activity
                    String packageName = CommonUtils2.getApplication().getPackageName();
                    isForeground = packageName.equals(taskInfoList.get(0).topActivity.getPackageName())
                            && !CommonUtils2.getConfig().isScreenCaptureDisabled();
                }
            }
        } catch (Exception e) {
            // 捕获异常并忽略
        }
        return isForeground;
    }
}
