package com.tencent.tavcam.ui.camera.guestures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A transparent view over the camera preview that hands its touches to a GestureDetectorHelper.
 */
public class GestureView extends View {
    @Nullable
    private GestureDetectorHelper mGestureDetector;

    public GestureView(Context context) {
        super(context);
    }

    public GestureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureDetector(@Nullable GestureDetectorHelper gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event, getWidth(), getHeight());
            return true;
        }
        return super.onTouchEvent(event);
    }
}
