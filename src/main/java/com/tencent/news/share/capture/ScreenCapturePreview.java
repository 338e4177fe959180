/*
 * Shows a screen-capture thumbnail over an activity's content and removes it again after a tap or
 * after three seconds. show adds the view full-screen to the activity's content root and schedules
 * AutoDismissTask. Both onClick and that task go through dismiss, which either slides and fades
 * the container out before detaching it or detaches it at once. The animating flag, shared between
 * dismiss and the animator listener, makes a dismiss that arrives mid-animation do nothing.
 */
package com.tencent.news.share.capture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.news.R;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

/**
 * 截图预览
 */

public class ScreenCapturePreview extends LinearLayout implements View.OnClickListener {

    public ImageView previewImage;
    public View previewContainer;
    public boolean animating = false;
    /**
     * Holds the listener passed to setOnClickListener; taps reach it only through onClick on the
     * preview container.
     */
    public OnClickListener clickListener;

    public ScreenCapturePreview(Context context) {
        super(context);
        initViews();
    }

    public ScreenCapturePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScreenCapturePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_screen_capture_preview, this);
        setOrientation(LinearLayout.VERTICAL);

        previewImage = (ImageView) findViewById(R.id.preview);
        previewContainer = findViewById(R.id.preview_container);
        previewContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The preview starts leaving before the listener runs, and the click is reported after
        // both.
        dismiss(true);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        ClickReporter.getInstance().report(v);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Does not call the View implementation, so this view itself gets no click listener.
        this.clickListener = listener;
    }

    public void setPreview(Bitmap screenBitmap) {
        // A null bitmap leaves the current image in place.
        if (screenBitmap == null) {
            return;
        }
        previewImage.setImageBitmap(screenBitmap);
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        // With no parent the view is already detached, so repeated dismiss calls end here without
        // effect.
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // -1 is MATCH_PARENT, so the preview covers the whole content area; the auto dismiss fires
        // 3000 ms later on the main thread whether or not the user has tapped.
        root.addView(this, new FrameLayout.LayoutParams(-1, -1));
        CommonUtils2.runOnMainThreadDelayed(new AutoDismissTask(), 3000L);
    }

    public class AutoDismissTask implements Runnable {
        @Override
        public void run() {
            ScreenCapturePreview.this.dismiss(true);
        }
    }


    public void dismiss(boolean ifAnimate) {
        // animating is set only once the animator starts and is cleared on end or cancel, so calls
        // during the 300 ms run are ignored.
        if (animating) {
            return;
        }
        if (ifAnimate) {
            // Slides the container 110 dp right while fading its alpha from 1 to 0.
            ObjectAnimator animTransX = ObjectAnimator.ofFloat(previewContainer, "translationX",
                    new float[]{0.0F, DeviceConfig.dpToPx(110)});
            ObjectAnimator animAlpha = ObjectAnimator.ofFloat(previewContainer, "alpha",
                    new float[]{1.0F, 0.0F});

            AnimatorSet dismissAnimator = new AnimatorSet();
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    removeFromParent();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled animation clears the flag but leaves the view attached.
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            dismissAnimator.setDuration(300L).play(animTransX).with(animAlpha);
            dismissAnimator.start();
        } else {
            removeFromParent();
        }
    }

    /**
     * Hides the preview at once, without the slide-out.
     */
    public void dismiss() {
        dismiss(false);
    }
}
