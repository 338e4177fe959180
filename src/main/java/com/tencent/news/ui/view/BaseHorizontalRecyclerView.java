/*
 * A horizontally scrolling RecyclerView that can step forward by one item width on a timer and
 * that decides, move by move, whether its parent may take over a touch gesture. postAutoScroll
 * schedules autoScrollRunnable on the UI thread; each run starts a ValueAnimator whose updates
 * scroll the list in small deltas and then schedules the next run. When the list cannot move
 * further right, or a finger lift ends a gesture while snapping is on, the scroll callback is told
 * and auto scroll is switched off, so later postAutoScroll calls do nothing until
 * setAutoScrollEnabled(true) is called again. Any touch down, and any detach from the window,
 * cancels both the pending run and a running animation.
 */
package com.tencent.news.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;

import rx.functions.Action1;

public class BaseHorizontalRecyclerView extends RecyclerView {
    /**
     * Times in milliseconds; the MIN values are floors that setDelay and setDuration2 clamp to, so
     * setDelay(500) stores 1000 and setDuration2(200) stores 300.
     */
    public static final int DEFAULT_DELAY = 2500;
    public static final int MIN_DELAY = 1000;
    public static final int DEFAULT_DURATION = 600;
    public static final int MIN_DURATION = 300;

    public int touchSlop;
    /**
     * Finger position at ACTION_DOWN, rounded to the nearest pixel, against which each ACTION_MOVE
     * measures its dx and dy.
     */
    public int downX;
    public int downY;

    /**
     * When true, a touch down does not ask the parent to stop intercepting, so the parent may
     * claim the gesture from its first move.
     */
    public boolean forceAllowInterceptTouchEvent = false;
    /**
     * When true, a horizontal drag the list cannot follow still keeps the parent from
     * intercepting.
     */
    public boolean needInterceptHorizontally = false;

