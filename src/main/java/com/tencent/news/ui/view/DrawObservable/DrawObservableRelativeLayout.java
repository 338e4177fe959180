/*
 * Reports this RelativeLayout's draws to a Callback. After the children are drawn, the first draw
 * that has a listener calls onComplete, and each later draw with a listener calls onCancel. The
 * public firstDraw flag is the only state, and setting it back to true makes the next draw report
 * onComplete again.
 */
package com.tencent.news.ui.view.DrawObservable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import callback.Callback;

public class DrawObservableRelativeLayout extends RelativeLayout {
    public boolean firstDraw = true;
    public Callback dispatchDrawListener;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawObservableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DrawObservableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawObservableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawObservableRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Calling super first means the listener runs only after all children have been drawn on
        // this canvas.
        super.dispatchDraw(canvas);
        // Draws with no listener leave firstDraw untouched, so the first draw after
        // setDispatchDrawListener still counts as the first.
        if (dispatchDrawListener != null) {
            if (firstDraw) {
                firstDraw = false;
                dispatchDrawListener.onComplete();
            } else {
                dispatchDrawListener.onCancel();
            }

        }

    }

    public void setDispatchDrawListener(Callback callback) {
        this.dispatchDrawListener = callback;
    }
}
