/*
 * Drags a slide view along one axis between a collapsed offset of zero and an expanded offset
 * equal to the wrapper's width or height. onInterceptTouchEvent watches MOVE events and, when no
 * child under the finger can scroll the same way and the touch lies in the slide area,
 * tryStartSlide switches scrollStatus into a drag state. onTouchEvent then translates the slide
 * view and a one-pixel shadow line together, and on release picks a fling or snap animation from
 * velocity and thresholds. scrollStatus is shared by every path: drags start only from EXPANDED or
 * COLLAPSED, and animations pass through the ANIMATING states before ending in one of those two.
 * Listeners get a before-start call, then scrolling calls with offset and fraction, then a
 * finished call.
 */
package com.tencent.news.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;

import androidx.core.view.ViewCompat;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 右滑拖拽展示的容器
 */

public class InterceptionViewSlideWrapper extends FrameLayout {
    public static final boolean LOG_ENABLED = DeviceConfig.isDebugMode();

    public static final boolean DEBUG = false;

    public static final String TAG = "InterceptionViewPagerWrapper";

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * Fraction of the slide size; with 0.3 and a 1000 px wrapper, a drag released past 300 px
     * expands.
     */
    public static final float DEFAULT_THRESHOLD = 0.3f;

    public static final int ANIMATION_DURATION = 300;//动画时长300ms

    /**
     * 当超过此速度时fling
     */
    public static final int FLING_VELOCITY_DP = 400;
    /**
     * Drag states set by tryStartSlide; RIGHT and DOWN start only from collapsed, LEFT and UP only
     * from expanded.
     */
    public static final int STATUS_DRAG_RIGHT = 1;//手指右滑
    public static final int STATUS_DRAG_LEFT = 2;//手指左滑
    public static final int STATUS_DRAG_UP = 3;//手指上移
    public static final int STATUS_DRAG_DOWN = 4;//手指下移

    public static final int STATUS_EXPANDED = 10;//展开
    public static final int STATUS_COLLAPSED = 11;//收缩

    /**
     * Set on each animation frame before the last; onInterceptTouchEvent starts no drag while
     * either is current.
     */
    public static final int STATUS_ANIMATING_EXPAND = 20;//展开动画中
    public static final int STATUS_ANIMATING_COLLAPSE = 21;//收缩动画中

    public static final int SCROLL_MODE_IDLE = 0;
    public static final int SCROLL_MODE_SLIDE = 1;
    public static final int SCROLL_MODE_FULL = 2;

    /**
     * Target of every translation; while it is null, both touch handlers defer to FrameLayout.
     */
    public View slideView;
    @Orientation
    public int orientation = ORIENTATION_HORIZONTAL;

    /**
     * Scaled paging slop in pixels; travel along the slide axis must exceed it before a drag
     * starts.
     */
    public int pagingTouchSlop;//最小触发距离
    /**
     * FLING_VELOCITY_DP in pixels per second, e.g. 400 times density 3 gives 1200 px/s.
     */
    public int minFlingVelocity;//最小fling速度

    public List<InterceptionViewSlideWrapper.ScrollListener> listeners = new ArrayList<>();

    /**
     * Reference point for drag offsets, set on DOWN in onInterceptTouchEvent and moved to the
     * current point when a drag starts.
     */
    public float downX;
    public float downY;

    /*展开阈值，拖动距离大于此阈值时自动展开，小于此值时，放手后自动收缩*/
    public float expandThreshold = DEFAULT_THRESHOLD;

    /*收缩阈值，收缩方向拖动距离大于此阈值时自动收缩*/
    public float collapseThreshold = DEFAULT_THRESHOLD;
    /**
     * Checked only in onInterceptTouchEvent; onTouchEvent does not test it.
     */
    public boolean slideEnabled = true;//是否可滑动控制
    public boolean isTouchDown = false;

    /**
     * Margins in pixels trimmed from the start and end of the slide axis by isInSlideArea.
     */
    public int slideStartEdge = 0;
    public int slideEndEdge = 0;

