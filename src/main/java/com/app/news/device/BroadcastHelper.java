package com.app.news.device;

import android.content.Context;
import android.content.Intent;

import app.device.BroadcastUtil;

/**
 * Sends the app's broadcasts.
 */
public class BroadcastHelper {

    public static void send(Context context, Intent intent) {
        BroadcastUtil.sendPermissionBroadcast(context, intent);
    }
}
