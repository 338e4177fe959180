package com.tencent.news.pullrefreshrecyclerview.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * A list with a pull-to-refresh header, a load-more footer and an optional search box above the
 * first item. The abstract list classes hold the pulling logic; their subclasses provide the
 * header and footer views and the hooks below.
 */
public interface IPullListView extends IBaseListViewHelper {

    void initHeader();

    void initFooter();

    IPullFooter getIPullFooter();

    int getDefaultFooterType();

    int getPrimaryFooterHeight();

    boolean isPullHeadView(View child);

    boolean isPullLoadAndRetryBar(View child);

    void doCallbackOnPullMove();

    void doCallbackOnPullUp();

    boolean doOnDispatchTouchEvent(MotionEvent ev, boolean continueDispatch);

    boolean doOnInterceptTouchEvent(MotionEvent ev, boolean continueDispatch);

    void setSearchHeaderHeight(int height);

    void doExpandImmediate();

    boolean searchBoxNotExpanded();

    boolean searchBoxNotShrinked();

    void expandSearchHead();

    void shrinkSearchHead(boolean resume);

    void applyPullRefreshViewTheme();

    void onRefreshComplete(boolean updateSuccess);

    void setFootViewAddMore(boolean autoLoadingMore, boolean hasMoreData, boolean needRetry);

    void setFootVisibility(boolean visible);
}
