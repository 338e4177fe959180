package com.tencent.tavcam.ui.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the camera screens, shown on the main thread whatever thread asks.
 */
public class ToastUtils {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    public static void show(final Context context, final CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
