/*
 * Reacts only to the clear-cache action: it first re-runs the tips bar's listener setup, then
 * notifies the listener. The tips bar is attached later through setNetTipsBar; either may be null
 * and is then skipped.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.news.ui.view.NetTipsBar;

public class ClearCacheReceiver extends BroadcastReceiver {

	public interface CacheClearListener {
		public void onCacheCleared();
	}

	public CacheClearListener listener;
	public NetTipsBar netTipsBar;

	public ClearCacheReceiver(CacheClearListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.tencent.news.clear.cache")) {
			if (this.netTipsBar != null) {
				this.netTipsBar.setupListeners();
			}
			if(listener != null) {
				if (listener != null)
					listener.onCacheCleared();
			}
		}
	}

	public void setNetTipsBar(NetTipsBar netTipsBar) {
		this.netTipsBar = netTipsBar;
	}
}
