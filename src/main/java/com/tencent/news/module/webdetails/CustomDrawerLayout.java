/*
 * Implements a right-side drawer on top of DrawerLayout that the user can drag horizontally and,
 * once it is open, drag downward to dismiss. onMeasure picks the drawer child, and the two touch
 * handlers share the pointer, position and dragging fields to decide whether a gesture belongs to
 * an inner scrollable view or to the drawer. dragHorizontal and dragVertical move the drawer
 * directly. On release, shouldSettleOpen picks the final state and either DrawerLayout's own
 * open/close or animateDrawerView completes the motion. The built-in scrim is switched off, and
 * drawChild paints its own dim layer, scaled by the slideOffset that computeScroll derives from
 * the drawer's position.
 */
package com.tencent.news.module.webdetails;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.news.R;
import com.tencent.news.report.bugly.BuglyCustomDrawerLayoutException;

import app.crash.BuglyManager;
import app.log.upload.UploadLog;
import app.util.MobileUtil;

import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MotionEventCompat;

public class CustomDrawerLayout extends DrawerLayout {

    /**
     * Given in dp and multiplied by the display density in initView, so at density 3 a fling must
     * exceed 1200 px/s to decide the outcome by direction alone.
     */
    public static final int BASE_MIN_FLING_DP = 400;

    /**
     * Reassigned on every measure pass; every touch and draw path returns early or skips the
     * drawer-specific work while this is null.
     */
    public View drawerView;

    /**
     * Position of the last processed move, so each drag step only applies the movement since the
     * previous event.
     */
    public float lastX;
    public float lastY;
    /**
     * Position of the initial touch; drag start offsets lastX/lastY from here by the slop so the
     * slop distance is not applied as drawer movement.
     */
    public float downX;
    public float downY;
    public int touchSlop;
    public int pagingTouchSlop;

    /**
     * Only when this is false may onInterceptTouchEvent take a vertical gesture away from the
     * drawer's children.
     */
    public boolean allowEdgeDrag = true;

    public DragSlideListener dragSlideListener;

    public DrawerStateListener stateListener;

    /**
     * Velocities are in pixels per second, as computed with units of 1000 on release.
     */
    public int maxFlingVelocity;
    public int minFlingVelocity;

    /**
     * Set only while onLayout runs so that requestLayout calls caused by the position and
     * visibility fixes there are dropped instead of scheduling another layout.
     */
    public boolean inLayout;
    public int dimColor;

    public Paint dimPaint = new Paint();
    /**
     * 0 when the drawer is fully off screen, 1 when it is fully open; drawChild multiplies the dim
     * alpha by this value.
     */
    public float slideOffset;

    /**
     * Id of the pointer whose coordinates drive the drag; changes when a second finger goes down
     * or the active finger lifts.
     */
    public int activePointerId;

    public static final int INVALID_POINTER = -1;
    /**
     * dragState uses STATE_DRAGGING for a horizontal drag; in this class a vertical drag is marked
     * with STATE_SETTLING.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_SPARE = 3;

    public int dragState = 0;

    public static final String TAG = "CustomDrawerLayout";
    public VelocityTracker velocityTracker;

    //是否处于滑动中
    public boolean dragging;

    //是否忽略触摸事件
    public boolean ignoreTouch;

    /**
     * Blocks interception only while the drawer is closed, so an open drawer can still be dragged
     * shut.
     */
    public boolean disableOpenDrawer = false;
    /**
     * Largest ratio of vertical to horizontal movement still treated as a horizontal drag; with
     * xDiff 20 and yDiff 15 the ratio 0.75 exceeds 0.6 and the gesture is ignored.
     */
    public float scrollRatioThreshold = 0.6f;
    /**
     * Fraction of the width or height the drawer must be displaced, on a slow release, to settle
     * toward closing; on a 1080 px screen at density 3 this is 270 / 1080 = 0.25.
     */
    public float settleRatio = MobileUtil.dpToPx(90) * 1.0f / MobileUtil.getScreenWidth();

