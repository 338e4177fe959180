/*
 * Calls a weakly held listener when the login-success broadcast arrives; other actions, a missing
 * listener or a collected listener lead to no call.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class SinaWeiBoReceiver extends BroadcastReceiver {

    public static interface SinaLoginListener {
        public void onLoginSuccess();

    }

    /**
     * Weak, so the receiver does not keep the listener alive; it is null when the receiver is
     * built with a null listener.
     */
    public WeakReference<SinaLoginListener> listenerRef;

    public SinaWeiBoReceiver(SinaLoginListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<SinaLoginListener>(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals("sina_login_success_action")) {
            if (listenerRef != null) {
                SinaLoginListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }
        }
    }

}
