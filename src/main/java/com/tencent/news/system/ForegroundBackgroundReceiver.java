/*
 * Forwards app foreground and background broadcasts to one listener held through a weak reference,
 * so registering the receiver does not keep the listener alive. A broadcast is dropped when the
 * intent or its action is null, when no listener was given, or when the listener has already been
 * collected.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ForegroundBackgroundReceiver extends BroadcastReceiver {

    public static final String TAG = "ForegroundBackgroundReceiver";

    public static interface ForegroundBackgroundListener {
        public void onEnterForeground();

        public void onEnterBackground();
    }

    public WeakReference<ForegroundBackgroundListener> listenerRef;

    /**
     * With a null listener, listenerRef stays null and every broadcast returns early.
     */
    public ForegroundBackgroundReceiver(ForegroundBackgroundListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<ForegroundBackgroundListener>(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (listenerRef == null) {
            return;
        }
        ForegroundBackgroundListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Only these two exact action strings are handled; any other action is ignored.
        if (action.equals("com.tencent.news.enter.background")) {
            listener.onEnterBackground();
        } else if (action.equals("com.tencent.news.enter.forground")) {
            listener.onEnterForeground();
        }
    }

}
