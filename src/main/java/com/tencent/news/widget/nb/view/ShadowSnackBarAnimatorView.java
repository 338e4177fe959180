/*
 * Slides a shadowed snack bar into place and back out by animating translationY from the D90
 * dimension to zero over 300 ms with deceleration. show plays the animator forward, and hide and
 * hideWithListener play it in reverse. A call made while the animator is running is ignored, so a
 * hide during the show animation does nothing. show and hide remove all listeners first, but
 * hideWithListener only adds one, which stays attached until the next show or hide.
 */
package com.tencent.news.widget.nb.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.tencent.news.R;

import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;

/**
 * 具有阴影效果的SnackBar
 */
public class ShadowSnackBarAnimatorView extends ShadowRelativeLayout {

    public static final String TAG = "ShadowSnackBarAnimatorView";

    public ObjectAnimator showAnimator;

    public ShadowSnackBarAnimatorView(Context context) {
        super(context);
        initAnimator();
    }

    public ShadowSnackBarAnimatorView(Context context, AttributeSet attr) {
        super(context, attr);
        initAnimator();
    }

    public ShadowSnackBarAnimatorView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initAnimator();
    }

    private void initAnimator() {
        // Starts D90 pixels away from the laid-out position and ends at zero offset, which is the
        // resting place after show.
        showAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{(float) DeviceConfig.getDimensionPixelSize2(R.dimen.D90), 0.0f});
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public void show() {
        if (showAnimator != null && !showAnimator.isRunning()) {
            //展现snackBar
            showAnimator.removeAllListeners();
            showAnimator.start();
        }
    }

    public void hide() {
        // Logs whether the animator exists and is running before deciding, which records why a
        // hide was skipped.
        UploadLog.logInfoAlt(TAG, "mShowAnimatorForSnackBar is null ?" + (showAnimator == null));
        UploadLog.logInfoAlt(TAG, "mShowAnimatorForSnackBar.isRunning() ?" + (showAnimator != null && showAnimator.isRunning()));
        if (showAnimator != null && !showAnimator.isRunning()) {
            //隐藏snackBar
            showAnimator.removeAllListeners();
            showAnimator.reverse();
        }
    }

    public void hideWithListener(AnimatorListenerAdapter listener) {
        UploadLog.logInfoAlt(TAG, "mShowAnimatorForSnackBar is null ?" + (showAnimator == null));
        UploadLog.logInfoAlt(TAG, "mShowAnimatorForSnackBar.isRunning() ?" + (showAnimator != null && showAnimator.isRunning()));
        if (showAnimator != null && !showAnimator.isRunning()) {
            //隐藏snackBar
            if (listener != null) {
                showAnimator.addListener(listener);
            }
            showAnimator.reverse();
        }
    }
}
