/*
 * Takes over vertical drags from child views when interception is switched on, and otherwise
 * handles touches as a plain LinearLayout. The stored touch listener is handed each down event, so
 * it sees the start of a gesture that this view may later claim.
 */
package com.tencent.news.ui.detailpagelayer.abshalfactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 用于拦截可拖动浮层的点击事件
 */
public class LayerContainer extends LinearLayout {

    public boolean intercept = false;

    public int lastX;

    public int lastY;

    public OnTouchListener touchListener;

    public LayerContainer(Context context) {
        super(context);
    }

    public LayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();
            boolean result = false;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (touchListener != null) {
                        // Needed because once a move is intercepted the rest of the gesture comes
                        // to this view, and its listener would otherwise miss the initial down.
                        touchListener.onTouch(this, ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int differX = Math.abs(lastX - touchX);
                    int differY = Math.abs(lastY - touchY);
                    // With a slop of 8, a step of dy 12 and dx 5 is intercepted; dy 12 and dx 15
                    // is not.
                    if ((differY > touchSlop && differY > differX)) {
                        result = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    result = false;
                    break;
            }
            // Stored after every event, so each move is measured from the previous event, not from
            // the down point.
            lastX = touchX;
            lastY = touchY;

            return result;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * The listener serves both the down forwarding above and this view's ordinary touch handling.
     */
    public void setMyTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
        setOnTouchListener(onTouchListener);
    }

}
