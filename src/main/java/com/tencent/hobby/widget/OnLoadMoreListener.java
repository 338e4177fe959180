package com.tencent.hobby.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a list that loads its next page: while the list scrolls down, it calls
 * onLoading once the last visible row is within PRELOAD_COUNT rows of the end.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    public static final int PRELOAD_COUNT = 1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (visibleItemCount > 0 && lastVisible >= totalItemCount - 1 - PRELOAD_COUNT) {
            onLoading(visibleItemCount, totalItemCount);
        }
    }

    public abstract void onLoading(int visibleItemCount, int totalItemCount);
}
