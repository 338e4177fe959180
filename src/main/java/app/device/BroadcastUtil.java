/*
 * Wraps Android broadcast sending and receiver unregistration so that exceptions thrown by the
 * Context calls are caught and logged instead of reaching the caller. sendBroadcast and
 * unregisterReceiver forward to these guarded versions.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.log.Log2;

public class BroadcastUtil {
    public static final String ACTION_PERMISSION = "com.tencent.news.lite.permisson.ACTION";

    /**
     * 发送需要权限的广播，尽量屏蔽可能发生的异常
     */
    public static void sendPermissionBroadcast(Context context, Intent intent) {
        try {
            // Only receivers that hold the ACTION_PERMISSION permission get this intent. If the
            // intent is null, the log message prints "null" in place of its action.
            context.sendBroadcast(intent, ACTION_PERMISSION);
        } catch (Exception e) {
            Log2.e3("SendBroadCastUtil", "send broad failed: " + (intent != null ? intent.getAction() : "null"), e);
        }
    }

    public static void unregisterSafely(Context context, BroadcastReceiver broadcastReceiver) {
        try {
            // Unregistering a receiver that is not registered throws. That exception is swallowed
            // here after its stack trace is printed.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBroadcast(Context context, Intent intent) {
        sendPermissionBroadcast(context, intent);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        unregisterSafely(context, broadcastReceiver);
    }
}
