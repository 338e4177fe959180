/*
 * Turns any received broadcast into a message with what 0, taken from the shared Message pool, and
 * sends it to the handler; nothing is sent when the handler is null.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class ChannelbarReceiver extends BroadcastReceiver{
	public Handler handler;
	
	public ChannelbarReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = 0;
			this.handler.sendMessage(msg);
		}
	}
}