    /**
     * 动画是否在执行
     */
    public boolean animating;

    /**
     * When true, an animated close slides the drawer down instead of using DrawerLayout's
     * horizontal close; each drag release that chooses to close clears it.
     */
    public boolean downEnter;

    public CustomDrawerLayout(Context context) {
        super(context);
        initView(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The default scrim is set to transparent because drawChild paints its own dim rectangle
        // limited to the uncovered content area.
        setScrimColor(0);
        setDimColor(0x80000000);
        setDrawerShadow(R.color.transparent, Gravity.RIGHT);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledTouchSlop();
        // The paging slop is the threshold for starting a horizontal drag, and the regular touch
        // slop is the threshold for a vertical one.
        pagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        minFlingVelocity = (int) (BASE_MIN_FLING_DP * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private int getViewAbsoluteGravity(View child) {
        return GravityCompat.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, ViewCompat.getLayoutDirection(this));
    }

    /**
     * Children whose layout gravity is NO_GRAVITY are treated as the content; only those get the
     * dim layer.
     */
    private boolean isContentView(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    private void setDragState(int state) {
        if (dragState == state) {
            return;
        }
        dragState = state;
    }

    private void clearDragState() {
        setDragState(STATE_IDLE);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // With the end drawer open this reports that it can scroll toward the start, so parents
        // that ask before taking a gesture leave it to this layout.
        if (direction > 0 || !isEndDrawerOpen()) {
            return super.canScrollHorizontally(direction);
        } else {
            return true;
        }
    }


    @Override
    public void computeScroll() {
        // Called on every frame while DrawerLayout settles, so slideOffset follows both the
        // built-in animations and manual offsets.
        super.computeScroll();
        float width = getWidth();
        float height = getHeight();
        if (drawerView != null) {
            // With width 1080 and drawer left 270 this gives 0.75; positions beyond the right edge
            // clamp to 0.
            slideOffset = Math.max(0, 1.f - 1.f * drawerView.getLeft() / width);
            // A fully open drawer may still be pushed down, so the offset then follows the top
            // instead; top 500 of height 2000 gives 0.75.
            if (slideOffset == 1.f) {
                slideOffset = Math.max(0, 1.f - 1.f * drawerView.getTop() / height);
            }
        } else {
            slideOffset = 0.f;
        }

    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        boolean isContentView = isContentView(child);
        int maxWidth = getWidth();
        int maxHeight = getHeight();
        // The dim layer stops at the drawer's left edge while it slides horizontally, or at its
        // top edge while it is pushed down, so the drawer itself is never dimmed.
        if (isContentView && drawerView != null) {
            if (drawerView.getLeft() > 0) {
                maxWidth = drawerView.getLeft();
            } else if (drawerView.getTop() > 0) {
                maxHeight = drawerView.getTop();
            }
        }
        if (slideOffset > 0 && isContentView) {
            // Scales only the alpha of dimColor: with 0x80000000 the base alpha is 128 and a
            // slideOffset of 0.75 yields 96, while the RGB part is kept.
            final int baseAlpha = (dimColor & 0xff000000) >>> 24;
            final int imag = (int) (baseAlpha * slideOffset);
            final int color = imag << 24 | (dimColor & 0xffffff);
            dimPaint.setColor(color);
            canvas.drawRect(0, 0, maxWidth, maxHeight, dimPaint);
        }
        return result;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The early returns here leave every event to the children and do not update any touch
        // state.
        if (drawerView == null) {
            return false;
        }
        if (disableOpenDrawer && !isEndDrawerOpen()) {
            return false;
        }
        if (animating) {
            return false;
        }
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Up and cancel end the gesture, so all per-gesture state is reset and the velocity
        // tracker is released.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
            ignoreTouch = false;
            activePointerId = INVALID_POINTER;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        }

        // Once a gesture is classified, later events skip the classification below: an active drag
        // is stolen and an ignored gesture passes through.
        if (action != MotionEvent.ACTION_DOWN) {
            //正在滑动，中断其他事件
            if (dragging) {
                return true;
            }
            //忽略滑动（触摸点首个滑动位置不在有效区域）
            if (ignoreTouch) {
                return false;
            }
        }

        try {
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    final int pointerId = activePointerId;
                    // Can be invalid after a pointer was lost, for instance after an up earlier in
                    // this gesture.
                    if (pointerId == INVALID_POINTER) {
                        // No valid pointer id to track.
                        break;
                    }
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
                    final float x = MotionEventCompat.getX(ev, pointerIndex);
                    final float dx = x - lastX;

                    // Horizontal distance is measured from lastX, which moves when an inner scroll
                    // is detected, while vertical distance is measured from the down point.
                    final float xDiff = Math.abs(dx);
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float dy = y - lastY;
                    final float yDiff = Math.abs(y - downY);
                    if (!dragging) {
                        //水平滑动
                        if (xDiff > pagingTouchSlop && xDiff > yDiff) {

                            // When the drawer is open its own content is checked for horizontal
                            // scrolling; otherwise the whole layout is searched, but this layout
                            // itself is not tested because checkV is false.
                            View getViewToScroll = isDrawerOpen(drawerView) ? drawerView : this;
                            // An inner view that can still scroll in the finger's direction gets
                            // the whole gesture, and ignoreTouch keeps it that way until the next
                            // down.
                            if (dx != 0 && canViewScroll(getViewToScroll, isDrawerOpen(drawerView), (int) dx, (int) x, (int) y)) {
                                lastX = x;
                                lastY = y;
                                ignoreTouch = true;
                                return false;
                            }

                            // Rejects diagonal moves: xDiff must exceed yDiff to get here, so the
                            // ratio is below 1, and anything above the threshold is left to the
                            // children.
                            if (yDiff / xDiff > scrollRatioThreshold) {
                                ignoreTouch = true;
                                return false;
                            }
                            dragging = true;
                            // Stops ancestors from stealing the rest of the gesture once the
                            // drawer has claimed it.
                            requestParentNoIntercept(true);
                            setDragState(STATE_DRAGGING);
                            // Starting from downX plus or minus the slop means the first drag step
                            // moves the drawer only by the distance beyond the slop; with downX
                            // 100, slop 16 and x 130 it moves 14 px.
                            lastX = dx > 0 ? (downX + pagingTouchSlop) : (downX - pagingTouchSlop);
                            lastY = y;
                            //垂直滑动
                        } else if (!allowEdgeDrag && yDiff > touchSlop && yDiff > xDiff && isDrawerOpen(Gravity.RIGHT)) {
                            //如果要处理的滑动是RecyclerView内的垂直滑动,此时需判断是否已经滑动到最顶部或底部
                            if (dy != 0 && canViewScrollCompat(drawerView, true, (int) dy, (int) x, (int) y)) {
                                lastX = x;
                                lastY = y;
                                ignoreTouch = true;
                                return false;
                            }

                            dragging = true;
                            requestParentNoIntercept(true);
                            setDragState(STATE_SETTLING);
                            lastX = x;
                            lastY = dy > 0 ? (downY + touchSlop) : (downY - touchSlop);
                        }
                    }
                    // The same event that starts the drag already moves the drawer, so no movement
                    // is lost before onTouchEvent takes over.
                    if (dragging) {
                        if (dragState == STATE_DRAGGING) {
                            dragHorizontal(x);
                        } else {
                            dragVertical(y);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    // Remember location of down touch.
                    // ACTION_DOWN always refers to pointer index 0.
                    downX = lastX = ev.getX();
                    downY = lastY = ev.getY();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    ignoreTouch = false;

                    //判断是否在drawer区域
                    if (drawerView.getTop() > 0 || (drawerView.getLeft() > 0 && drawerView.getLeft() < getWidth())) {
                        ignoreTouch = true;
                    }

                    clearDragState();
                    dragging = false;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    onSecondaryPointerUp(ev);
                    break;
                }
            }

            // The tracker is created lazily and fed every event here and in onTouchEvent so that
            // the release velocity covers the whole gesture.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(ev);
        } catch (Exception e) {
            e.printStackTrace();
            resetTouchState();
            return false;
        }

        // Returning true from the move that starts the drag redirects the rest of the gesture to
        // onTouchEvent.
        return dragging;

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        int left = 0;
        int top = 0;
        // DrawerLayout's layout places the drawer at its resting position, so the position reached
        // by a manual drag or animation is saved first.
        if ((dragging || animating) && drawerView != null) {
            left = drawerView.getLeft();
            top = drawerView.getTop();
        }
        super.onLayout(changed, l, t, r, b);
        if ((dragging || animating) && drawerView != null) {
            final int curLeft = drawerView.getLeft();
            final int dx = left - curLeft;
            // Reapplies the saved offsets relative to where super.onLayout put the drawer, so a
            // layout during a drag causes no visible jump.
            if (dx != 0) {
                drawerView.offsetLeftAndRight(dx);
            }
            final int dy = top - drawerView.getTop();
            if (dy != 0) {
                drawerView.offsetTopAndBottom(dy);
            }

            // A drawer pushed fully past the right edge is hidden; any part on screen keeps it
            // visible.
            final int visibility = drawerView.getLeft() < getWidth() ? View.VISIBLE : View.INVISIBLE;
            if (drawerView.getVisibility() != visibility) {
                drawerView.setVisibility(visibility);
            }

        }
        inLayout = false;
    }

    // The last child whose gravity is the right-side drawer gravity becomes the drawer view.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Gravity is resolved against the layout direction, so the chosen drawer sits on the right
        // edge of the screen in right-to-left layouts too.
        final int drawerAbsoluteGravity = GravityCompat.getAbsoluteGravity(Gravity.RIGHT, ViewCompat.getLayoutDirection(this)) & Gravity.HORIZONTAL_GRAVITY_MASK;

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            final int childAbsoluteGravity = getViewAbsoluteGravity(child) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (childAbsoluteGravity != drawerAbsoluteGravity) {
                continue;
            }
            drawerView = child;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (drawerView == null) {
            return false;
        }

        // A down that starts at a screen edge is refused, which also ends handling of that gesture
        // here.
        if (MotionEvent.ACTION_DOWN == ev.getAction() && ev.getEdgeFlags() != 0) {
            return false;
        }
        if (getChildCount() == 0) return false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        try {

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    lastX = downX = x;
                    final float y = ev.getY();
                    lastY = downY = y;
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    //处理非拖动状态 转化为拖动状态
                    if (activePointerId == INVALID_POINTER) break;

                    if (!dragging) {
                        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        final float x = MotionEventCompat.getX(ev, pointerIndex);
                        final float xDiff = Math.abs(x - lastX);
                        final float y = MotionEventCompat.getY(ev, pointerIndex);
                        final float yDiff = Math.abs(y - lastY);

                        //水平移动
                        if (xDiff > pagingTouchSlop && xDiff > yDiff) {
                            // The same diagonal rejection as during interception; returning false
                            // gives up this event.
                            if (yDiff / xDiff > scrollRatioThreshold) {
                                ignoreTouch = true;
                                return false;
                            }
                            dragging = true;
                            requestParentNoIntercept(true);
                            // Offsets lastX by the slop in the direction of motion, as in
                            // onInterceptTouchEvent, so the drawer does not jump by the slop
                            // distance.
                            lastX = x - downX > 0 ? (downX + pagingTouchSlop) : (downX - pagingTouchSlop);
                            lastY = y;
                            setDragState(STATE_DRAGGING);
                        } else if (yDiff > touchSlop && yDiff > xDiff && isDrawerOpen(Gravity.RIGHT)) {
                            dragging = true;
                            requestParentNoIntercept(true);
                            lastY = y - downY > 0 ? (downY + touchSlop) : (downY - touchSlop);
                            lastX = x;
                            setDragState(STATE_SETTLING);
                        }
                    }

                    if (dragging) {
                        if (dragState == STATE_DRAGGING) {

                            // Notified on every move of a horizontal drag, not only once at its
                            // start.
                            if (dragSlideListener != null) {
                                dragSlideListener.onDragging();
                            }

                            final float x = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                            dragHorizontal(x);
                        } else {
                            final float y = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                            dragVertical(y);
                        }

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Units of 1000 give pixels per second, capped at the system maximum fling
                        // speed.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        if (dragState == STATE_DRAGGING) {
                            final int x = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                            // A rightward fling or a slow release with the drawer displaced by
                            // more than settleRatio of the width closes the drawer; otherwise it
                            // is animated back open, and each branch notifies both listeners if
                            // set.
                            if (shouldSettleOpen(x, drawerView.getLeft(), true)) {
                                downEnter = false;
                                closeEndDrawer(true);
                                if (dragSlideListener != null) {
                                    dragSlideListener.onDrawerOpened();
                                }
                                if (stateListener != null) {
                                    stateListener.onStateOpened();
                                }
                            } else {
                                openEndDrawer(true);
                                if (dragSlideListener != null) {
                                    dragSlideListener.onDrawerClosed();
                                }
                                if (stateListener != null) {
                                    stateListener.onStateClosed();
                                }
                            }
                        } else {
                            final int y = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                            // A downward fling or a slow release more than settleRatio of the
                            // height down slides the drawer out and closes it; otherwise it
                            // springs back to its resting top.
                            if (shouldSettleOpen(y, drawerView.getTop(), false)) {
                                downEnter = false;
                                animateDrawerView(drawerView, true).start();
                                if (stateListener != null) {
                                    stateListener.onStateSettling();
                                }
                            } else {
                                animateDrawerView(drawerView, false).start();
                            }
                        }

                        // Invalidating the pointer makes any later move of this gesture exit
                        // early.
                        activePointerId = INVALID_POINTER;
                        resetTouchState();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        activePointerId = INVALID_POINTER;
                        resetTouchState();
                    }
                    break;
                // A new finger takes over the drag, and lastX/lastY move to it so the drawer does
                // not jump by the distance between the fingers.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = MotionEventCompat.getActionIndex(ev);
                    final float x = MotionEventCompat.getX(ev, index);
                    final float y = MotionEventCompat.getY(ev, index);
                    lastX = x;
                    lastY = y;

                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    // Re-reads the position of whichever pointer is now active so the next move is
                    // measured from it.
                    lastX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                    lastY = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Consuming every event keeps the gesture coming here after the first down, even when no
        // drag starts.
        return true;
    }

    @Override
    public void requestLayout() {
        // Layout requests raised while onLayout is running are dropped; others pass through to the
        // usual handling.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    /**
     * 设置背景遮罩颜色、透明度
     */
    public void setDimColor(int color) {
        dimColor = color;
        dimPaint.setColor(color);
        invalidate();
    }

    /**
     * Moves the drawer by the finger's vertical movement, clamping its top to between 0 and the
     * layout height; with height 2000, top 1950 and dy 100 it moves only 50.
     */
    private void dragVertical(float y) {
        float dy = y - lastY;
        lastY = y;
        float left = dy;
        if (drawerView.getTop() + dy > getHeight()) {
            left = getHeight() - drawerView.getTop();
        } else if (drawerView.getTop() + dy < 0) {
            left = -drawerView.getTop();
        }
        ViewCompat.offsetTopAndBottom(drawerView, (int) left);
        invalidate();
    }

    private void dragHorizontal(float x) {
        float dx = x - lastX;
        lastX = x;
        float left = dx;
        // Keeps the drawer's left edge within 0 and the layout width, so it can neither move past
        // the left edge nor fully leave on the right.
        if (drawerView.getLeft() + dx > getWidth()) {
            left = getWidth() - drawerView.getLeft();
        } else if (drawerView.getLeft() + dx < 0) {
            left = -drawerView.getLeft();
        }
        ViewCompat.offsetLeftAndRight(drawerView, (int) left);
        // Hiding the drawer when it reaches the right edge keeps it from drawing or taking touches
        // while off screen.
        drawerView.setVisibility(drawerView.getLeft() >= getWidth() ? INVISIBLE : VISIBLE);
        invalidate();
    }

    // Whether the view or a child under (x, y) can scroll horizontally by dx.
    public boolean canViewScroll(View view, boolean checkV, int dx, int x, int y) {
        // Recurses into the topmost child under the touch point first, translating the point into
        // that child's coordinates and accounting for the parent's scroll.
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int scrollX = view.getScrollX();
            final int scrollY = view.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canViewScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // checkV decides whether this view itself is tested; the scroll direction is -dx because a
        // finger moving right scrolls content toward its start.
        return checkV && ViewCompat.canScrollHorizontally(view, -dx);
    }

    // Whether the view or a child under (x, y) can scroll vertically by dx.
    public boolean canViewScrollCompat(View view, boolean checkV, int dx, int x, int y) {
        // Same hit test as canViewScroll, but asks whether any view under the point can scroll
        // vertically opposite to the finger's movement.
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int scrollX = view.getScrollX();
            final int scrollY = view.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canViewScrollCompat(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        return checkV && ViewCompat.canScrollVertically(view, -dx);
    }

    /**
     * 重置滑动状态
     */
    private void resetTouchState() {
        // Does not reset activePointerId or dragState; callers clear the pointer themselves and
        // the next down clears the state.
        dragging = false;
        ignoreTouch = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * 如果滑动过程中，多点触摸，则会有多根手指都在滑动，此时需要处理最后可用的指针
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastX = MotionEventCompat.getX(ev, newPointerIndex);
            lastY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                // Samples from the lifted finger are discarded so the release velocity reflects
                // only the pointer that remains.
                velocityTracker.clear();
            }
        }

    }

    /**
     * 滑动过程中判断是否可改变状态
     *
     * @param velocity          当前滑动的速率
     * @param currentPosition   当前滑动到的位置
     * @param horizontalScrolle 是否为水平滑动
     * @return true则继续滑动动画,否则结束动画,回到原始位置
     */
    private boolean shouldSettleOpen(int velocity, int currentPosition, boolean horizontalScrolle) {
        // A fast release decides by direction only: a positive velocity, rightward or downward,
        // returns true whatever the position.
        if (Math.abs(velocity) > minFlingVelocity) {
            return velocity > 0;
        } else {
            // A slow release decides by displacement; with left 300 of width 1080 the offset is
            // 0.28, above a settleRatio of 0.25, so it returns true.
            final float offset = Math.abs((float) currentPosition / (horizontalScrolle ? getWidth() : getHeight()));
            return offset > settleRatio;
        }
    }

    /**
     * dragUp 动画处理
     */
    private ValueAnimator animateDrawerView(final View drawerView, boolean closing) {
        // Set before the animation starts so onInterceptTouchEvent ignores touches until an end
        // listener clears it.
        animating = true;
        ValueAnimator animator;
        if (closing) {
            animator = ValueAnimator.ofInt(drawerView.getTop(), getHeight());
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // offsetTopAndBottom is relative, so each frame moves the drawer by the gap
                    // between the animated top and its current top.
                    int dt = (int) animation.getAnimatedValue() - drawerView.getTop();
                    ViewCompat.offsetTopAndBottom(drawerView, dt);
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // After the slide-down, the drawer is closed without animation and its top is
                    // restored to its resting vertical position so the next open shows it in
                    // place.
                    closeEndDrawer(false);
                    ViewCompat.offsetTopAndBottom(drawerView, (getHeight() - (drawerView).getHeight()) - drawerView.getTop());
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            final int y = getHeight() - (drawerView).getHeight();
            animator = ValueAnimator.ofInt(drawerView.getTop(), y);
            // The shorter spring-back returns the drawer to its resting top, the layout height
            // minus the drawer height.
            animator.setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int dt = (int) animation.getAnimatedValue() - drawerView.getTop();
                    ViewCompat.offsetTopAndBottom(drawerView, dt);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Snaps to the exact target in case the last animated frame fell short.
                    ViewCompat.offsetTopAndBottom(drawerView, y - drawerView.getTop());
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        return animator;
    }

    /**
     * 设置嵌套滚动布局到上级View 是否拦截事件
     */
    private void requestParentNoIntercept(boolean state) {
        // Without a parent there is no one to stop from intercepting, so nothing is done.
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(state);
        }
    }

    public void setDownEnter(boolean downEnter) {
        this.downEnter = downEnter;
    }

    public boolean isDownEnter() {
        return this.downEnter;
    }

    public void setDragSlideListener(DragSlideListener listener) {
        this.dragSlideListener = listener;
    }

    public void setStateListener(DrawerStateListener stateListener) {
        this.stateListener = stateListener;
    }


    public void closeEndDrawer(boolean animated) {
        try {
            // Failures from DrawerLayout are logged and swallowed so a close request never throws
            // to callers.
            closeDrawer(Gravity.RIGHT, animated);
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "closeDrawer Error !!!!!!!!!!!!!!");
            e.printStackTrace();
        }
    }

