/*
 * Vertical pager that classifies each touch sequence as a tap, double tap, vertical drag or
 * horizontal drag and reports it to one PullListener. onTouchEvent records the down point and
 * locks a direction once the distance along the dominant axis exceeds 50. It then forwards edge
 * pulls or horizontal drags; an up with no locked direction counts as a tap. Taps are delayed 300
 * ms through PendingTapRunnable, so a second tap inside that window cancels the first and is
 * reported as a double tap. Locking a direction runs a pending tap at once, while a page scroll
 * discards it.
 */
package com.tencent.news.kkvideo.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.kkvideo.shortvideo.widget.VerticalViewPagerImpl;
import com.tencent.news.system.Application;
import com.tencent.news.welmemex.shortvideo.VerticalVideoDetailItemView;

public class VerticalViewPager extends VerticalViewPagerImpl {

    public static final String TAG = "VerticalViewPager";
    /**
     * Compared with the absolute raw-coordinate distance from the down point, not with the last
     * move.
     */
    public static final float SWIPE_THRESHOLD_X = 50f;
    public static final float SWIPE_THRESHOLD_Y = 50f;
    /**
     * Serves both as the delay before a single tap is delivered and as the window in which a
     * second tap counts as a double tap.
     */
    public static final int TAP_DELAY_MS = 300;

    /**
     * Updated only when a scroll settles at offset 0; used to tell the listener whether the pull
     * happens on the first or the last page.
     */
    public int currentItem;
    public boolean horizontalDrag = false;
    public boolean verticalDrag = false;

    public float lastX;
    public float lastY;
    public float downX;
    public float downY;
    public boolean canScroll = true;
    /**
     * True from a down until a direction locks, a page scroll or a reset; only while it is true
     * can a direction lock or an up count as a tap, so each gesture locks at most once.
     */
    public boolean pendingTouch;
    /**
     * Set by hosts whose pages hold lists that scroll on their own: the pager then takes a move
     * exactly when the listener hands it over, and leaves every other move to the page.
     */
    public boolean forceAllowInterceptTouchEvent;

    public PullListener pullListener;

    public PendingTapRunnable pendingRunnable = new PendingTapRunnable();
    /**
     * Starts at 0, so the first tap is always outside the double-tap window.
     */
    public long lastTapTime = 0;

    private void scheduleTap(float rawX, float rawY) {
        long now = System.currentTimeMillis();
        // Example: taps at 1000 and 1200 ms give a single tap scheduled, then a double tap; a
        // third at 1400 is 200 ms after 1200 and also counts as a double tap, because the time is
        // updated on every tap.
        if (now - lastTapTime > TAP_DELAY_MS) {
            // 第一次触发点击
            lastTapTime = now;
            PendingTapRunnable.setPending(pendingRunnable, rawX, rawY);
            Application.getInstance().runOnUIThreadDelay(pendingRunnable, TAP_DELAY_MS);
        } else {
            // 不是第一次点击，走双击逻辑
            lastTapTime = now;
            Application.getInstance().cancelRunnableOnUIThread(pendingRunnable);
            // The position is cleared so a later flush does not deliver the cancelled single tap.
            PendingTapRunnable.setPending(pendingRunnable, -1, -1);
            if (pullListener != null) {
                // A double tap is reported through onPageDragged with the second tap's raw
                // coordinates.
                pullListener.onPageDragged(this, rawX, rawY);
            }
        }
    }

    private void flushPendingRunnable() {
        // Delivers a pending single tap immediately, instead of after the delay, once the next
        // gesture locks a direction.
        if (PendingTapRunnable.hasPendingPosition(pendingRunnable)) {
            Application.getInstance().cancelRunnableOnUIThread(pendingRunnable);
            pendingRunnable.run();
        }
    }

    /**
     * A position of -1 means nothing is pending; both coordinates must be zero or greater to count
     * as pending.
     */
    public class PendingTapRunnable implements Runnable {