    /**
     * 是否是从收缩状态开始的
     */
    public boolean startFromCollapse = true;
    /**
     * Used by getSlideSize while the wrapper still measures zero along its axis, such as before
     * layout.
     */
    public int defaultSize = 0;

    public interface ScrollListener {

        /**
         * 滑动开始前回调
         */
        void onBeforeScrollStart(boolean isCollapsed);

        /**
         * 滑动中回调
         *
         * @param slideOffset 滑动位移
         * @param fraction    滑动进度，和展开阈值收缩阈值无关
         */
        void onScrolling(boolean isCollapsed, int direction, float slideOffset, float fraction);

        /**
         * 滑动完成回调
         *
         * @param isCollapsed 收缩标记
         * @param direction   滑动方向
         * @param isExpanded  是否展开了
         */
        void onScrollFinished(boolean isCollapsed, int direction, boolean isExpanded);
    }

    public @interface Orientation {
    }

    /**
     * Single state field holding drag, settled and animating constants alike; every touch path and
     * animation reads or writes it.
     */
    public int scrollStatus = STATUS_COLLAPSED;
    public View shadowView;
    public Context context;

    public InterceptionViewSlideWrapper(Context context) {
        super(context);
        init(context);
    }

    public InterceptionViewSlideWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InterceptionViewSlideWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors: keeps the context for shadow creation and theming, and converts
     * the fling threshold from dp to pixels.
     */
    private void init(Context context) {
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        minFlingVelocity = (int) (FLING_VELOCITY_DP * dm.density);
    }

    /**
     * @return true表示可以进行收缩展开
     */
    public boolean canSlide() {
        return true;
    }

    public int getScrollStatus() {
        return scrollStatus;
    }

    /**
     * 刷新一下线条颜色等
     */
    public void refreshDividerColor() {
        ThemeManager.getInstance().setViewBackgroundColor(context, shadowView, R.color.global_list_item_divider_color);
    }

