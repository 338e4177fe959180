/*
 * Wraps a pull-to-refresh recycler view in a two-column vertical staggered grid with no item
 * decoration and no item animator. The constructor gives the list a white default background.
 * initHook installs the layout manager and a scroll listener that rebinds the whole adapter near
 * the top of the list.
 */
package com.tencent.news.ishow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

/**
 * 封装瀑布流recyclerview
 */
public class StaggeredPullRefreshRecyclerFrameLayout extends BaseRecyclerFrameLayout {
    public static final int SPAN_COUNT = 2;
    public static final int ORIENTATION = RecyclerView.VERTICAL;

    public StaggeredPullRefreshRecyclerFrameLayout(Context context) {
        this(context, null);
    }

    public StaggeredPullRefreshRecyclerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredPullRefreshRecyclerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only the PullRefreshRecyclerView subtype gets setDefaultBgColorRes here; any other
        // AbsPullRefreshRecyclerView keeps its own background.
        AbsPullRefreshRecyclerView recyclerView = this.pullRefreshRecyclerView;
        if(recyclerView instanceof PullRefreshRecyclerView) {
            PullRefreshRecyclerView p = (PullRefreshRecyclerView) recyclerView;
            p.setDefaultBgColorRes(R.color.white);
        }
    }


    @Override
    public void initHook() {
        // The span count comes from a static method, so a subclass cannot override it, while
        // getOrientation is an instance method that a subclass can override.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(getSpanCount(), getOrientation());
        // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so the manager does not move items on
        // its own to fill gaps between the columns.
        staggeredGridLayoutManager.setGapStrategy(0);
        pullRefreshRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // With no item animator, the notifyDataSetChanged below redraws items without change
        // animations.
        pullRefreshRecyclerView.setItemAnimator(null);

        pullRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 首个可见位置小于4时重新刷新数据
                if (pullRefreshRecyclerView.getFirstVisiblePosition() < 4) {
                    if (pullRefreshRecyclerView.getAdapter() != null) {
                        pullRefreshRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void initItemDecoration() {
        // 不添加decoration
    }

    public static int getSpanCount() {
        return SPAN_COUNT;
    }

    public int getOrientation() {
        return ORIENTATION;
    }
}
