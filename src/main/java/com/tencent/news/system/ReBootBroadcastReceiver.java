/*
 * On any broadcast, asks for a process reboot when the hot patch version is newer than the one in
 * use.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.upload.UploadLog;
import app.proxy.ProcessRebooter;

public class ReBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (needReboot()) {
            ProcessRebooter.requestReboot(0);
        } 
    }
    
    public static boolean needReboot() {
    	int current = Application.getInstance().getUsingPatchVer();
    	int hotPatchVer = Application.getInstance().getHotPatchVer();
    	// E.g. hotPatchVer 5 with current 3 needs a reboot; hotPatchVer 0, or 3 with current 3,
    	// does not.
    	boolean needReboot = (hotPatchVer > 0 && hotPatchVer > current);
    	UploadLog.logDebug("ReBootBroadcastReceiver", "needReboot: " + needReboot + " hotPatchVer " + hotPatchVer + " current " + current);
    	return needReboot;
    }

}
