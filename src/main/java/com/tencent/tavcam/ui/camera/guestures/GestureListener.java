package com.tencent.tavcam.ui.camera.guestures;

import android.view.MotionEvent;

/**
 * Gestures over the camera preview, reported by GestureDetectorHelper.
 */
public interface GestureListener {
    void onDoubleClick();

    /** A confirmed single tap at (x, y) in the view's coordinates. */
    void onSingleTapUp(float x, float y);

    void onSwipeLeft();

    void onSwipeRight();

    /** Every touch event, with the touched view's size (for the engine's touch effects). */
    void onTouchEvent(MotionEvent motionEvent, int width, int height);
}
