/*
 * Turns horizontal touch movement into a pixel offset and decides on release whether to animate
 * the view off screen or snap it back. onTouchEvent updates the offset, and the container applies
 * getOffset as its scroll. On each frame the container calls advanceScroll, which follows a
 * Scroller animation and sets the removed flag when it ends. reset must be called after removal,
 * because nothing else clears the flag.
 */
package com.tencent.news.ui.videopage.floatvideo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;

/**
 * 浮窗滑动相关的辅助类
 * <p>
 * 实现滑动、拖动
 *
 *
 * @see FloatVideoContainer 浮窗的容器
 * @see SlideFloatVideoContainer 拥有滑动、拖动的浮窗容器
 */
public class SlideRemoveCompact {
    //速度判断值
    public static final int SWIPE_VELOCITY_THRESHOLD = 600;

    /**
     * Trackers
     */

    public Scroller scroller;
    /**
     * This is the system touch slop, the distance the finger must move before a drag starts.
     */
    public int touchSlop; //最小滑动距离
    /**
     * After dragging starts, downX is updated on every move, so it holds the last x position
     * rather than the x at touch-down.
     */
    public int downX, downY; //down的时候记住当前的x、y
    public VelocityTracker velocityTracker;//速度

    /**
     * States
     */

    public boolean dragging = false; //是否在拖动
    /**
     * The flag is set only when the removal animation ends in advanceScroll, and only reset clears
     * it.
     */
    public boolean removed = false; //是否已删除

    /**
     * Variables
     */
    public int offset;

    /**
     * The screen width is read once, at construction, and sets both the removal thresholds and the
     * animation distance.
     */
    public int screenWidth;

    /**
     * The animate methods set this field; reset does not clear it.
     */
    public RemoveDirection direction = RemoveDirection.NONE;

    public SlideRemoveCompact(Context ctx) {
        this.scroller = new Scroller(ctx);
        this.touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        this.screenWidth = DeviceConfig.getScreenWidth();
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private int getVelocityX() {
        int velocity = 0;
        if (velocityTracker != null) {
            // The 1000 ms unit gives pixels per second, the unit of SWIPE_VELOCITY_THRESHOLD.
            velocityTracker.computeCurrentVelocity(1000);
            velocity = (int) velocityTracker.getXVelocity();
        }
        return velocity;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settle() {
        // A release past one third of the screen removes the view; on a 1080-pixel screen that is
        // an offset of at least 360 or at most -360, and anything in between snaps back to 0
        // without animation.
        if (offset >= screenWidth / 3) {
            animateRemoveLeft();
        } else if (offset <= -screenWidth / 3) {
            animateRemoveRight();
        } else {
            offset = 0;
        }
    }

    private void animateRemoveLeft() {
        direction = RemoveDirection.LEFT;
        // For example, with screenWidth 1080 and offset 400, destX is 680, so the scroll runs from
        // 400 to 1080 over 680 ms.
        int destX = screenWidth - offset;
        scroller.startScroll(offset, 0, destX, 0, Math.abs(destX));
    }

    private void animateRemoveRight() {
        direction = RemoveDirection.RIGHT;
        // For example, with offset -400, destX is 680 and the scroll runs from -400 by -680 to
        // -1080, off the other edge, over 680 ms.
        int destX = screenWidth + offset;
        scroller.startScroll(offset, 0, -destX, 0, Math.abs(destX));
    }

    /**
     * touch event
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trackVelocity(ev);
                // While an animation is still running, a new down is not consumed and downX is
                // kept, though its movement is still added to the tracker.
                if (!scroller.isFinished()) {
                    return false;
                } else {
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once horizontal travel from downX passes the touch slop or the
                // horizontal speed passes the threshold; before that, a move returns false.
                if (!dragging && //判断是否开始拖动
                        Math.abs(getVelocityX()) <= SWIPE_VELOCITY_THRESHOLD
                        && Math.abs(ev.getX() - downX) <= touchSlop) {
                    break;
                }
                dragging = true;
                trackVelocity(ev);

                int movedDistance = (int) ev.getX();
                // Moving the finger right by 10 px lowers the offset by 10, and the container
                // scrolls by that offset.
                offset += (downX - movedDistance);
                downX = movedDistance;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    final int velocityX = getVelocityX();
                    // A positive velocity means the finger moves right, so the view is flung
                    // toward a negative offset whatever the current offset.
                    if (velocityX > SWIPE_VELOCITY_THRESHOLD) {
                        animateRemoveRight();
                    } else if (velocityX < -SWIPE_VELOCITY_THRESHOLD) {
                        animateRemoveLeft();
                    }
                    //速度不够，再计算偏移量
                    else {
                        settle();
                    }
                    dragging = false;
                    recycleVelocityTracker();
                    // An up without a drag returns false, so the container passes the event on to
                    // its children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the offset and the drag state, and still reports the event as
                // consumed.
                reset();
                return true;
        }
        return false;
    }

    public RemoveDirection getDirection() {
        return this.direction;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void reset() {
        offset = 0;
        dragging = false;
        removed = false;
        recycleVelocityTracker();
    }

    /**
     * 获取offset
     * @return offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 滚动
     * @return boolean
     */
    public boolean advanceScroll() {
        // computeScrollOffset also returns true on the step where the animation finishes, and that
        // step resets the offset to 0, sets removed and returns false.
        if (scroller != null && scroller.computeScrollOffset()) {//计算是否还在滑动
            offset = scroller.getCurrX();
            if (!scroller.isFinished()) {
                return true;
            } else {
                offset = 0;
                removed = true;
            }
        }
        return false;
    }

    public enum RemoveDirection {
        RIGHT, LEFT, NONE
    }

}
