/*
 * A vertical LinearLayout that scrolls itself up through a header range before the current page of
 * a supplied ViewPager scrolls its list or web view. It moves back down during a drag only once
 * that inner view is at its top. dispatchTouchEvent locks each gesture to vertical or horizontal
 * after the touch slop. While the header moves, it sends ACTION_CANCEL to children, then replays
 * an ACTION_DOWN to them once the header stops at a limit. On release a Scroller fling starts;
 * computeScroll advances it and, once the header is fully collapsed, hands an upward fling to the
 * inner list. setData should come first: without a ScrollCallback the range is 0 and canScroll()
 * is false.
 */
package com.tencent.news.ui.guest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.webview.BaseWebView;

import androidx.annotation.Nullable;

import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll offsets are kept in getScrollY() units, clamped to [minScrollY, maxScrollY] by the
 * scrollBy and scrollTo overrides.
 */
public class ScrollHeaderViewPager extends LinearLayout {
    public static final String TAG = "ScrollHeaderViewPager";

    /**
     * Gesture lock for the current touch; it is reset to STATE_NONE on each ACTION_DOWN and chosen
     * once on the first move past the touch slop.
     */
    public static final int STATE_NONE = 0;

    public static final int STATE_VERTICAL = 1;
    public static final int STATE_HORIZONTAL = 2;

    /**
     * Direction of the last fling, derived from the sign of the release velocity.
     */
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    /**
     * Upper bound of the scroll rate passed to ScrollCallback.scrollRate; reaching it switches the
     * title bar mode on.
     */
    public static final float DEFAULT_RATIO = 1.0f;
    /**
     * Drives post-release flings; computeScroll reads it on each frame until it finishes.
     */
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public int maxFlingVelocity;


    /**
     * Scroller Y seen on the previous computeScroll frame, so a downward fling can move the header
     * by the per-frame delta only.
     */
    public int lastScrollY;

    /**
     * Clamped offset last applied by scrollTo; with needFeedHeight it is also the extra height
     * added in onMeasure.
     */
    public int currentScrollY;

    /**
     * Header scroll range taken from the callback, refreshed on every dispatched touch event and
     * every measure.
     */
    public int maxScrollY = 0;

    /**
     * Distance over which the scroll rate grows from 0 to 1.
     */
    public int maxIdentifyY = 0;

    public int minScrollY = 0;

    public float downX;

    public float downY;

    /**
     * Y of the previous move event; each vertical step scrolls by lastY - y, so moving the finger
     * up gives a positive step.
     */
    public float lastY;

    public float lastX;

    public int flingDirection;

    /**
     * Together with flowDistance, tracks the length of the current run of moves in one direction;
     * a reversal restarts the run from the new step.
     */
    public boolean isFlowingUp = true;
    public float flowDistance;

    /**
     * Squared against dx and dy in dispatchTouchEvent to decide when a gesture becomes vertical or
     * horizontal.
     */
    public int touchState;
    public int touchSlop = 0;

    /**
     * When true, isChildAtTop reports the child as at its top; getCurrentPageView may overwrite it
     * from the adapter's current fragment.
     */
    public boolean isEmpty = false;

    public Context context;

    /**
     * Running sum of every scroll delta applied through scrollTo; it feeds the scroll rate, and
     * downward drags move the header only while it is above 0.
     */
    public int accumulatedScroll;
    /**
     * 记载ScrollHeaderViewPager的Fragment
     */
    public Object currentView;
    public ScrollCallback scrollCallback;

    /**
     *  外部聚联ViewPager
     */
    public ViewPager viewPager;
    /**
     * 用于检测滑动状态
     */
    public boolean isScrolling;
    /**
     * 标记是否是滑动到底部了
     */
    public boolean isContentAtEdge;
    /**
     * touch下去时候记录的高度
     */
    public int savedScrollY;

    /**
     * 是否需要给高度
     */
    public boolean needFeedHeight;

    /**
     * When true, move events skip all header handling and go straight to children; ACTION_DOWN
     * clears it.
     */
    public boolean isIgnoringTouch;

    /**
     * 用于标识滑动子view消息。该标识位true的时候，
     * 执行过一次ACTION_CANCEL的过程,为true
     */
    public boolean isCancelSent;

    /**
     * 重新分发ACTION_DOWN时的位置.ACTION_DOWN的时候，与downY保存同样的值
     */
    public float lastMoveY;

