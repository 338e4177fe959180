/*
 * On any broadcast, notifies a weakly held auth listener if it is still alive, and shows a
 * login-success toast.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.news.R;

import tips.toast.TipsToast2;

import java.lang.ref.WeakReference;

public class WeiXinAuthBroadcastReceiver extends BroadcastReceiver {

    /**
     * The context given at construction; the toast text is read from its resources, not from the
     * context passed to onReceive.
     */
    public Context context;
    public static interface WeiXinAuthListener{
        public void onAuthSuccess();
    }
    
    public WeakReference<WeiXinAuthListener> listenerRef;

    public WeiXinAuthBroadcastReceiver(Context context,WeiXinAuthListener listener) {
        this.context  = context;
        if (listener != null) {
            listenerRef = new WeakReference<WeiXinAuthListener>(listener);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(listenerRef != null){
            WeiXinAuthListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAuthSuccess();
            }
        }
        // The toast is shown whether or not a listener was called.
        TipsToast2.getInstance().showLegacyTips(this.context.getResources().getString(R.string.login_sucess));
    }

}
