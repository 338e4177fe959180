/*
 * Forwards every broadcast, whatever its action, to the given handler as empty message 1001; the
 * handler must not be null.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class ChannelLoadReceiver extends BroadcastReceiver{
	public Handler handler = null;
	
	public ChannelLoadReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(1001);
	}
}
