/*
 * Turns raw touch events into a single down and up signal for the listener, filtering out repeated
 * states.
 */
package com.tencent.hobby.pubweibo.gallery.ui;

import android.view.MotionEvent;

/**
 * A utility class to detect down or up. A second pointer going down
 * counts as up.
 *
 */
public class DownUpDetector {
    public static interface DownUpListener {
        public void onDown(MotionEvent e);
        public void onUp(MotionEvent e);
    }

    public DownUpListener mListener;
    public boolean mStillDown;

    public DownUpDetector(DownUpListener listener) {
        mListener = listener;
    }

    public boolean isDown() {
        return mStillDown;
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Masking strips the pointer index so secondary pointer actions match. Moves never change
        // the state.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setState(true, event);
        		break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                setState(false, event);
                break;
        }
    }

    private void setState(boolean stillDown, MotionEvent e) {
        // Repeated downs or ups are ignored, so each onDown is followed by at most one onUp.
        if (stillDown == mStillDown) return;
        mStillDown = stillDown;
        if (mStillDown) {
            mListener.onDown(e);
        } else {
            mListener.onUp(e);
        }
    }
}
