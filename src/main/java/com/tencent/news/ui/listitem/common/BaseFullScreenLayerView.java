/*
 * Base for a layer that covers a window container. show() attaches it invisible and full-size,
 * then a posted runnable makes it visible, marks it showing, calls the subclass onShow and fades
 * alpha from 0 to 1. dismiss() calls onHide and fades alpha back to 0; the last frame of that fade
 * detaches the view and clears isShowing, so isShowing stays true for the whole fade-out.
 * Subclasses supply the layout through getLayoutId, which initView inflates during construction.
 * While interceptTouch is true the layer consumes every touch, so neither its children nor views
 * beneath it get input.
 */
package com.tencent.news.ui.listitem.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import app.util.ViewUtils;

/**
 * Full-screen layer added to the host container, faded in when shown and removed after fading out.
 */
public abstract class BaseFullScreenLayerView extends FrameLayout {
    public Context context;
    public View contentView;
    public ViewGroup parentContainer;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * Set true only inside show()'s posted runnable and cleared only by the final frame of the
     * hide fade; show() and dismiss() both use it as their guard.
     */
    public boolean isShowing;
    /**
     * Defaults to true, so a new layer swallows all touches until setInterceptTouchEvent(false) is
     * called.
     */
    public boolean interceptTouch = true;

    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    /**
     * Milliseconds for both fades, read only when createAnimators first builds them, so later
     * changes do not affect animators that already exist.
     */
    public int animDuration = 100;

    public BaseFullScreenLayerView(Context context) {
        this(context, null);
    }

    public BaseFullScreenLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFullScreenLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor, before any subclass field initializers, so
        // overrides should only rely on fields they assign within initView itself.
        initView(context);
        onViewReady();
    }

    public abstract void onShow();
    public abstract void onHide();

    public abstract int getLayoutId();

    public void onViewReady() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true keeps events from reaching the inflated children.
        if (interceptTouch) {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event here stops it from falling through to views under the layer.
        if (interceptTouch) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouch = intercept;
    }

    @CallSuper
    public void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutId(), this, false);
        ViewUtils.addViewToGroup(this, contentView);
    }

    public ViewGroup.LayoutParams getFullScreenLayoutParams() {
        // Created once and reused on every show().
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    public void dismiss() {
        // Because isShowing stays true through the fade-out, a second call during the fade still
        // gets past this check, but startHideAnimation does not restart a running fade.
        if (!isShowing) {
            return;
        }

        onHide();
        startHideAnimation();
    }

    public void createAnimators() {
        // Each animator is built once and reused on later shows.
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(animDuration);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BaseFullScreenLayerView.this.setAlpha((Float) animation.getAnimatedValue());
                    animation.getAnimatedFraction();
                }
            });
            showAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1f, 0).setDuration(animDuration);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BaseFullScreenLayerView.this.setAlpha((Float) animation.getAnimatedValue());
                    float percentage = animation.getAnimatedFraction();
                    // The fraction reaches 1 only on the final frame, so detaching and clearing
                    // isShowing happen once, at the end of the fade.
                    if (percentage >= 1.0f) {
                        BaseFullScreenLayerView.this.removeFromParent();
                        isShowing = false;
                    }
                }
            });
            hideAnimator.setInterpolator(new DecelerateInterpolator());
        }
    }

    public boolean isAnimating() {
        return (showAnimator != null && showAnimator.isRunning())
                || (hideAnimator != null && hideAnimator.isRunning());
    }

    public void startShowAnimation() {
        createAnimators();
        // Skipped if either fade is already running.
        if (!isAnimating()) {
            showAnimator.start();
        }
    }

    public void startHideAnimation() {
        createAnimators();
        // A running show fade is cancelled so the hide fade can start and remove the layer.
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (!isAnimating()) {
            hideAnimator.start();
        }
    }

    public void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    /**
     * Hook run by show() before attaching; the base only detaches, because ViewGroup.addView
     * rejects a child that still has a parent.
     */
    public void resetParent() {
        removeFromParent();
    }

    public boolean show() {
        if (isShowing) {
            return false;
        }

        // With no host container, show fails and nothing is attached.
        parentContainer = ViewUtils.getDecorView3(context);
        if (parentContainer == null) {
            return false;
        }

        resetParent();

        // Added invisible so the layer takes part in layout before it is revealed.
        setVisibility(View.INVISIBLE);
        parentContainer.addView(this, getFullScreenLayoutParams());

        // Deferred to a posted runnable so onShow runs on a later main-thread turn, after the view
        // is attached. Two show() calls before it runs queue two runnables; the isShowing check
        // lets only the first call onShow.
        post(new Runnable() {
            @Override
            public void run() {
                if (BaseFullScreenLayerView.this.isShowing) {
                    return;
                }
                BaseFullScreenLayerView.this.setVisibility(View.VISIBLE);
                BaseFullScreenLayerView.this.isShowing = true;
                BaseFullScreenLayerView.this.onShow();
                startShowAnimation();
            }
        });
        // true means the layer was attached and the reveal queued, not that it is already visible.
        return true;
    }
}
