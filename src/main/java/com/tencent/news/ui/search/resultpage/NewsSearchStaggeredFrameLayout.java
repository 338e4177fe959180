/*
 * Turns the inherited pull-refresh RecyclerView into a two-column vertical staggered grid.
 * initHook sets the layout manager, removes item animation and adds a scroll listener, and
 * initItemDecoration adds a StaggeredGridDecoration. All three constructors chain down to the
 * three-argument one.
 */
package com.tencent.news.ui.search.resultpage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import news.list.decoration.StaggeredGridDecoration;

public class NewsSearchStaggeredFrameLayout extends NewsSearchFrameLayout {
    /**
     * These match the literals returned by getSpanCount and getOrientation. Orientation 1 is
     * StaggeredGridLayoutManager.VERTICAL.
     */
    public static final int DEFAULT_SPAN_COUNT = 2;
    public static final int DEFAULT_ORIENTATION = 1;

    public NewsSearchStaggeredFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    public void initHook() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(getSpanCount(), getOrientation());
        // Gap strategy 0 is GAP_HANDLING_NONE, so the layout manager does not move items between
        // spans to close gaps.
        staggeredGridLayoutManager.setGapStrategy(0);
        this.pullRefreshRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // With no animator, the full notifyDataSetChanged below redraws items without change
        // animations.
        this.pullRefreshRecyclerView.setItemAnimator(null);
        this.pullRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-bind all items while the list is near its top
                if (NewsSearchStaggeredFrameLayout.this.pullRefreshRecyclerView.getFirstVisiblePosition() < 4 && NewsSearchStaggeredFrameLayout.this.pullRefreshRecyclerView.getAdapter() != null) {
                    NewsSearchStaggeredFrameLayout.this.pullRefreshRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initItemDecoration() {
        this.pullRefreshRecyclerView.addItemDecoration(new StaggeredGridDecoration(getContext()));
    }

    /**
     * Static, unlike getOrientation, so subclasses cannot change the column count by overriding
     * it.
     */
    public static int getSpanCount() {
        return 2;
    }

    public int getOrientation() {
        return 1;
    }

    public NewsSearchStaggeredFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NewsSearchStaggeredFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
