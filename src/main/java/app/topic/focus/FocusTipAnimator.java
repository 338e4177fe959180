/*
 * Guest follow button that fades its view in and out. fadeIn shows a hidden view with a 200 ms
 * alpha rise. An animated follow shows the success tip on the view, then fades it out over 200 ms
 * and sets it to GONE. The two animators are built once, in the constructor, and each is skipped
 * while it is already running.
 */
package app.topic.focus;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.model.pojo.GuestInfo;

import app.animation.pulse.AnimatorEndListener;
import app.guest.focus.GuestFocusPresenter;

public class FocusTipAnimator extends GuestFocusPresenter {


    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;

    public FocusTipAnimator(Context context, GuestInfo guestInfo, View view) {
        super(context, guestInfo, view);
        setupAnimators();
    }

    /**
     * Runs from the constructor after super, so focusView must already be set by the parent
     * constructor.
     */
    private void setupAnimators() {
        fadeOutAnimator = ObjectAnimator.ofFloat(focusView, "alpha", 1, 0);
        fadeOutAnimator.setDuration(200);
        fadeOutAnimator.setStartDelay(10);
        // Ending or cancelling the fade-out both leave the view GONE, so an interrupted fade never
        // leaves a half-transparent button on screen.
        fadeOutAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                focusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                focusView.setVisibility(View.GONE);
            }
        });
        fadeInAnimator = ObjectAnimator.ofFloat(focusView, "alpha", 0, 1);
        fadeInAnimator.setDuration(200);
        fadeInAnimator.setStartDelay(10);
        fadeInAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // fadeIn makes the view VISIBLE before it starts, so this usually finds it visible
                // and changes nothing.
                if (focusView.getVisibility() != View.VISIBLE) {
                    focusView.setEnabled(true);
                    focusView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade-in hides the view rather than leaving it partly transparent.
                focusView.setVisibility(View.GONE);
            }
        });
    }

    public void fadeIn() {
        // 如果该view已显示，则将其放到最上层
        if (focusView.getVisibility() == View.VISIBLE) {
            focusView.bringToFront();
        }
        if (focusView != null && focusView.getVisibility() != View.VISIBLE) {
            // A fade-in that is already running is not restarted. Alpha is set to 0 before VISIBLE
            // so that the view does not flash at full opacity first.
            if (fadeInAnimator != null && !fadeInAnimator.isStarted()) {
                focusView.setAlpha(0f);
                focusView.setEnabled(true);
                focusView.setVisibility(View.VISIBLE);
                fadeInAnimator.start();
            }
        }
    }

    @Override
    public void onFocusStateChanged(boolean isFocus, boolean isAnim) {
        // The parent handles the new state first; the fades are added on top.
        super.onFocusStateChanged(isFocus, isAnim);
        if (isFocus) {
            // A followed view is disabled so it cannot be tapped again. Without animation it is
            // hidden at once, unless a fade-out is already running, whose end listener hides it
            // anyway.
            focusView.setEnabled(false);
            if (isAnim) {
                if (focusView instanceof FollowTipView) {
                    ((FollowTipView) focusView).setFollowSuccessTip();
                }
                if (fadeOutAnimator != null && !fadeOutAnimator.isStarted()) {
                    fadeOutAnimator.start();
                }
            } else {
                if (fadeOutAnimator != null && !fadeOutAnimator.isStarted()) {
                    focusView.setVisibility(View.GONE);
                }
            }
        } else {
            // An unfollowed view is only re-enabled, not shown; fadeIn is what makes it visible.
            focusView.setEnabled(true);
        }
    }

    /**
     * Shows the follow state of the bound guest again.
     */
    public void reset() {
        refreshFocus();
    }

    /**
     * Only stores the guest as the bound object that LoginCallback retries after login; target
     * stays as it is.
     */
    public void setGuestInfo(GuestInfo guestInfo) {
        setBoundObject(guestInfo);
    }
}
