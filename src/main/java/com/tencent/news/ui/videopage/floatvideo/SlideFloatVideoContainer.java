/*
 * A floating video container that the user can swipe sideways to dismiss. Touch handling is
 * delegated to a SlideRemoveCompact, and its offset is applied as this view's horizontal scroll.
 * computeScroll advances the remover's removal animation each frame, and once the remover reports
 * removal it hides the player and resets the remover for the next use.
 */
package com.tencent.news.ui.videopage.floatvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class SlideFloatVideoContainer extends FloatVideoContainer {

    public SlideRemoveCompact remover;

    public SlideFloatVideoContainer(Context context, int width) {
        super(context, width);
        remover = new SlideRemoveCompact(context);
    }

    public SlideFloatVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        remover = new SlideRemoveCompact(context);
    }

    public SlideFloatVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        remover = new SlideRemoveCompact(context);
    }

    @Override
    public void computeScroll() {
        // While the removal animation runs, the scroll follows the animated offset and another
        // frame is requested.
        if (remover.advanceScroll()) {
            scrollTo(remover.getOffset(), getScrollY());
            postInvalidate();
        }

        // advanceScroll sets the removed flag on the frame where the animation ends, so the player
        // is hidden on that same frame.
        if (remover.isRemoved()) {
            hidePlayer();
            remover.reset();
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swiping applies only in mode 1. Once the remover consumes the event, the parent may not
        // intercept, so the drag is not taken over by a scrolling parent.
        if (this.getMode() == 1 && remover.onTouchEvent(ev)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            scrollTo(remover.getOffset(), getScrollY());
            postInvalidate();//重绘
            return true;
        } else {
            // Otherwise the parent may intercept again and the event is dispatched normally.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

}
