/*
 * Receives a broadcast and only reads the application's isActivityNotVisable flag into a local; it
 * changes no state.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushDataRecordReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isVAble = Application.getInstance().isActivityNotVisable;
	}

}
