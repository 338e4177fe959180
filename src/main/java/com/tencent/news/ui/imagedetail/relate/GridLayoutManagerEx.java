package com.tencent.news.ui.imagedetail.relate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Grid manager that reports when a vertical scroll reaches either end of the list, judged by how
 * much of the requested distance went unconsumed.
 */
public class GridLayoutManagerEx extends GridLayoutManager {
    /**
     * Held weakly so the manager never keeps the listener's owner alive; once it is cleared, edge
     * callbacks simply stop.
     */
    public WeakReference<OnScrollDirectionListener> scrollListenerRef;

    public interface OnScrollDirectionListener {
        void onReachBottom();

        void onReachTop();
    }

    public GridLayoutManagerEx(Context context, int i) {
        super(context, i);
    }

    public GridLayoutManagerEx(Context context, int i, int i2, boolean z) {
        super(context, i, i2, z);
    }

    public GridLayoutManagerEx(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override
    public int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int iScrollVerticallyBy = super.scrollVerticallyBy(i, recycler, state);
        // Any scroll distance left unconsumed means the list hit its bottom or top edge
        int i2 = i - iScrollVerticallyBy;
        // A positive remainder means a downward scroll ran out of content. For example, 30
        // requested and 12 consumed leaves 18.
        if (i2 > 0) {
            if (this.scrollListenerRef != null) {
                OnScrollDirectionListener onScrollDirectionListener = this.scrollListenerRef.get();
                if (onScrollDirectionListener != null) {
                    onScrollDirectionListener.onReachBottom();
                }
            }
        } else if (i2 < 0 && this.scrollListenerRef != null) {
            OnScrollDirectionListener onScrollDirectionListener2 = this.scrollListenerRef.get();
            if (onScrollDirectionListener2 != null) {
                onScrollDirectionListener2.onReachTop();
            }
        }
        return iScrollVerticallyBy;
    }

    public void setScrollListener(OnScrollDirectionListener onScrollDirectionListener) {
        // Null is ignored, so this method cannot clear a listener that is already set.
        if (onScrollDirectionListener != null) {
            this.scrollListenerRef = new WeakReference<>(onScrollDirectionListener);
        }
    }
}
