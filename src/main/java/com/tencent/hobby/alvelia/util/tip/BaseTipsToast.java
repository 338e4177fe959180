/*
 * Shows short centered toasts by posting work to a handler on the main looper, so callers on any
 * thread reach the UI thread; each instance reuses one Toast in mToast, swapping in the new view,
 * gravity and duration before each show.
 */
package com.tencent.hobby.alvelia.util.tip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.hobby.publisher.R;

public class BaseTipsToast {
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * TipsToast declares its own TIPS_TIME with the same value, which hides this one there.
     */
    public static final int TIPS_TIME = Toast.LENGTH_SHORT;// 提示对话框显示时间
    public RelativeLayout mTipsLayout;
    public Toast mToast;

    public void showTips(Context context, final String msg, final int time) {
        // A null or empty message returns before anything is posted.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(new Runnable() {// TODO:可能context为空，或者主线程外调用。。。

            @Override
            public void run() {
                // Any failure while inflating or showing is swallowed, so a bad context shows
                // nothing; the view overload below has no such guard.
                try {
                    View view = LayoutInflater.from(context).inflate(R.layout.view_tips, null, true);
                    TextView msgTextView = ((TextView) view.findViewById(R.id.tips_msg));
                    msgTextView.setText(msg);
                    // The Toast is built from the first context passed and kept; later calls with
                    // other contexts still reuse it.
                    if (mToast == null) {
                        mToast = new Toast(context);
                    }
                    mToast.setView(view);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.setDuration(time);
                    mToast.show();
                } catch (Throwable throwable) {
                }
            }
        });
    }

    public void showTipsIgnoreRunning(final Context context, String msg) {
        showTips(context, msg, TIPS_TIME);
    }

    public void showTipsIgnoreRunning(final Context context, String msg, int time) {
        showTips(context, msg, time);
    }

    public void showTips(final Context context, final View view, final int time) {
        handler.post(new Runnable() {// TODO:可能context为空，或者主线程外调用。。。

            @Override
            public void run() {
                if (mToast == null) {
                    mToast = new Toast(context);
                }
                mToast.setView(view);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(time);
                mToast.show();
            }
        });
    }
}