    public void openEndDrawer(boolean animated) {
        try {
            // A failed open is logged and also reported to the crash reporter, unlike a failed
            // close.
            openDrawer(Gravity.RIGHT, animated);
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "openDrawer Error !!!!!!!!!!!!!!");
            e.printStackTrace();
            BuglyCustomDrawerLayoutException exception = new BuglyCustomDrawerLayoutException();
            BuglyManager.getInstance().reportException(exception);
        }
    }

    public boolean isEndDrawerOpen() {
        return isDrawerOpen(Gravity.RIGHT);
    }

    @Override
    public void closeDrawer(int gravity, boolean animated) {
        // An animated close while downEnter is set slides the drawer down with animateDrawerView;
        // any other close is left to DrawerLayout.
        if (animated && downEnter) {
            animateDrawerView(drawerView, true).start();
            downEnter = false;
        } else {
            super.closeDrawer(gravity, animated);
        }
    }


    public void setDisableOpenDrawer(boolean b) {
        // Disabling while the drawer is open is ignored, but enabling can always be set.
        if (isEndDrawerOpen() && b) {
            return;
        }
        this.disableOpenDrawer = b;
    }

    /**
     * Lets callers block drag interception while they run their own animations; they must set it
     * back to false themselves.
     */
    public void setIsAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Notified from onTouchEvent on release: opened and closed for horizontal drags, settling when
     * a vertical drag starts the slide-down close.
     */
    public interface DrawerStateListener {
        void onStateOpened();

        void onStateClosed();

        void onStateSettling();
    }

    public interface DragSlideListener {
        void onDragging();

        void onDrawerOpened();

        void onDrawerClosed();
    }

    public boolean isDrawerOpened() {
        return isEndDrawerOpen();
    }

    /**
     * Closes the comment drawer at the right edge.
     */
    public void closeDrawer(boolean animated) {
        closeEndDrawer(animated);
    }

    /**
     * Opens the comment drawer at the right edge.
     */
    public void openDrawer(boolean animated) {
        openEndDrawer(animated);
    }
}
