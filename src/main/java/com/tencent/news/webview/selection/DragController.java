package com.tencent.news.webview.selection;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Moves a view of a {@link MyAbsoluteLayout} with the finger. The drag layer hands it its touch
 * events once {@link #startDrag} was called; each move shifts the view's layout position by the
 * finger's travel and tells the {@link DragListener}, and lifting the finger drops it.
 */
public class DragController {

    public enum DragBehavior {
        MOVE, COPY
    }

    public Context mContext;
    public DragListener mListener;
    public final ArrayList<DragLayer> mDropTargets = new ArrayList<DragLayer>();

    public boolean mDragging;
    public View mDragView;
    public DragSource mDragSource;
    public Object mDragInfo;
    public float mLastX;
    public float mLastY;
    public boolean mHasLastPoint;

    public DragController(Context context) {
        mContext = context;
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    public void addDropTarget(DragLayer target) {
        if (target != null && !mDropTargets.contains(target)) {
            mDropTargets.add(target);
        }
    }

    public void startDrag(View v, DragSource source, Object dragInfo, DragBehavior dragBehavior) {
        mDragView = v;
        mDragSource = source;
        mDragInfo = dragInfo;
        mDragging = true;
        mHasLastPoint = false;
        if (mListener != null) {
            mListener.onDragStart(source, dragInfo, dragBehavior);
        }
    }

    public boolean isDragging() {
        return mDragging;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mHasLastPoint = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mHasLastPoint) {
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    mHasLastPoint = true;
                    break;
                }
                int dx = (int) (ev.getX() - mLastX);
                int dy = (int) (ev.getY() - mLastY);
                moveDragView(dx, dy);
                mLastX += dx;
                mLastY += dy;
                if (mListener != null) {
                    mListener.onDragMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                drop(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                drop(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void moveDragView(int dx, int dy) {
        if (mDragView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mDragView.getLayoutParams();
        if (params instanceof MyAbsoluteLayout.LayoutParams) {
            MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) params;
            lp.x += dx;
            lp.y += dy;
            mDragView.setLayoutParams(lp);
        }
    }

    private void drop(boolean success) {
        View view = mDragView;
        mDragging = false;
        mDragView = null;
        mHasLastPoint = false;
        if (mDragSource != null) {
            mDragSource.onDropCompleted(view, success);
        }
        mDragSource = null;
        mDragInfo = null;
        if (mListener != null) {
            mListener.onDragEnd();
        }
    }
}
