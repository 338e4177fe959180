/*
 * Pull-to-refresh recycler frame layout whose constructors each add a DividerItemDecoration to the
 * inherited pullRefreshRecyclerView, so list rows are drawn with dividers.
 */
package com.tencent.news.ui.mainchannel;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;

import app.list.cell.DividerItemDecoration;

public class NewsChannelFrameLayout extends PullRefreshRecyclerFrameLayout {
    public NewsChannelFrameLayout(Context context) {
        super(context);
        addDividerDecoration();
    }

    public NewsChannelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDividerDecoration();
    }

    public NewsChannelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addDividerDecoration();
    }

    /**
     * Runs after the super constructor, so pullRefreshRecyclerView must already exist by then.
     */
    private void addDividerDecoration() {
        pullRefreshRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
    }
}
