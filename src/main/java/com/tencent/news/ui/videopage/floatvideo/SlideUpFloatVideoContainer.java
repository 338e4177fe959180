/*
 * Video container that lets a vertical fling dismiss the floating small-mode player with a
 * slide-up animation. Every touch first goes through a GestureDetector built in init, and only
 * then through normal dispatch. In small mode that detector consumes any fling; a mostly vertical
 * fling with velocityY under 100 also calls reportClose. reportClose clips the view, animates it
 * upward, then hides the player and info layout and resets the translation.
 */
package com.tencent.news.ui.videopage.floatvideo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.news.system.Application;

public class SlideUpFloatVideoContainer extends FloatVideoContainer {
    public SlideUpFloatVideoContainer(Context context, int layoutId) {
        super(context, layoutId);
    }

    public SlideUpFloatVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideUpFloatVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSlideEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Relies on init having created gestureDetector. When the detector consumes the event (a
        // fling in small mode), children and the base dispatch never see it. A down gets false
        // from onDown, so it still reaches super.
        boolean isHandle = gestureDetector.onTouchEvent(ev);
        if (isHandle) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public GestureDetector gestureDetector;

    @Override
    public void init(Context context) {
        super.init(context);
        gestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isSmallMode()) {
                    // Only a mostly vertical fling counts, and velocityY below 100 covers every
                    // upward fling, since upward velocity is negative. With velocityX 50 and
                    // velocityY -800 the player closes; velocityY 600 downward does not close but
                    // is still consumed by the return true.
                    if (Math.abs(velocityY) > Math.abs(velocityX)) {
                        if (velocityY < 100) {
                            reportClose(false);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void reportClose(boolean isExpose) {
        super.reportClose(isExpose);
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // setClipBounds exists from API 18, so older devices animate without clipping to the
        // visible rect.
        if (Build.VERSION.SDK_INT >= 18) {
            setClipBounds(rect);
        }
        // Moves the view up by BOTTOM_BAR_HEIGHT plus 20 pixels from its current Y over 200 ms.
        // With getY() at 300 it ends at 280 minus BOTTOM_BAR_HEIGHT.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getY(), getY() - BOTTOM_BAR_HEIGHT - 20);
        animator.setDuration(200);
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finishAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                finishAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            // Runs on both end and cancel, so the player and info layout are hidden even when the
            // animation is interrupted. The translation is reset to 0 through a task posted to the
            // UI thread.
            private void finishAnimation() {
                hidePlayer();
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setTranslationY(0);
                    }
                });
                hideInfoLayout();
            }
        };
        animator.addListener(listener);
        animator.start();
    }
}