    /**
     * 设置是否可触发侧滑
     */
    public InterceptionViewSlideWrapper setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
        return this;
    }

    public InterceptionViewSlideWrapper setSlideView(View slideView) {
        this.slideView = slideView;
        if (canSlide() && shadowView == null) {
            //初始化 shadow
            shadowView = new View(context);
            ThemeManager.getInstance().setViewBackgroundColor(context, shadowView, R.color.global_list_item_divider_color);
            // The shadow is created once, one pixel wide and full height, and stays hidden until
            // notifyScrolling shows it; later calls only replace the slide view.
            LayoutParams lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            this.addView(shadowView, lp);
            ViewUtils.setVisibility(shadowView, View.GONE);
        }
        return this;
    }

    public InterceptionViewSlideWrapper setDefaultSize(int size) {
        defaultSize = size;
        return this;
    }

    public int getSlideSize() {
        // Height when vertical, width otherwise.
        int size = orientation == ORIENTATION_VERTICAL ? getHeight() : getWidth();
        return size == 0 ? defaultSize : size;
    }

    public InterceptionViewSlideWrapper setThresholds(float expand, float collapse) {
        expandThreshold = expand;
        collapseThreshold = collapse;
        return this;
    }

    /**
     * @return self
     */
    public InterceptionViewSlideWrapper setOrientation(@InterceptionViewSlideWrapper.Orientation int orientation) {
        this.orientation = orientation;
        return this;
    }

    public InterceptionViewSlideWrapper setSlideEdges(int slideStartEdge, int slideEndEdge) {
        this.slideStartEdge = slideStartEdge;
        this.slideEndEdge = slideEndEdge;
        return this;
    }

    /**
     * 添加 sliding 状态监听器
     *
     * @return self
     */
    public InterceptionViewSlideWrapper addListener(InterceptionViewSlideWrapper.ScrollListener listener) {
        listeners.add(listener);
        return this;
    }

    public InterceptionViewSlideWrapper removeListener(InterceptionViewSlideWrapper.ScrollListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        log("onInterceptTouchEvent, enable:%b act:%d, y:%f", slideEnabled,
                ev.getActionMasked(), y);

        //不可滑动或view没有设置
        if (!slideEnabled || slideView == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // Obtained lazily and fed every intercepted event, so onTouchEvent reads the release
        // velocity from the same gesture's history.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                log("onInterceptTouchEvent, mStartX: %f, mStartY: %f, mScrollStatus: %d", downX, downY, scrollStatus);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // downX - x (downY - y when vertical) is the finger's travel. If a child under the
                // finger can scroll that way, the gesture stays with the child.
                boolean canScroll = canChildScroll(this, false,
                        (int) (orientation == ORIENTATION_VERTICAL ? downY - y : downX - x),
                        Math.round(x), Math.round(y));
                boolean inSlideArea = isInSlideArea(Math.round(x), Math.round(y));
                // Only a settled state can start a drag, so touches during an animation pass
                // through to children.
                if ((scrollStatus == STATUS_EXPANDED
                        || scrollStatus == STATUS_COLLAPSED)
                        && !canScroll
                        && inSlideArea) {
                    // Returning true takes the stream from the children; the rest of the gesture
                    // arrives in onTouchEvent with scrollStatus already a drag state.
                    if (tryStartSlide(ev)) {
                        return true;
                    }
                }
            }
            break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 判断当前触点位置在不在slide区域
     *
     * @param x 触点x
     * @param y 触点y
     */
    public boolean isInSlideArea(int x, int y) {

        //触点位置是否在划入滑动区域
        int minX = slideStartEdge;
        // Example horizontal, width 1000, edges 50 and 100: x from 50 to 900 inclusive counts as
        // inside.
        int maxX = getSlideSize() - slideEndEdge;

        return orientation == ORIENTATION_VERTICAL
                ? y >= minX && y <= maxX
                : x >= minX && x <= maxX;
    }

    public VelocityTracker velocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        log("onTouchEvent, act:%d, y:%f", ev.getActionMasked(), ev.getY());
        if (slideView == null) {
            return super.onTouchEvent(ev);
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                // Claiming DOWN keeps the rest of a gesture that no child consumed arriving here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Lets a gesture that reached this handler without interception start a drag once
                // past the slop; tryStartSlide changes nothing unless the status is settled.
                if (isTouchDown) {
                    tryStartSlide(ev);
                }
                if (orientation == ORIENTATION_VERTICAL) {
                    if (scrollStatus == STATUS_DRAG_DOWN) {
                        //下移屏幕
                        float translation = Math.max(0, ev.getY() - downY);
                        applySlideOffset(translation);
                        notifyScrolling(STATUS_DRAG_DOWN, translation);
                    } else if (scrollStatus == STATUS_DRAG_UP) {
                        //上移屏幕
                        float translation = getSlideSize() - Math.max(0, downY - ev.getY());
                        applySlideOffset(translation);
                        notifyScrolling(STATUS_DRAG_UP, translation);
                    }
                } else {
                    if (scrollStatus == STATUS_DRAG_RIGHT) {
                        // Offset equals finger travel since the drag started; max keeps it at zero
                        // when the finger moves back past the start.
                        float translationX = Math.max(0, ev.getX() - downX);
                        applySlideOffset(translationX);
                        notifyScrolling(STATUS_DRAG_RIGHT, translationX);
                    } else if (scrollStatus == STATUS_DRAG_LEFT) {
                        // Counts down from full size, e.g. size 1000 and 250 px of leftward travel
                        // give 750.
                        float translationX = getSlideSize() - Math.max(0, downX - ev.getX());
                        applySlideOffset(translationX);
                        notifyScrolling(STATUS_DRAG_LEFT, translationX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollStatus == STATUS_DRAG_DOWN || scrollStatus == STATUS_DRAG_UP) {
                    // Velocity is read and the tracker recycled only when a drag was active; other
                    // gestures leave it in place.
                    velocityTracker.computeCurrentVelocity(1000); // pixel/s
                    float yVelocity = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    log("onTouchEvent ACTION_UP, velocity: %f", yVelocity);
                    if (scrollStatus == STATUS_DRAG_DOWN && yVelocity > minFlingVelocity) {
                        //快速下移，展开
                        animateFlingForward(STATUS_DRAG_RIGHT, yVelocity);
                    } else if (scrollStatus == STATUS_DRAG_UP && yVelocity < -minFlingVelocity) {
                        //快速上移，收缩
                        animateFlingBack(STATUS_DRAG_RIGHT, yVelocity);
                    } else if (scrollStatus == STATUS_DRAG_DOWN && slideView.getTranslationY() > getSlideSize() * expandThreshold
                            || scrollStatus == STATUS_DRAG_UP && slideView.getTranslationY() > getSlideSize() * (1 - collapseThreshold)) {
                        animateSnapForward(STATUS_DRAG_RIGHT);//达到展开阈值则展开
                    } else {
                        animateSnapBack(STATUS_DRAG_RIGHT);
                    }
                } else if (scrollStatus == STATUS_DRAG_RIGHT || scrollStatus == STATUS_DRAG_LEFT) {
                    velocityTracker.computeCurrentVelocity(1000); // pixel/s
                    float xVelocity = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    log("onTouchEvent ACTION_UP, velocity: %f", xVelocity);
                    // Order of checks: a fast fling in the drag direction wins, then position
                    // against the threshold, else collapse. Example size 1000, collapse threshold
                    // 0.3: a slow left drag released at 750 stays above 700 and expands again, one
                    // released at 650 collapses.
                    if (scrollStatus == STATUS_DRAG_RIGHT && xVelocity > minFlingVelocity) {
                        //快速右拉，展开
                        animateFlingForward(STATUS_DRAG_RIGHT, xVelocity);
                    } else if (scrollStatus == STATUS_DRAG_LEFT && xVelocity < -minFlingVelocity) {
                        //快速左拉，收缩
                        animateFlingBack(STATUS_DRAG_RIGHT, xVelocity);
                    } else if (scrollStatus == STATUS_DRAG_RIGHT && slideView.getTranslationX() > getSlideSize() * expandThreshold
                            || scrollStatus == STATUS_DRAG_LEFT && slideView.getTranslationX() > getSlideSize() * (1 - collapseThreshold)) {
                        animateSnapForward(STATUS_DRAG_RIGHT);//右拉达到展开阈值则展开
                    } else {
                        animateSnapBack(STATUS_DRAG_RIGHT);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Jumps straight to full offset without animation, calling before-start, scrolling and
     * finished in that order; status is set before the finished call so listeners already see
     * EXPANDED.
     */
    public void expand() {
        notifyBeforeScrollStart(scrollStatus == STATUS_COLLAPSED);
        applySlideOffset(getSlideSize());
        notifyScrolling(STATUS_EXPANDED, getSlideSize());
        scrollStatus = (STATUS_EXPANDED);
        notifyScrollFinished(STATUS_DRAG_LEFT, true);
    }

    /**
     * Mirror of expand with an offset of zero and a finished call reporting not expanded.
     */
    public void collapse() {
        notifyBeforeScrollStart(scrollStatus == STATUS_COLLAPSED);
        applySlideOffset(0);
        notifyScrolling(STATUS_COLLAPSED, 0);
        scrollStatus = (STATUS_COLLAPSED);
        notifyScrollFinished(STATUS_DRAG_LEFT, false);
    }

    /**
     * Does nothing while a drag or animation is in progress.
     */
    public void toggle() {
        if (this.scrollStatus == STATUS_COLLAPSED) {
            expand();
        } else if (this.scrollStatus == STATUS_EXPANDED) {
            collapse();
        }
    }

    public boolean isCollapsed() {
        return getScrollStatus() == STATUS_COLLAPSED;
    }

    public boolean isExpanded() {
        return getScrollStatus() == STATUS_EXPANDED;
    }

    public boolean isAnimatingExpand() {
        return getScrollStatus() == STATUS_ANIMATING_EXPAND;
    }

    /**
     * 收缩
     */
    public void snapBackIfExpanded() {
        // Animated collapse from the expanded state only; the before-start call reports a start
        // that was not collapsed.
        if (this.scrollStatus == STATUS_EXPANDED) {
            notifyBeforeScrollStart(false);
            animateSnapBack(0);
        }
    }

    /**
     * 展开
     */
    public void snapForwardIfCollapsed() {
        if (this.scrollStatus == STATUS_COLLAPSED) {
            notifyBeforeScrollStart(true);
            animateSnapForward(0);
        }
    }

    /**
     * 收缩或展开
     */
    public void toggleWithAnimation() {
        if (this.scrollStatus == STATUS_COLLAPSED) {
            notifyBeforeScrollStart(true);
            animateSnapForward(0);
        } else if (this.scrollStatus == STATUS_EXPANDED) {
            notifyBeforeScrollStart(false);
            animateSnapBack(0);
        }
    }

    /**
     * Start an asynchronous snap back animation
     */
    private void animateSnapBack(final int direction) {
        long snapScrollDuration = 300; //基准时长300ms.
        // Time scales with the distance left to zero: size 1000 and offset 400 give 120 ms, offset
        // 200 gives 60 ms, raised to the 100 ms floor.
        snapScrollDuration = (long) Math.max(getCurrentTranslation() / getSlideSize() * snapScrollDuration, 100);//根据剩余宽度换算剩余时长
        animateCollapse(direction, snapScrollDuration);
    }

    /**
     * Start an asynchronous snap forward animation
     */
    private void animateSnapForward(final int direction) {
        long snapScrollDuration = ANIMATION_DURATION; //基准时长300ms.
        // Time scales with the distance still to cover: offset 400 of 1000 leaves 0.6 times 300,
        // so 180 ms.
        snapScrollDuration = (long) Math.max((1 - getCurrentTranslation() / getSlideSize()) * snapScrollDuration, 100);//根据剩余宽度换算剩余时长
        animateExpand(direction, snapScrollDuration);
    }

    /**
     * Start an asynchronous fling back animation
     */
    private void animateFlingBack(final int direction, float velocity) {
        // Seconds the remaining distance would take at release speed; times 1000 and 4, then
        // capped by the snap duration. Example offset 400, size 1000, velocity -2000 px/s: 0.2 s
        // gives 800 ms, the snap term gives 120 ms, so 120 ms is used.
        velocity = getCurrentTranslation() / velocity;
        long snapScrollDuration = (long) Math.min(Math.round(Math.abs(velocity) * 1000) * 4,
                Math.max(getCurrentTranslation() / getSlideSize() * ANIMATION_DURATION, 100));//fling的话，几倍时间收缩消失
        animateCollapse(direction, snapScrollDuration);
    }

    /**
     * Start an asynchronous fling forward animation
     */
    private void animateFlingForward(final int direction, float velocity) {
        // Same calculation as animateFlingBack, over the distance still to travel up to the full
        // size.
        velocity = (getSlideSize() - getCurrentTranslation()) / velocity;
        long snapScrollDuration = (long) Math.min(Math.round(Math.abs(velocity) * 1000) * 4,
                Math.max((1 - getCurrentTranslation() / getSlideSize()) * ANIMATION_DURATION, 100));//fling的话，几倍时间展开
        animateExpand(direction, snapScrollDuration);
    }

    /**
     * Offset on the active axis read from the slide view; animations start from it, so a release
     * mid-drag continues from where the finger left it.
     */
    private float getCurrentTranslation() {
        return orientation == ORIENTATION_VERTICAL ? slideView.getTranslationY() : slideView.getTranslationX();
    }

    private void animateExpand(final int direction, long duration) {
        // A non-positive duration returns without moving the view, notifying listeners or changing
        // the status.
        if (duration <= 0) {
            return;
        }
        //重新设置translation
        ValueAnimator animator = ValueAnimator.ofFloat(getCurrentTranslation(), getSlideSize()).setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // On the last frame the status becomes EXPANDED before the finished call; earlier
                // frames mark ANIMATING_EXPAND.
                if (animation.getAnimatedFraction() >= 1f) { //执行完毕
                    notifyScrolling(STATUS_EXPANDED, value);
                    scrollStatus = (STATUS_EXPANDED);
                    notifyScrollFinished(direction, true);
                } else {
                    notifyScrolling(STATUS_ANIMATING_EXPAND, value);
                    scrollStatus = (STATUS_ANIMATING_EXPAND);
                }
                // The offset is applied after the callbacks, so listeners on each frame run before
                // the view moves.
                applySlideOffset(value);
            }
        });
        animator.start();
    }

    private void animateCollapse(final int direction, long duration) {
        if (duration <= 0) {
            return;
        }
        //重新设置translation
        ValueAnimator animator = ValueAnimator.ofFloat(getCurrentTranslation(), 0).setDuration(duration);
        // Collapse decelerates toward zero, while expansion accelerates toward full size.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Last frame settles to COLLAPSED and reports not expanded; earlier frames mark
                // ANIMATING_COLLAPSE.
                if (animation.getAnimatedFraction() >= 1f) { //执行完毕
                    notifyScrolling(STATUS_COLLAPSED, value);
                    scrollStatus = (STATUS_COLLAPSED);
                    notifyScrollFinished(direction, false);
                } else {
                    notifyScrolling(STATUS_ANIMATING_COLLAPSE, value);
                    scrollStatus = (STATUS_ANIMATING_COLLAPSE);
                }
                applySlideOffset(value);
            }
        });
        animator.start();
    }

    /**
     * 判断是否开始拖动，开始时更新拖动状态和起始触点
     */
    private boolean tryStartSlide(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);

        if (orientation == ORIENTATION_VERTICAL) {//上下
            // Travel must exceed the slop and be more than twice the cross-axis travel, e.g. dy 30
            // with dx 14 qualifies, dx 16 does not.
            if (dy > pagingTouchSlop && dy * 0.5f > dx) {

                //当收缩时手指下滑
                if (scrollStatus == STATUS_COLLAPSED && ev.getY() > downY) {
                    scrollStatus = STATUS_DRAG_DOWN;
                    notifyBeforeScrollStart(true);
                    // Moving the reference point here makes the drag offset start at zero instead
                    // of jumping by the slop distance.
                    downX = ev.getX();
                    downY = ev.getY();
                    return true;
                } else if (scrollStatus == STATUS_EXPANDED && ev.getY() < downY) {//当展开时手指上滑
                    scrollStatus = STATUS_DRAG_UP;
                    notifyBeforeScrollStart(false);
                    downX = ev.getX();
                    downY = ev.getY();
                    return true;
                }
            }
        } else {
            // Same test on x; the direction must also match the settled state, so a right swipe
            // while expanded starts nothing.
            if (dx > pagingTouchSlop && dx * 0.5f > dy) {
                //当收缩时手指右滑
                if (scrollStatus == STATUS_COLLAPSED && ev.getX() > downX) {
                    scrollStatus = STATUS_DRAG_RIGHT;
                    notifyBeforeScrollStart(true);
                    downX = ev.getX();
                    downY = ev.getY();
                    return true;
                } else if (scrollStatus == STATUS_EXPANDED && ev.getX() < downX) {//当展开时手指左滑
                    scrollStatus = STATUS_DRAG_LEFT;
                    notifyBeforeScrollStart(false);
                    downX = ev.getX();
                    downY = ev.getY();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The shadow gets the same offset so it stays at the slide view's edge.
     */
    private void applySlideOffset(float offset) {
        if (orientation == ORIENTATION_VERTICAL) {
            ViewUtils.setTranslationY(slideView, offset);
            ViewUtils.setTranslationY(shadowView, offset);
        } else {
            ViewUtils.setTranslationX(slideView, offset);
            ViewUtils.setTranslationX(shadowView, offset);
        }
    }

    /**
     * 遍历子view，判断是否可以滑动 <br>
     * 整体的调用链：dispatchTouchEvent()->onInterceptTouchEvent()->canChildScroll()
     *
     * @param v       想要判断的view
     * @param checkV  是否需要判断自己
     * @param dx      滑动方向上的移动距离（横向为x轴，竖向为y轴）
     * @param x       x坐标
     * @param y       y坐标
     * @return true 可以滑动
     */
    public boolean canChildScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();

            // Walks children from last to first, converting the touch point into each child's
            // coordinates with this group's scroll offset, and returns at the first hit child that
            // can scroll; a VerticalViewPager child never produces a true result here.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canChildScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())
                        && !(child instanceof VerticalViewPager)) {
                    return true;
                }
            }
        }
        boolean canSlide = false;
        // A view competes with the slide only when it lies outside slideView while expanded, or
        // inside it while collapsed.
        if (isExpanded() && !ViewUtils.isSameOrDescendant(v, slideView)
                || isCollapsed() && ViewUtils.isSameOrDescendant(v, slideView)) {
            canSlide = true;
        }
        if (orientation == ORIENTATION_VERTICAL) {
            // checkV is false for the top call, so the wrapper itself never blocks a slide. The
            // sign of dx picks the direction checked: a finger moving right gives a negative dx,
            // asking whether the view can scroll toward its start.
            return checkV
                    && ViewCompat.canScrollVertically(v, dx)
                    && canSlide
                    && ViewUtils.isVisible(v);
        } else {
            return checkV
                    && ViewCompat.canScrollHorizontally(v, dx)
                    && canSlide
                    && ViewUtils.isVisible(v);
        }
    }

    public void notifyBeforeScrollStart(boolean isColapsed) {
        // Stored so every later scrolling and finished callback of this slide reports the same
        // starting state.
        startFromCollapse = isColapsed;
        log("#notifyBeforeScrollStart, mStartFromCollapse: %b", startFromCollapse);
        for (InterceptionViewSlideWrapper.ScrollListener listener : listeners) {
            listener.onBeforeScrollStart(isColapsed);
        }
    }

    public void notifyScrolling(int direction, float denominator) {
        // Example: offset 300 of size 1000 gives fraction 0.3, independent of the thresholds.
        float fraction = denominator / getSlideSize();
        // The shadow is shown during any movement and hidden again by notifyScrollFinished.
        ViewUtils.setVisibility(shadowView, View.VISIBLE);
        for (InterceptionViewSlideWrapper.ScrollListener listener : listeners) {
            listener.onScrolling(startFromCollapse, direction, denominator, fraction);
        }
    }

    public void notifyScrollFinished(int direction, boolean isExpanded) {
        log("#notifyAfterScrollFinished, isExpanded: %b", isExpanded);
        ViewUtils.setVisibility(shadowView, View.GONE);
        for (InterceptionViewSlideWrapper.ScrollListener listener : listeners) {
            listener.onScrollFinished(startFromCollapse, direction, isExpanded);
        }
    }

    private void log(String message, Object... args) {
        DeviceConfig.isDebugMode();
    }

    /**
     * 判断view是否是splash打开
     */
    public static boolean isSplashWrapperOpen(Context context) {
        // True only when the context is a SplashActivity whose view with this id is a
        // HomeSearchViewSlideWrapper reporting isExpanded or isAnimatingExpand.
        boolean isOpen = false;
        if (context != null && context instanceof SplashActivity) {
            View view = ((Activity) context).findViewById(R.id.channel_view_pager_wrapper);
            if (view instanceof HomeSearchViewSlideWrapper) {
                HomeSearchViewSlideWrapper wrapper = (HomeSearchViewSlideWrapper) view;
                isOpen = wrapper.isExpanded() || wrapper.isAnimatingExpand();
            }
        }
        return isOpen;
    }

    /**
     * Alias of addListener.
     */
    public InterceptionViewSlideWrapper addScrollListener(InterceptionViewSlideWrapper.ScrollListener listener) {
        return addListener(listener);
    }

    public void resetScroll() {
        // Animated collapse that does nothing unless the status is EXPANDED.
        snapBackIfExpanded();
    }
}