    public int delayMillis = DEFAULT_DELAY;
    public int durationMillis = DEFAULT_DURATION;
    /**
     * Distance in pixels of one auto-scroll step, and so the total each animation run moves the
     * list.
     */
    public int itemWidth;
    /**
     * Pixels already scrolled in the current step; the update listener scrolls by the difference
     * from this value so the steps add up to exactly itemWidth.
     */
    public int scrollOffset;
    public ValueAnimator scrollAnimator;
    /**
     * Runs one step and then reschedules itself, so steps repeat every delayMillis until a cancel
     * or a detach stops the chain.
     */
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            startScrollAnimation();
            // Rescheduling only while attached keeps a detached view from queueing runs that no
            // detach callback will cancel.
            if (isAttachedToWindow()) {
                postAutoScroll();
            }
        }
    };
    /**
     * Told true when a finger lift ended the scroll with snapping on, and false when an animation
     * reached the right end of the list.
     */
    public Action1<Boolean> scrollCallback;
    public boolean autoScrollEnabled = false;
    /**
     * Decides what ACTION_UP does while auto scroll is on: finish and notify when true, or
     * reschedule the next step when false.
     */
    public boolean snapEnabled = true;
    public boolean scrollToFirstVisible = false;

    public BaseHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public BaseHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemWidth = DeviceConfig.getDimensionPixelSize2(R.dimen.home_hot24hour_item_width);
    }

    /**
     * Calls the callback only while attached, but turns auto scroll off in either case.
     */
    private void notifyScrollFinished(boolean byTouchEvent) {
        if (isAttachedToWindow()) {
            if (scrollCallback != null) {
                scrollCallback.call(byTouchEvent);
            }
        }
        setAutoScrollEnabled(false);
    }

    private void startScrollAnimation() {
        if (null == scrollAnimator) {
            // durationMillis is read only here, when the animator is first built, so a later
            // setDuration2 does not change it.
            scrollAnimator = ValueAnimator.ofFloat(0, 1).setDuration(durationMillis);
            scrollAnimator.setInterpolator(PathInterpolatorCompat.create(0.333F, 0, 0, 1));
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currValue = animation.getAnimatedFraction();
                    // With itemWidth 300, a fraction of 0.5 gives 150 and scrolls 150 - 0, and the
                    // final fraction of 1 gives 300 and scrolls the remaining 150.
                    int newScrollOffset = (int)(currValue * itemWidth);
                    scrollBy(newScrollOffset - scrollOffset, 0);
                    scrollOffset = newScrollOffset;
                    if (currValue >= 1) {
                        onScrollAnimationEnd();
                        // After a full step, if the list cannot move further right, the chain is
                        // stopped here and the callback gets false.
                        if (!canScrollHorizontally(1)) {
                            cancelAutoScroll();
                            cancelScrollAnimation();
                            notifyScrollFinished(false);
                        }
                    }
                }
            });
        }
        // A run that arrives while a step is still animating is dropped, so steps never overlap.
        if (scrollAnimator.isRunning()) {
            return;
        }
        // Must be reset before start, since the listener computes each scroll delta from this
        // value.
        scrollOffset = 0;
        scrollAnimator.start();
    }

    private void cancelScrollAnimation() {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
    }

    /**
     * Empty hook that subclasses can override; it is called after every completed step, before the
     * end-of-list check.
     */
    public void onScrollAnimationEnd() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before the cast rounds a non-negative coordinate to the nearest pixel
                // instead of truncating it.
                downX = (int) (ev.getX() + 0.5F);
                downY = (int) (ev.getY() + 0.5F);
                if (!forceAllowInterceptTouchEvent) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) (ev.getX() + 0.5F);
                int y = (int) (ev.getY() + 0.5F);
                int dx = x - downX;
                int dy = y - downY;
                boolean scrollHorizontally = Math.abs(dx) > Math.abs(dy);
                // A move counts only past the touch slop and only along its dominant axis; with
                // slop 8, dx 20 and dy 5 it is horizontal, while dx 5 and dy 20 is vertical.
                boolean touchXExceedsSlop = Math.abs(dx) > touchSlop && scrollHorizontally;
                boolean touchYExceedsSlop = Math.abs(dy) > touchSlop && !scrollHorizontally;
                if (touchXExceedsSlop) {
                    // canScrollHorizontally(-dx) asks whether the content can follow the finger; a
                    // rightward drag (dx 20) at the start of the list gets false, and the parent
                    // may then take the gesture.
                    if (!canScrollHorizontally(-dx) && !needInterceptHorizontally) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                if (touchYExceedsSlop) {
                    // A vertical drag is always released to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and any running step so neither keeps scrolling a view that is no longer
        // shown.
        cancelAutoScroll();
        cancelScrollAnimation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down stops auto scroll here, before any child sees the event.
                cancelAutoScroll();
                cancelScrollAnimation();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (autoScrollEnabled) {
                    // Cancels the pending run and schedules a fresh one after delayMillis, so the
                    // timer restarts from the cancel.
                    cancelAutoScroll().postAutoScroll();
                    if (scrollToFirstVisible) {
                        int visibleIndex = getFirstVisibleItemPosition();
                        // NO_POSITION means no item is visible, so there is nothing to scroll to.
                        if (visibleIndex != RecyclerView.NO_POSITION) {
                            smoothScrollToPosition(visibleIndex);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (autoScrollEnabled) {
                    // With snapping on, the finger lift ends auto scroll for good and reports it
                    // with true.
                    if (snapEnabled) {
                        cancelAutoScroll();
                        cancelScrollAnimation();
                        notifyScrollFinished(true);
                    } else {
                        cancelAutoScroll().postAutoScroll();
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            default:
                // every action other than up and cancel stops the auto scroll
                cancelAutoScroll();
                cancelScrollAnimation();
                break;
            // A cancelled gesture resumes the timer but does not realign to the first visible
            // item, unlike the cancel case in onInterceptTouchEvent.
            case MotionEvent.ACTION_CANCEL:
                if (autoScrollEnabled) {
                    cancelAutoScroll().postAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (autoScrollEnabled) {
                    if (snapEnabled) {
                        cancelAutoScroll();
                        cancelScrollAnimation();
                        notifyScrollFinished(true);
                    } else {
                        cancelAutoScroll().postAutoScroll();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setForceAllowInterceptTouchEvent(boolean forceAllow) {
        forceAllowInterceptTouchEvent = forceAllow;
    }

    public void setNeedInterceptHorizontally(boolean need) {
        needInterceptHorizontally = need;
    }

    /**
     * The setters return this so calls can be chained, as in
     * setAutoScrollEnabled(true).postAutoScroll().
     */
    public BaseHorizontalRecyclerView setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
        return this;
    }

    public BaseHorizontalRecyclerView setScrollToFirstVisible(boolean scrollToFirstVisible) {
        this.scrollToFirstVisible = scrollToFirstVisible;
        return this;
    }

    public BaseHorizontalRecyclerView setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
        return this;
    }

    public BaseHorizontalRecyclerView setScrollCallback(Action1<Boolean> callback) {
        scrollCallback = callback;
        return this;
    }

    public boolean isScrollAnimationRunning() {
        return scrollAnimator != null && scrollAnimator.isRunning();
    }

    public int getFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        // Layout managers that are not linear always report 0.
        return 0;
    }

    /**
     * Does nothing while auto scroll is off.
     */
    public BaseHorizontalRecyclerView postAutoScroll() {
        if (autoScrollEnabled) {
            Application.getInstance().runOnUIThreadDelay(autoScrollRunnable, delayMillis);
        }
        return this;
    }

    /**
     * Uses the given delay as is, skipping both delayMillis and the MIN_DELAY floor.
     */
    public BaseHorizontalRecyclerView postAutoScrollDelayed(long delayMS) {
        if (autoScrollEnabled) {
            Application.getInstance().runOnUIThreadDelay(autoScrollRunnable, delayMS);
        }
        return this;
    }

    /**
     * Runs whether or not auto scroll is enabled, and returns this so a postAutoScroll can follow.
     */
    public BaseHorizontalRecyclerView cancelAutoScroll() {
        Application.getInstance().cancelRunnableOnUIThread(autoScrollRunnable);
        return this;
    }

    public BaseHorizontalRecyclerView setDelay(int delayMS) {
        delayMillis = Math.max(MIN_DELAY, delayMS);
        return this;
    }

    public BaseHorizontalRecyclerView setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    public BaseHorizontalRecyclerView setDuration2(int durationMS) {
        durationMillis = Math.max(MIN_DURATION, durationMS);
        return this;
    }

    /**
     * The first visible item's position, as the list's holders ask for it.
     */
    public int getFirstVisiblePosition() {
        return getFirstVisibleItemPosition();
    }

    /**
     * The callback told when a scroll of the list settles (setScrollCallback).
     */
    public BaseHorizontalRecyclerView setScrollFinishedCallback(Action1<Boolean> callback) {
        return setScrollCallback(callback);
    }
}
