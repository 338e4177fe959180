/*
 * Turns screen broadcasts into the application's lock and unlock calls and records the last action
 * seen.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOnAndOffReceiver extends BroadcastReceiver {

	public String lastAction = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		lastAction = intent.getAction();
		if(Intent.ACTION_SCREEN_ON.equals(lastAction)){		
			// Screen on unlocks only while an activity is visible; user present, after the
			// keyguard, always unlocks.
			if(!Application.getInstance().isActivityNotVisable)
				Application.doUnlockScreen();		
		}else if(Intent.ACTION_SCREEN_OFF.equals(lastAction)){
			Application.doLockScreen();				
		}else if(Intent.ACTION_USER_PRESENT.equals(lastAction)){
			Application.doUnlockScreen();
		}
	}
	
}
