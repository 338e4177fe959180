package com.tencent.news.pullrefreshrecyclerview.interfaces;

/**
 * What list helpers (comment lists and their presenters) read from the pull list they are bound
 * to, whether it is a ListView or a RecyclerView.
 */
public interface IBaseListViewHelper {

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    int getHeaderViewsCount();
}
