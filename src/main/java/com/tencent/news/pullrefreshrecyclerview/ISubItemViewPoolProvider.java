package com.tencent.news.pullrefreshrecyclerview;

/**
 * A list item whose child views come from SubItemViewPool: it gives them back to the pool when
 * its row is recycled.
 */
public interface ISubItemViewPoolProvider {

    void recycleSubItemView();
}
