package com.tencent.tavcam.ui.camera.guestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * Turns the preview's touch events into GestureListener calls: single tap, double tap, and a horizontal
 * fling (longer than it is tall) as swipe left/right. Every event is also passed on as it is.
 */
public class GestureDetectorHelper {
    private final GestureDetector mDetector;
    private final int mMinFlingVelocity;
    private final int mMinSwipeDistance;
    @Nullable
    private GestureListener mListener;

    public GestureDetectorHelper(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
        mMinSwipeDistance = config.getScaledTouchSlop() * 2;
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTapUp(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleClick();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mListener == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > mMinSwipeDistance
                        && Math.abs(velocityX) > mMinFlingVelocity) {
                    if (dx < 0) {
                        mListener.onSwipeLeft();
                    } else {
                        mListener.onSwipeRight();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setGestureListener(@Nullable GestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event, int width, int height) {
        if (mListener != null) {
            mListener.onTouchEvent(event, width, height);
        }
        return mDetector.onTouchEvent(event);
    }
}
