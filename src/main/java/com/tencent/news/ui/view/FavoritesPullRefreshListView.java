/*
 * Pull-to-refresh recycler list for favourites whose footer handling differs from the base class.
 * setFootViewAddMore sets the loading flags, attaches the footer once, and picks the footer state
 * from the retry and has-more flags. Clear and initView only delegate to the superclass.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

/**
 * 下拉刷新
 */
public class FavoritesPullRefreshListView extends PullRefreshRecyclerView {
    public Context context;
    public FavoritesPullRefreshListView(Context context) {
        super(context);
        this.context = context;
    }
    
    public FavoritesPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public FavoritesPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }
    @Override
    public void Clear() {
        super.Clear();
    }
    
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setFootViewAddMore(boolean retVal, boolean hasData, boolean isNeedRetry) {
        // The flags are set before the footer state is chosen; a retry error then turns
        // isCanLoadMore back off.
        isCanLoadMore = true;
        hasMoreData = hasData;
        this.isNeedRetry = isNeedRetry;
        isAutoLoading = true;

        // The count check attaches the footer only once, so repeated calls do not add it twice.
        if( getFooterViewsCount() <= 0) {
            addFooterView(mFooterView);
        }
        
        // Retry takes priority: the footer shows an error and loading more is disabled until the
        // next call.
        if( isNeedRetry ) {
            mFooterImpl.showError();
            isCanLoadMore = false;
        } else {
            if( !hasData) {
                   // 提示文案
                    try {
                        // With no more data the footer shows its completion message; an exception
                        // here is printed and otherwise ignored.
                        mFooterImpl.showComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {
                if (!isAutoLoading) {
                   mFooterImpl.showManualMessage();
                } else {
                   // With more data the loading bar is shown, because isAutoLoading was set to
                   // true above.
                   mFooterImpl.showLoadingBar();
                }

                if( getFooterViewsCount() <= 0 ) {
                    addFooterView(mFooterView);
                }
            }
        }
    }
}
