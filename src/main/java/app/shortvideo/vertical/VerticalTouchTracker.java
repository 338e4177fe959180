/*
 * Records vertical touch movement from the pager's pull callbacks without ever consuming an event.
 * Every boolean callback returns false, so the pager keeps its default handling.
 */
package app.shortvideo.vertical;

import android.view.MotionEvent;

import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;

/**
 * 垂直滑动手势跟踪器
 */
public class VerticalTouchTracker implements VerticalViewPager.PullListener {
    /**
     * Raw screen Y of the last ACTION_DOWN; it is reset to 0 on ACTION_UP or ACTION_CANCEL.
     */
    public float lastY;
    /**
     * Holds either the drag offset in pixels or the truncated release velocity, whichever callback
     * wrote it last.
     */
    public int deltaY;

    @Override
    public boolean onPullStart(VerticalViewPager verticalViewPager) {
        return false;
    }

    @Override
    public void onPageDragged(VerticalViewPager viewPager, float deltaX, float deltaY) {

    }

    @Override
    public boolean onInterceptTouch(VerticalViewPager viewPager, MotionEvent event) {

        // Raw Y is used instead of view-relative Y, so the offset stays correct while the pager
        // content itself moves.
        float yposition = event.getRawY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = yposition;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset from the down point: a down at 500 followed by a move to 380 gives -120,
                // which means an upward drag.
                deltaY = (int) (yposition - lastY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release the drag.
                lastY = 0;
                break;
        }
        return false;
    }

    @Override
    public boolean onSwipeEnd(VerticalViewPager viewPager, float x, float y) {
        // The offset is cleared once the swipe settles, so a stale value doesn't carry into the
        // next gesture.
        deltaY = 0;
        return false;
    }

    @Override
    public boolean isPullEnabled() {
        return false;
    }

    @Override
    public boolean onDragLeft(VerticalViewPager viewPager, float xOffset) {
        return false;
    }

    @Override
    public boolean onPullDownEdge(VerticalViewPager viewPager, float xOffset, boolean endState) {
        return false;
    }

    @Override
    public boolean onDragRight(VerticalViewPager viewPager, float xOffset) {
        return false;
    }

    @Override
    public boolean onPullUpEdge(VerticalViewPager viewPager, float xOffset, boolean endState) {
        return false;
    }

    @Override
    public boolean onTouchUp(float velocityX, float velocityY) {
        // The release velocity replaces the drag offset, truncated toward zero, so 812.7 becomes
        // 812.
        deltaY = (int) velocityY;
        return false;

    }

    @Override
    public void onPageTap(VerticalViewPager viewPager, float x, float y) {

    }
}
