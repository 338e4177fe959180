package app.base.news.broadcast;

import android.content.Context;
import android.content.Intent;

import app.device.BroadcastUtil;

/**
 * Sends the app's broadcasts under its permission.
 */
public class BroadcastHelper {

    public static void sendBroadcast(Context context, Intent intent) {
        BroadcastUtil.sendPermissionBroadcast(context, intent);
    }
}
