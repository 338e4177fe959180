/*
 * A LinearLayoutManager whose vertical scrolling can be turned off through a public flag. It adds
 * two ways to bring a position to a given offset from the top: smoothly through
 * LinearSmoothScrollerEx with an optional fixed duration, or at once. An IllegalStateException
 * thrown while collecting prefetch positions is caught and reported with a toast and a stack
 * trace, so it does not propagate.
 */
package com.tencent.news.pullrefreshrecyclerview.layout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tips.toast.TipsToast2;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 可禁止纵向滚动，并支持按偏移量和时长平滑滚动到指定位置的LinearLayoutManager
 *
 */
public class LinearLayoutManagerEx extends LinearLayoutManager {

    /**
     * Read on every canScrollVertically call, so writing the field directly works the same as
     * calling the setter; true keeps the parent's behaviour.
     */
    public boolean isCanScrollVertically = true;

    public LinearLayoutManagerEx(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: a false flag blocks vertical scrolling even in vertical orientation, and
        // a true flag cannot enable it in horizontal orientation.
        return isCanScrollVertically && super.canScrollVertically();
    }

    public void setCanScrollVertically(boolean flag) {
        this.isCanScrollVertically = flag;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Uses the stock LinearSmoothScroller with its default snapping and speed; the state
        // argument is not used.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * The offset is added to the distance that aligns the target's start with the list's start, so
     * offset 50 leaves the item 50 px below the top; a duration of 0 or less falls back to
     * computed timing.
     */
    public void smoothScrollToPositionFromTop(RecyclerView recyclerView, int position, int offset, int duration) {
        LinearSmoothScrollerEx scroller = new LinearSmoothScrollerEx(recyclerView.getContext());
        scroller.setTargetPosition(position);
        scroller.setOffset(offset);
        scroller.setDuration(duration);
        startSmoothScroll(scroller);
    }

    public void scrollToPositionFromTop(RecyclerView recyclerView, int position, int offset) {
        // With no children laid out, the call does nothing and is not queued for a later layout.
        if (recyclerView.getChildCount() == 0) {
           return;
        }
        scrollToPositionWithOffset(position, offset);
    }

    private View getChildClosestToEnd() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
            RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // A failure only skips prefetching for this pass; it shows a toast through TipsToast2 and
        // prints the trace instead of crashing the layout.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalStateException e) {
            TipsToast2.getInstance().showToast("prefetch error", 0);
            e.printStackTrace();
        }
    }
}
