// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui.imp;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView;
import com.tencent.hobby.pubweibo.gallery.ui.ClusterSlotViewLayout;
import com.tencent.hobby.pubweibo.gallery.ui.GLView;

/**
 * The album's grid, laid out by ClusterSlotViewLayout. A press, a tap, a long press and a drag
 * (which scrolls) are read from the touches and handed to the listener by slot; there are no
 * double taps, so quick taps on two slots are two taps.
 */
public class SlotView extends AbstractSlotView {
    public final GestureDetector mGestureDetector;
    public boolean mIsDown;
    public boolean mLoading;

    public SlotView(GalleryProxy proxy, Spec spec, int mode) {
        mLayout = new ClusterSlotViewLayout(proxy.getActivity());
        mLayout.setSlotSpec(spec);
        mGestureDetector = new GestureDetector(proxy.getActivity(), new MyGestureListener());
    }

    public void setSlotRenderer(SlotRenderer renderer) {
        mRenderer = renderer;
        mLayout.setSlotRenderer(renderer);
        if (renderer != null) {
            renderer.onSlotSizeChanged(mLayout.getSlotWidth(), mLayout.getSlotHeight());
            renderer.onVisibleRangeChanged(mLayout.getVisibleStart(), mLayout.getVisibleEnd());
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSlotCount(int slotCount) {
        mLayout.setSlotCount(slotCount, true);
        setScrollPosition(mLayout.getScrollPosition());
        invalidate();
    }

    @Override
    public void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
        if (!changeSize) {
            return;
        }
        mLayout.setSize(right - left, bottom - top);
        setScrollPosition(mLayout.getScrollPosition());
    }

    public void setScrollPositionDelayUpdate(int position) {
        setScrollPosition(position);
    }

    private void setScrollPosition(int position) {
        mLayout.setScrollPosition(Math.max(0, Math.min(position, mLayout.getScrollLimit())));
    }

    /**
     * The slot's rect in the coordinates of rootPane, which holds this view.
     */
    public Rect getSlotRect(int slotIndex, GLView rootPane) {
        Rect rect = mLayout.getSlotRect(slotIndex, new Rect());
        int x = 0;
        int y = 0;
        for (GLView view = this; view != rootPane && view != null; view = view.mParent) {
            x += view.mBounds.left;
            y += view.mBounds.top;
        }
        rect.offset(x, y - mLayout.getScrollPosition());
        return rect;
    }

    public void startLoading() {
        mLoading = true;
    }

    public void finishLoading() {
        mLoading = false;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            cancelDown(false);
        }
        return true;
    }

    private void cancelDown(boolean byLongPress) {
        if (!mIsDown) {
            return;
        }
        mIsDown = false;
        mListener.onUp(byLongPress);
    }

    public class MyGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (mIsDown) {
                return;
            }
            int index = mLayout.getSlotIndexByPosition(e.getX(), e.getY()).mSlotId;
            if (index >= 0) {
                mIsDown = true;
                mListener.onDown(index);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            cancelDown(false);
            RowInfo rowInfo = mLayout.getSlotIndexByPosition(e.getX(), e.getY());
            if (rowInfo.mSlotId >= 0) {
                mListener.onSingleTapUp(rowInfo.mSlotId, rowInfo.mClusterSlotId, rowInfo);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            cancelDown(false);
            setScrollPosition(mLayout.getScrollPosition() + Math.round(distanceY));
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            cancelDown(true);
            int index = mLayout.getSlotIndexByPosition(e.getX(), e.getY()).mSlotId;
            if (index >= 0) {
                mListener.onLongTap(index);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
