package com.tencent.news.pullrefreshrecyclerview.interfaces;

import android.view.ViewGroup;

/**
 * Scroll events of the pull-to-refresh lists (list views and recycler views alike). A listener
 * overrides the events it needs.
 */
public interface IListScrollListener {

    default void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    default void onScrolled(ViewGroup view, int dx, int dy) {
    }

    default void onScrollStateChanged(ViewGroup view, int scrollState) {
    }
}
