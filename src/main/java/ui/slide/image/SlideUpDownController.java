/*
 * Turns raw touch events into a vertical swipe-to-dismiss and hands the visuals to a
 * SlidePanelAnimator built over the target and second views. onTouchEvent records the down point
 * and the target's start y, then classifies the first move beyond SLIDE_THRESHOLD as vertical (1)
 * or horizontal (2). Dragging happens only when the gesture is vertical, single-pointer and not
 * zoomed, and no dismiss animation is running. On release, a drag farther than getSlideDistance
 * dismisses in the drag direction; otherwise the view springs back. Zoom, long-image and
 * over-scroll behaviour needs a ZoomableHost context, masking an IMaskViewController one; other
 * contexts skip those steps.
 */
package ui.slide.image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.ui.slidingout.SlidingBaseActivity;

import app.slide.core.IMaskViewController;
import app.slide.core.MaskViewUtils;
import app.core.lib.util.DeviceConfig;

public class SlideUpDownController {
    public static final String TAG = "SlideUpDownController";

    /**
     * The dominant axis must move more than this many pixels before a direction is chosen.
     */
    public static final int SLIDE_THRESHOLD = 10;
    public static final int DEFAULT_OFFSET  = 240;

    public Context context;

    public View mTargetView;
    public View mSecondView;
    public SlidePanelAnimator animator;

    public boolean  isMultiPointer = false;
    public       int direction     = 0;  // 0: none,  1: up&down,  2: left&right
    public float    downX          = 0;
    public float    downY          = 0;
    public float    mTargetInitY;
    /**
     * Set by resetSlide and never cleared in this class, so after the first spring-back
     * initTargetY keeps the y recorded before it.
     */
    public boolean  resetting      = false;
    public boolean  slideAnimating = false;
    public boolean  landscape      = false;
    /**
     * Only consulted for an unzoomed long image, where moves are ignored until
     * setAwaitingMove(true).
     */
    public boolean  awaitingMove   = false;
    /**
     * Marks that the down point has been moved to the first allowed long-image move of this
     * gesture.
     */
    public boolean  gesStarted     = false;

    public SlideUpDownController(Context context, View targetView, View secondView) {
        this.context = context;
        mTargetView = targetView;
        mSecondView = secondView;
        // getSlidingHost returns null when the context is not an IMaskViewController; the
        // animator's other four views are passed as null.
        this.animator = new SlidePanelAnimator(context, getSlidingHost(), mTargetView, mSecondView, null, null, null, null);
    }

    /**
     * 动画退出
     */
    private void animateOut(boolean up) {
        log("quiteAnimation(" + up + ")");
        slideAnimating = false;
        animator.animateSlide(up);
    }

    /**
     * 移动多远距离,动画执行退出
     */
    private int getSlideDistance() {
        // Example: a 2000 px display gives 2000 / 2 * 0.75 = 750 px for long images; any other
        // context uses 240.
        if (isLongImageContext()) {
            return (int) ((DeviceConfig.getDisplayHeight() / 2f) * 0.75);
        }
        return DEFAULT_OFFSET;
    }

    private IMaskViewController getSlidingHost() {
        if (context instanceof IMaskViewController) {
            return (IMaskViewController) context;
        }
        return null;
    }

    /**
     * 记录目标view初始y
     */
    private void initTargetY() {
        log("initPosReal()");
        // While resetting is set, the recorded baseline is kept instead of being re-read from the
        // view.
        if (resetting) {
            return;
        }
        if (mTargetView != null) {
            mTargetInitY = mTargetView.getY();
        }
        log("initPosReal() end. mTargetInitY:" + mTargetInitY);
    }

    private boolean isLandscape() {
        return landscape;
    }


    /**
     * 当前是否在手势操作中
     */
    private boolean isActivitySliding() {
        return context instanceof SlidingBaseActivity && ((SlidingBaseActivity) context).isSliding();
    }

    /**
     * 滑动恢复
     */
    private void resetSlide() {
        log("resetAnimation()");
        slideAnimating = false;
        // 移动view:整个页面图片
        animator.animateBack(mTargetInitY);
        resetting = true;
        resetOverScroll();
    }