    public boolean isPageFlipping;

    /**
     * Host hooks: range and rate distance are read on each touch event and measure, and the rest
     * are called as the header moves or a fling ends.
     */
    public interface ScrollCallback {

        /**
         * 获取滑动区间
         */
        float getMaxScroll();

        /**
         * 获取用于计算滚动率的最大高度
         */
        float getMaxIdentifyY();

        /**
         * Called from scrollTo with the already clamped offset, before the view itself moves.
         */
        void scrollToPosition(int scrollX, int scrollY);

        /**
         * 滚动的过程中一直调用
         *
         * @param rate 滚动率，0.0f-1.0f之间表示当前滚动位置
         */
        void scrollRate(float rate);

        /**
         * 滑动结束后调用
         */
        void onScrollEnd();

        /**
         * 是否可以移动
         *
         * @return true可以移动，false不能移动
         */
        boolean isCanScroll();

        /**
         * 通知上下滑动方向及同方向累计距离
         */
        void flowUpDown(boolean isUp, float distance);

        /**
         * 切换标题栏模式
         */
        void changeTitleBarMode(boolean show);
    }

    public ScrollHeaderViewPager(Context context) {
        this(context, null);
    }

    public ScrollHeaderViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the platform touch slop and maximum fling velocity once, scaled for this context's
     * density.
     */
    public ScrollHeaderViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Returns the Scroller's current speed on API 14 and above, otherwise the average over the
     * remaining distance and time; the result is used as the inner list's fling velocity.
     */
    @SuppressLint("NewApi")
    private int getFlingVelocity(int dy, int duration) {
        if (scroller == null) return 0;
        int velocity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            velocity = (int) scroller.getCurrVelocity();
        } else {
            velocity = dy / duration;
        }
        return velocity;
    }

    public Object getCurrentView() {
        return currentView;
    }

    public int getCurrentScrollY() {
        return currentScrollY;
    }

    /**
     * Without a callback the header never scrolls by drag and no fling is started.
     */
    private boolean canScroll() {
        if (scrollCallback != null) {
            return scrollCallback.isCanScroll();
        }
        return false;
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private boolean isVerticalState() {
        return (touchState == STATE_VERTICAL);
    }

    /**
     * getCurrentPageView runs before the isEmpty check because it may refresh isEmpty from the
     * current fragment. A web view counts as at its top only when its scrollY is 0; any other or
     * missing view reports false.
     */
    private boolean isChildAtTop() {
        View currentView = getCurrentPageView();
        if (isEmpty) {
            return true;
        }
        if (currentView == null) {
            return false;
        }
        if (currentView instanceof PullRefreshListView) {
            return ((PullRefreshListView) currentView).checkIsFirstViewTop();
        } else if (currentView instanceof PullRefreshRecyclerView) {
            return ((PullRefreshRecyclerView) currentView).checkIsFirstViewTop();
        } else if (currentView instanceof BaseWebView) {
            if (currentView.getScrollY() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once the header is fully collapsed, so upward drags go to the inner content.
     */
    public boolean isAtBottom() {
        return currentScrollY == maxScrollY;
    }

    /**
     * Sets isContentAtEdge when the touch, converted to content coordinates, lands within the
     * header range. Example: range 300, scrolled 100, touch y 150 gives 250 ≤ 300, so it is true.
     */
    private void updateEdgeState(int y, int scrollableDistance, int scrolledDistance) {
        if (y + scrolledDistance <= scrollableDistance) {
            isContentAtEdge = true;
        } else {
            isContentAtEdge = false;
        }
    }

    /**
     * Only meaningful after a synthetic ACTION_DOWN moved lastMoveY away from downY. It is true
     * when the whole gesture passed the slop but the part the child saw since its replayed down
     * did not. Example: slop 8, downY 100, lastMoveY 40, release at 35 gives 65 > 8 and 5 < 8.
     */
    private boolean isInSlopRange(float moveY) {
        if (downY == lastMoveY) {
            return false;
        }
        return touchSlop < Math.abs(downY - moveY) && touchSlop > Math.abs(lastMoveY - moveY);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Each frame handles one of two cases. An upward fling that reaches the collapsed header
     * passes the remaining distance and time to the inner list and stops. A downward fling moves
     * the header only while the child is at its top or the touch began on the header, and stops at
     * minScrollY. onScrollEnd fires once after the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            isScrolling = true;
            int currY = scroller.getCurrY();
            if (flingDirection == DIRECTION_UP) {
                if (isAtBottom()) {
                    // 向上fling时边界的fling
                    int incY = scroller.getFinalY() - currY;
                    int duration = subtract(scroller.getDuration(), scroller.timePassed());
                    int velocity = getFlingVelocity(incY, duration);
                    fling2(velocity, incY, duration);
                    scroller.abortAnimation();
                    return;
                } else {
                    // 向上fling时顶部的fling
                    scrollTo(0, currY);
                    invalidate();
                }
            } else {
                if (isChildAtTop() || isContentAtEdge) {
                    // 向下fling时顶部的fling
                    int incY = currY - lastScrollY;
                    scrollTo(0, getScrollY() + incY);
                    if (currentScrollY <= minScrollY) {
                        // 如果顶部已经滑到头部，fling也需要停止
                        scroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }
            lastScrollY = currY;
        } else {
            if (scrollCallback != null && isScrolling) {
                isScrolling = false;
                scrollCallback.onScrollEnd();
            }
        }
    }

    private int subtract(int val1, int val2) {
        return val1 - val2;
    }

    /**
     * Every event is added to the velocity tracker, and the range values are refreshed from the
     * callback first, so clamping uses current values.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        float dy = Math.abs(y - downY);
        float dx = Math.abs(x - downX);

        // 计算迭代速度
        trackVelocity(ev);

        maxScrollY = (int) getMaxScroll2();
        maxIdentifyY = (int) getMaxIdentifyY2();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isIgnoringTouch = false;
                downX = x;
                downY = y;
                lastMoveY = y;
                lastY = y;
                lastX = x;
                savedScrollY = currentScrollY;
                touchState = STATE_NONE;
                // Edge state is fixed at the press and holds for the whole gesture.
                updateEdgeState((int) y, maxScrollY, getScrollY());
                // A new press stops any running fling so the header stays under the finger.
                scroller.abortAnimation();
                isCancelSent = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isIgnoringTouch) {
                    // 判断哪一个优先
                    if (touchState == STATE_NONE) {
                        // A horizontal swipe that starts on the header does not lock horizontal;
                        // the state stays undecided.
                        if (dx > touchSlop && dx > 1.0f * dy) {
                            if (isContentAtEdge) {  // 当内部有管理列表不能滑动了，就把列表滑出屏幕
                            } else {
                                touchState = STATE_HORIZONTAL;
                            }
                        } else if (dy > touchSlop && 1.0f * dy >= dx) {
                            touchState = STATE_VERTICAL;
                        } else {
                            // 触发传递到对应view
                            super.dispatchTouchEvent(ev);
                            return true;
                        }
                    }

                    if (isVerticalState()) {
                        float incY = lastY - y;
                        lastY = y;
                        // Pinning x to the last value keeps the ViewPager from paging during a
                        // vertical drag.
                        ev.setLocation(lastX, ev.getY());// 设置x坐标为意外，让其无法滑动
                        if (scrollCallback != null && Math.abs(incY) > 0) {
                            boolean isUp = incY > 0;
                            if (isUp == isFlowingUp) {
                                flowDistance += Math.abs(incY);
                            } else {
                                isFlowingUp = isUp;
                                flowDistance = Math.abs(incY);
                            }
                            scrollCallback.flowUpDown(incY > 0, flowDistance);
                        }
                        if (canScroll()) {
                            // The header moves up until collapsed, and moves down only when the
                            // inner view is at its top and some scroll is still applied. Example:
                            // step 12.4 scrolls by (int)12.9 = 12.
                            if (incY > 0 && !isAtBottom() ||
                                    incY < 0 && isChildAtTop() && accumulatedScroll > 0) {
                                scrollBy(0, (int) (incY + 0.5));
                                invalidate();
                                // Children get a cancel while the header moves, so the list does
                                // not scroll at the same time.
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                isCancelSent = true;
                                super.dispatchTouchEvent(ev);
                                return true;
                            }
                        }
                        // Once the header can no longer move, a replayed ACTION_DOWN at the
                        // current point lets the child start a fresh gesture. The event is then
                        // restored to ACTION_MOVE for the normal dispatch below.
                        if (isCancelSent) {
                            isCancelSent = false;
                            lastMoveY = ev.getY();
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            super.dispatchTouchEvent(ev);
                            ev.setAction(MotionEvent.ACTION_MOVE);
                        }
                    } else {
                        // On the header, resetting downX keeps dx measured from the latest point,
                        // so the gesture can still turn vertical later.
                        if (isContentAtEdge) {
                            // 让竖直滑动永远处于最大边界
                            downX = x;
                        } else {
                            lastX = x;
                            // Pinning y to lastY freezes vertical movement for children while
                            // paging horizontally.
                            ev.setLocation(ev.getX(), lastY);// 让水平滑动永远处于最大边界，就是说不能变位置
                        }

                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP: {
                if (isVerticalState() && canScroll()) {
                    // Velocity is in pixels per second, capped at the platform maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    flingDirection = velocityY > 0 ? DIRECTION_DOWN : DIRECTION_UP; // Y为正是方向向下，负数就代表方向向上
                    // The velocity is negated because finger-up motion must raise scrollY. The
                    // bounds are effectively open, so scrollTo does the clamping.
                    scroller.fling(0, getScrollY(), 0, -(int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    scroller.computeScrollOffset();
                    lastScrollY = getScrollY();
                    invalidate();
                    // After a header-driven release, children get ACTION_CANCEL instead of
                    // ACTION_UP, so a short replayed gesture is not taken as a tap. The original
                    // action is then restored on the event.
                    if ((dx > touchSlop || dy > touchSlop) && (isContentAtEdge || isInSlopRange(y))) {
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean handled = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        return handled;
                    }
                }
                recycleVelocityTracker();
                break;
            }
        }
        // 触发传递到对应view
        super.dispatchTouchEvent(ev);
        return true;
    }


    /**
     * Continues an upward fling inside the current page. AbsListView.fling is used on API 21 and
     * above, smoothScrollBy over the remaining time below that, and RecyclerView.fling for
     * recycler views.
     */
    @SuppressLint("NewApi")
    public void fling2(int velocity, int incY, int duration) {
        View child = getCurrentPageView();
        if (child == null) return;
        if (child instanceof AbsListView) {
            AbsListView absListView = (AbsListView) child;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //listView.fling()方法5.0以后才是public的，所以这里需要做兼容处理
                absListView.fling(velocity);
            } else {
                absListView.smoothScrollBy(incY, duration);
            }
        } else if (child instanceof RecyclerView) {
            ((RecyclerView) child).fling(0, velocity);
        }
    }

    /**
     * The layout is made taller than the parent offers by the scroll range, or by the current
     * offset with needFeedHeight. Example: a 1000 px spec plus a range of 300 measures 1300 px
     * exactly.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxScrollY = (int) getMaxScroll2();
        int height = needFeedHeight ? currentScrollY : maxScrollY;
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + height, MeasureSpec.EXACTLY));
    }

    /**
     * Clamps the target and passes only the allowed delta on; View.scrollBy then calls the
     * scrollTo override below.
     */
    @Override
    public void scrollBy(int x, int y) {
        int sy = getScrollY();
        int ty = sy + y;
        if (ty >= maxScrollY) {
            ty = maxScrollY;
        } else if (ty <= minScrollY) {
            ty = minScrollY;
        }
        super.scrollBy(x, ty - sy);
    }


    /**
     * All header movement passes through here: clamp, record, notify, adjust the rate and loading
     * views, then move.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }
        currentScrollY = y;
        if (scrollCallback != null) {
            scrollCallback.scrollToPosition(x, currentScrollY);
        }
        // The delta must be taken before super.scrollTo changes getScrollY().
        int diffY = y - getScrollY();
        applyScrollOffset(diffY);
        if (needFeedHeight) {
            requestLayout();
        }
        super.scrollTo(x, y);
    }

    /**
     * The rate is accumulatedScroll divided by maxIdentifyY, clamped to [0, 1]. Example: 150 / 200
     * gives 0.75.
     */
    private void applyScrollOffset(int diffY) {
        accumulatedScroll += diffY;
        float scrollRate = Math.max(0.0f, (float) accumulatedScroll / maxIdentifyY);
        scrollRate = Math.min(scrollRate, DEFAULT_RATIO); // 保证不能超过100%
        if (scrollCallback != null) {
            scrollCallback.scrollRate(scrollRate);
        }
        // Title bar mode is on only when the rate is exactly at the cap.
        if (scrollRate == DEFAULT_RATIO) {
            notifyTitleBarMode(true);
        } else {
            notifyTitleBarMode(false);
        }
        List<View> loadingViews = getLoadingViews();
        if (loadingViews != null) {
            for (View loadingView : loadingViews) {
                if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
                    // Shrinking the bottom padding by each upward delta moves visible loading
                    // animations along with the scroll.
                    loadingView.setPadding(loadingView.getPaddingLeft(),
                            loadingView.getPaddingTop(),
                            loadingView.getPaddingRight(),
                            loadingView.getPaddingBottom() - diffY);
                    loadingView.requestLayout();
                }
            }
        }
    }

    /**
     * 通知标题栏模式变化
     */
    public void notifyTitleBarMode(boolean isTitleBar) {
        // Sent after every scrollTo, even when the mode has not changed.
        if (scrollCallback != null) {
            scrollCallback.changeTitleBarMode(isTitleBar);
        }
    }


    /**
     * 收集各页中的加载动画view，用于随滚动调整padding
     */
    private List<View> getLoadingViews() {
        // Returns null without a ViewPager; otherwise there is one entry per pager child, possibly
        // null where the child has no loading view.
        List<View> loadingViews = new ArrayList<>();
        if (viewPager == null) {
            return null;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (child != null) {
                loadingViews.add(child.findViewById(R.id.loading_anim_view));
            }
        }
        return loadingViews;
    }

    private int getMaxIdentifyY2() {
        if (scrollCallback != null) {
            return (int) scrollCallback.getMaxIdentifyY();
        }
        return 0;
    }

    private int getMaxScroll2() {
        if (scrollCallback != null) {
            return (int) scrollCallback.getMaxScroll();
        }
        return 0;
    }

    /**
     * 设置当前view
     */
    public void setCurrentView(Object currentView) {
        // A Fragment whose view exists takes priority in getCurrentPageView.
        this.currentView = currentView;
    }

    /**
     * Stores the pager and callback and reads the initial range values; both ranges are read again
     * on later touches and measures.
     */
    public void setData(ViewPager viewPager, ScrollCallback callback) {
        this.viewPager = viewPager;
        this.scrollCallback = callback;
        this.maxScrollY = (int) getMaxScroll2();
        this.maxIdentifyY = (int) getMaxIdentifyY2();
    }

    /**
     * 设置空状态
     */
    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }


    /**
     * Setting it to true relayouts at once so onMeasure switches to the current offset.
     */
    public void setNeedFeedHeight(boolean needFeedHeight) {
        this.needFeedHeight = needFeedHeight;
        if (needFeedHeight) {
            requestLayout();
        }
    }

    /**
     * Reads the range live from the callback rather than the cached maxScrollY.
     */
    public int getScrollRange() {
        return (int) getMaxScroll2();
    }

    /**
     * 拿当前滑动到的pager的view
     */
    public View getCurrentPageView() {
        // The content comes from currentView's Fragment if it has a view, else the cached
        // adapter's current fragment, else the pager child at the current item index. A timeline
        // list is then preferred over a web view, and null is returned if neither exists.
        if (viewPager == null) {
            return null;
        }
        int index = viewPager.getCurrentItem();
        final View childContView;
        if (currentView != null && currentView instanceof Fragment) {
            childContView = ((Fragment) currentView).getView();
        } else {
            childContView = null;
        }
        View contentView;
        if (childContView == null) {
            if (viewPager.getAdapter() instanceof CachedFragmentPagerAdapter) {
                BasePageFragment fragment = ((CachedFragmentPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
                if (fragment != null) {
                    isEmpty = fragment.isEmpty;
                    contentView = fragment.getView();
                } else {
                    contentView = viewPager.getChildAt(index);
                }
            } else {
                contentView = viewPager.getChildAt(index); // 获取当前展示的scrollView;
            }
        } else {
            contentView = childContView;
        }
        View returnView = null;
        if (contentView != null) {
            returnView = contentView.findViewById(R.id.timeline_list);
        }
        if (returnView == null && contentView != null) {
            returnView = contentView.findViewById(R.id.content_web_view);
        }
        return returnView;
    }

}
