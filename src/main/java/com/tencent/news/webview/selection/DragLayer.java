package com.tencent.news.webview.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The layer over the web page that holds the selection handles; while a handle is dragged it
 * passes its touch events to the {@link DragController}.
 */
public class DragLayer extends MyAbsoluteLayout implements DragSource {

    public DragController mDragController;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragController != null && mDragController.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController != null && mDragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A handle's down starts the drag; from then on the layer itself takes the events.
        boolean handled = super.dispatchTouchEvent(ev);
        if (!handled && mDragController != null && mDragController.isDragging()) {
            return mDragController.onTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        requestLayout();
    }
}