    /**
     * slideBy 之前判断
     *
     * @return true: 需要执行滑动
     */
    private boolean canSlide() {
        // Checked both on each move and on release, so a dismiss animation already running blocks
        // new drags and releases.
        return direction == 1 && !isContextZoomed() && !isMultiPointer && !animator.isAnimating();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (isLandscape()) {//landscape时不允许上下滑动
            log("isLandscape");
            return false;
        }

        //高速滑动(拖拽)条目 出现多指 && 向上下移动 && 距离超过100
        if (direction == 1 && !isContextZoomed() && Math.abs(ev.getRawY() - downY) > 100) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    log("magic finger");
                    return true;
            }
        }

        switch (ev.getActionMasked()) {
            // A second finger also lands here, restarting classification and re-basing the down
            // point; false leaves the event unconsumed.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                log("_DWON");
                awaitingMove = false;
                gesStarted = false;
                enableOverScroll();
                if (ev.getPointerCount() >= 2) {
                    isMultiPointer = true;
                    log("multiPointer begin");
                }
                direction = 0;
                downX = ev.getRawX();
                downY = ev.getRawY();
                initTargetY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isMultiPointer && ev.getPointerCount() <= 1) {
                    // The first allowed move becomes the new down point, so the drag distance
                    // counts from where the move was allowed, not from the original touch.
                    if (isLongImageContext() && !isContextZoomed()) { // 长图未缩放时,须先由 setAwaitingMove(true) 放行
                        if (!awaitingMove) {
                            return false;
                        }
                        if (!gesStarted) { // 把down坐标值更新为当前移动位置
                            direction = 0;
                            downX = ev.getRawX();
                            downY = ev.getRawY();
                            gesStarted = true;
                        }
                    }

                    // Example: dX 5, dY 12 sets 1; dX 15, dY 8 sets 2; dX 3, dY 8 leaves 0. Equal
                    // dX and dY set nothing, and the classifying move itself never drags.
                    if (!isActivitySliding() && direction == 0) {
                        final float dX = Math.abs(ev.getRawX() - downX);
                        final float dY = Math.abs(ev.getRawY() - downY);

                        if (dY > dX && dY > SLIDE_THRESHOLD) {
                            direction = 1;//判断为垂直移动
                            MaskViewUtils.bindMaskView(getSlidingHost(), true);
                        }
                        if (dY < dX && dX > SLIDE_THRESHOLD) {
                            direction = 2;
                        }
                        return false;
                    }

                    if (canSlide()) {
                        // The offset is signed: negative when the finger is above the down point.
                        slideBy(ev.getRawY() - downY);
                        return true;
                    }
                    return false;
                }

                log("MOVEing but multiPointer, return.");
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP://二指抬起
                log("_UP");
                if (canSlide()) {
                    // Example: with a 240 px distance, dy = -300 animates out upward, while dy =
                    // 150 springs back.
                    float dy = ev.getRawY() - downY;
                    log("_UP dire = 1");
                    // The labelled block lets a dismiss skip resetSlide.
                    self:
                    {
                        if (Math.abs(dy) > getSlideDistance()) {
                            animateOut(dy < 0);
                            break self;
                        }

                        resetSlide();
                    }
                    return true;
                } else {
                    // ACTION_UP carries one pointer and clears the flag; ACTION_POINTER_UP with
                    // two fingers down still counts two, so the flag stays set.
                    if (ev.getPointerCount() <= 1) {
                        isMultiPointer = false;
                        log("multiPointer end");
                    }
                }
                return false;
            default:
                return false;
        }
    }

    public boolean isContextZoomed() {
        if (context != null && context instanceof ZoomableHost) {
            return ((ZoomableHost) context).isZoomed();
        }
        return false;
    }

    public void enableOverScroll() {
        if (context != null && context instanceof ZoomableHost) {
            ((ZoomableHost) context).setOverScrolledListener();
        }
    }

    public void setAwaitingMove(boolean awaitingMove) {
        this.awaitingMove = awaitingMove;
    }

    public void resetOverScroll() {
        if (context != null && context instanceof ZoomableHost) {
            ((ZoomableHost) context).resetOverScrolledPosition();
        }
    }

    /**
     * @param offset move值
     */
    private void slideBy(float offset) {
        log("slide(" + offset + ")");
        // Once set, slideAnimating stays true for the rest of the drag even if the finger comes
        // back, keeping the fade at 0; only animateOut or resetSlide clears it.
        if (Math.abs(offset) > getSlideDistance()) {
            slideAnimating = true;
        }
        // 2.移动view:整个页面视图跟着移动
        animator.onDragUpdate(mTargetInitY, offset, slideAnimating);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLongImageContext() {
        if (context != null && context instanceof ZoomableHost) {
            return ((ZoomableHost) context).isLongImage();
        }
        return false;
    }

    private void log(String msg) {
    }

    /**
     * 页面滑出(用户拖拽) 效果宿主
     */
    public static interface ZoomableHost {
        public boolean isZoomed();

        public boolean isLongImage();

        public void setOverScrolledListener();

        public void resetOverScrolledPosition();
    }
}
