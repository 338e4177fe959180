/*
 * Extends the guest focus presenter so the focus button fades out when a follow is forced, and is
 * hidden at once when the state is merely focused. The fade animates the view's alpha from 1 to 0
 * over 500 ms after a 500 ms delay, and both end and cancel leave the view GONE. Unfocusing
 * cancels the fade and restores a visible, enabled, opaque view.
 */
package app.guest.focus;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;

import app.animation.pulse.AnimatorEndListener;

/**
 * 增加动画效果的focus
 */
public class AnimatedFocusPresenter extends GuestFocusPresenter {
    public ObjectAnimator fadeAnimator;

    public AnimatedFocusPresenter(Context context, GuestInfo target, View focusView) {
        super(context, target, focusView);

        initAnimator();
    }

    private void initAnimator() {
        fadeAnimator = ObjectAnimator.ofFloat(focusView, "alpha", 1.0f, 0.0f);
        fadeAnimator.setDuration(500);
        fadeAnimator.setStartDelay(500);
        fadeAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                focusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                focusView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFocusStateChanged(boolean focused, boolean force) {
        super.onFocusStateChanged(focused, force);

        if (focused) {
            focusView.setEnabled(false);
            if (force) {
                // isStarted is already true during the start delay, so repeated forced calls do
                // not restart the fade.
                if (fadeAnimator != null && !fadeAnimator.isStarted()) {
                    fadeAnimator.start();
                }
            } else if (fadeAnimator != null && !fadeAnimator.isStarted()) {
                focusView.setVisibility(View.GONE);
            }
        } else {
            if (fadeAnimator != null) {
                // cancel runs the listener, which sets GONE, so it must come before VISIBLE; the
                // alpha reset undoes a half-finished fade.
                fadeAnimator.cancel();
            }
            focusView.setVisibility(View.VISIBLE);
            focusView.setEnabled(true);
            focusView.setAlpha(1.0f);
        }
    }
}
