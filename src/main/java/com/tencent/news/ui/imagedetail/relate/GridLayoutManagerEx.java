/*
 * Extends the grid layout manager so that vertical scrolling reports when the list runs out of
 * room. After the base class scrolls, any distance it could not consume triggers a bottom or top
 * callback on a listener that is held only weakly. Nothing is reported until a listener is
 * attached through setScrollListener.
 */
package com.tencent.news.ui.imagedetail.relate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class GridLayoutManagerEx extends GridLayoutManager {
    /**
     * Held weakly so the manager does not keep the listener, or the view that owns it, alive. Once
     * it has been collected, the callbacks are skipped.
     */
    public WeakReference<OnScrollDirectionListener> scrollListenerRef;

    public interface OnScrollDirectionListener {
        void onReachBottom();

        void onReachTop();
    }

    public GridLayoutManagerEx(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerEx(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManagerEx(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        // Any scroll distance left unconsumed means the list hit its bottom or top edge
        int unconsumed = dy - consumed;
        // A positive dy scrolls toward the end. For example, asking for 30 and consuming 12 leaves
        // 18, which means the bottom was reached. A negative remainder means the top was reached.
        if (unconsumed > 0) {
            if (this.scrollListenerRef != null) {
                OnScrollDirectionListener onScrollDirectionListener = this.scrollListenerRef.get();
                if (onScrollDirectionListener != null) {
                    onScrollDirectionListener.onReachBottom();
                }
            }
        } else if (unconsumed < 0 && this.scrollListenerRef != null) {
            OnScrollDirectionListener onScrollDirectionListener = this.scrollListenerRef.get();
            if (onScrollDirectionListener != null) {
                onScrollDirectionListener.onReachTop();
            }
        }
        return consumed;
    }

    /**
     * A null argument is ignored, so any earlier listener stays in place.
     */
    public void setScrollListener(OnScrollDirectionListener onScrollDirectionListener) {
        if (onScrollDirectionListener != null) {
            this.scrollListenerRef = new WeakReference<>(onScrollDirectionListener);
        }
    }
}
