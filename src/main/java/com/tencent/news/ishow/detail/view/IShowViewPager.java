/*
 * ViewPager that decides, gesture by gesture, whether its parent may intercept touches. On a down
 * event it claims the gesture. During a move, a rightward drag on the first page hands the gesture
 * back to the parent, and every other move keeps it claimed. After this it always passes the event
 * to the normal pager dispatch.
 */
package com.tencent.news.ishow.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class IShowViewPager extends ViewPager {
    public static final String TAG = "IShowViewPager";
    /**
     * Raw screen coordinates, so pager scrolling does not shift them. They are updated on down
     * and move events.
     */
    public int lastRawX = -1;
    public int lastRawY = -1;

    public IShowViewPager(Context context) {
        super(context);
    }

    public IShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                int dx = 0;
                int dy = 0;
                // Each move is compared with the previous event, not with the down point, because
                // the last position is updated after every move.
                dx += Math.abs(rawX - lastRawX);
                dy += Math.abs(rawY - lastRawY);

                // swiping right on the first page lets the parent take the gesture
                if (rawX - lastRawX > 0 && getCurrentItem() == 0) {

                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dx * 1.5 >= dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                lastRawX = rawX;
                lastRawY = rawY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