        public float pendingX = -1;
        public float pendingY = -1;

        public static void setPending(PendingTapRunnable runnable, float x, float y) {
            runnable.setPosition(x, y);
        }

        public static boolean hasPendingPosition(PendingTapRunnable runnable) {
            return runnable.hasPosition();
        }

        private void setPosition(float x, float y) {
            this.pendingX = x;
            this.pendingY = y;
        }

        private boolean hasPosition() {
            return pendingX >= 0 && pendingY >= 0;
        }

        @Override
        public void run() {
            // The listener is read when the runnable runs, so a listener set after scheduling
            // receives the tap.
            if (getPullListener(VerticalViewPager.this) != null) {
                getPullListener(VerticalViewPager.this).onPageTap(VerticalViewPager.this, pendingX, pendingY);
            }
            // Cleared after delivery so a following flush does nothing.
            pendingX = -1;
            pendingY = -1;
        }

    }

    public VerticalViewPager(Context context) {
        super(context);
        initOverScroll();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverScroll();
    }

    private void initOverScroll() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public static PullListener getPullListener(VerticalViewPager pager) {
        return pager.pullListener;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager neither intercepts nor handles touches.
        if (!canScroll) {
            return false;
        }
        // Forced mode: the pager intercepts exactly when the listener claims the event and
        // otherwise leaves it to the page.
        if (forceAllowInterceptTouchEvent) {
            boolean claimed = pullListener != null && pullListener.onInterceptTouch(this, ev);
            // The pager still notes where the gesture starts, so that a move handed over later
            // drags from there.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The base pager sees only the down, and its result is ignored.
                super.onInterceptTouchEvent(ev);
            }
            return claimed;
        }
        // Normal mode: a listener claim means the pager steps aside and does not intercept;
        // otherwise the base pager decides.
        if (pullListener != null && pullListener.onInterceptTouch(this, ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        // Raw screen coordinates are used, so the positions stay comparable while the pages
        // themselves move.
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = rawY;
                lastX = rawX;
                downX = rawX;
                downY = rawY;
                pendingTouch = true;
                horizontalDrag = false;
                verticalDrag = false;
                if (pullListener != null) {
                    pullListener.onPullStart(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero down point means this pager saw no down for the gesture, as happens after
                // a reset; the first move then acts as the start and is consumed without reaching
                // the base pager.
                if (this.downX == 0.0f && this.downY == 0.0f) {
                    this.downX = rawX;
                    this.downY = rawY;
                    this.lastX = this.downX;
                    this.lastY = this.downY;
                    this.horizontalDrag = false;
                    this.verticalDrag = false;
                    this.pendingTouch = true;
                    if (pullListener != null) {
                        pullListener.onPullStart(this);
                    }
                    return true;
                }

                final float deltaX = Math.abs(ev.getRawX() - this.downX);
                final float deltaY = Math.abs(ev.getRawY() - this.downY);
                // Example: deltaX 30 and deltaY 60 lock vertical; the vertical check runs first
                // and clears pendingTouch, so the horizontal check cannot also lock.
                if (deltaY > SWIPE_THRESHOLD_Y && deltaY > deltaX && pendingTouch) {
                    flushPendingRunnable();
                    verticalDrag = true;
                    horizontalDrag = false;
                    pendingTouch = false;
                }

                // Ties go horizontal: deltaX 60 and deltaY 60 lock horizontal because of the >=
                // comparison.
                if (deltaX > SWIPE_THRESHOLD_X && deltaX >= deltaY
                        && pendingTouch) {
                    flushPendingRunnable();
                    verticalDrag = false;
                    horizontalDrag = true;
                    pendingTouch = false;
                }

                if (verticalDrag) {
                    // lastY is set only at the start of a gesture, so this compares against the
                    // start point: a finger moving down the screen calls onPullUpEdge with the
                    // first-page flag, and a true result consumes the move so the base pager does
                    // not scroll.
                    if (ev.getRawY() > lastY) {
                        if (pullListener != null && pullListener.onPullUpEdge(this, deltaY,
                                currentItem == 0)) {
                            return true;
                        }
                    } else {
                        // A finger moving up calls onPullDownEdge, with the flag set when the
                        // current page is the adapter's last.
                        if (pullListener != null && pullListener.onPullDownEdge(this, deltaY,
                                currentItem == getAdapter().getCount() - 1)) {
                            return true;
                        }
                    }
                }

                if (horizontalDrag) {
                    // Both offsets come out zero or negative: down at 200 and move to 150 gives
                    // onDragLeft(-50), while a move to 260 gives onDragRight(-60).
                    if (ev.getRawX() < downX) {
                        if (pullListener != null) {
                            pullListener.onDragLeft(this, ev.getRawX() - downX);
                        }
                    } else {
                        if (pullListener != null) {
                            pullListener.onDragRight(this, downX - ev.getRawX());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float totalDeltaX = Math.abs(ev.getRawX() - downX);
                float totalDeltalY = Math.abs(ev.getRawY() - downY);
                // If the listener handles the end of the swipe, no tap is scheduled.
                if (pullListener != null && pullListener.onSwipeEnd(this, totalDeltaX, totalDeltalY)) {
                    resetTouchState();
                } else {
                    // A tap is scheduled only when no direction locked and no page scroll happened
                    // during the gesture.
                    if (pendingTouch) {
                        //只有方向没有确定的情况下触发点击
                        scheduleTap(rawX, rawY);
                    }
                    resetTouchState();
                }
                break;
        }
        // Every event except a consumed edge pull or a first move without a down still reaches the
        // base pager.
        return super.onTouchEvent(ev);
    }

    /**
     * Zeroing the down point is what the start check at the top of the move branch relies on.
     */
    public void resetTouchState() {
        this.downY = 0;
        this.downX = 0;
        this.lastY = 0;
        this.lastX = 0;
        pendingTouch = false;
        verticalDrag = false;
        horizontalDrag = false;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll callback cancels a scheduled tap and removes the tap candidacy of the current
        // gesture.
        pendingTouch = false;
        Application.getInstance().cancelRunnableOnUIThread(pendingRunnable);
        PendingTapRunnable.setPending(pendingRunnable, -1, -1);
        if (positionOffset == 0) {
            //手指在屏幕上的滑动，或者fling基本结束
            currentItem = position;
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void setForceAllowInterceptTouchEvent(boolean force) {
        this.forceAllowInterceptTouchEvent = force;
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * Only detail item views are released before all children are removed; the adapter itself is
     * left untouched.
     */
    public void releaseItems() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            if (view instanceof VerticalVideoDetailItemView) {
                ((VerticalVideoDetailItemView) view).release();
            }
        }
        removeAllViews();
    }

    /**
     * The boolean results of onInterceptTouch, the two edge callbacks and onSwipeEnd change how
     * the pager handles the event; the results of onPullStart and the drag callbacks are ignored
     * here.
     */
    public interface PullListener {

        boolean onInterceptTouch(VerticalViewPager pager, MotionEvent ev);

        /**
         * @return true表示已经处理了
         */
        boolean onPullDownEdge(VerticalViewPager pager, float offset, boolean top);

        /**
         * @return true表示已经处理了
         */
        boolean onPullUpEdge(VerticalViewPager pager, float offset, boolean bottom);

        boolean onPullStart(VerticalViewPager pager);

        boolean onSwipeEnd(VerticalViewPager pager, float totalDeltaX, float totalDeltalY);

        boolean onTouchUp(float x, float y);

        boolean isPullEnabled();

        boolean onDragLeft(VerticalViewPager verticalViewPager, float v);

        boolean onDragRight(VerticalViewPager verticalViewPager, float v);

        void onPageTap(VerticalViewPager pager, float x, float y);

        void onPageDragged(VerticalViewPager pager, float x, float y);
    }
}
