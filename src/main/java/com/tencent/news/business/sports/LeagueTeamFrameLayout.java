/*
 * Shows the list items in a four-column grid and asks the adapter, item by item, how many columns
 * each one takes. init also sets the text shown when there is no data.
 */
package com.tencent.news.business.sports;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;

import app.list.cell.ListDataAdapter;
import app.sports.teamtag.LeagueTeamContract;

public class LeagueTeamFrameLayout extends BaseRecyclerFrameLayout implements LeagueTeamContract.LeagueTeamView {
    
    public LeagueTeamFrameLayout(Context context) {
        super(context);
    }
    
    public LeagueTeamFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    public LeagueTeamFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void init() {
        super.init();
        setTipsText("暂无数据");
    }

    @Override
    public void initItemDecoration() {
        super.initItemDecoration();
    }
    
    @Override
    public void initHook() {
        // The recycler view and context come from BaseRecyclerFrameLayout, so this must run after
        // they exist.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                RecyclerView.Adapter adapter = pullRefreshRecyclerView.getAdapter();
                int spanSize = 0;
                if (adapter instanceof ListDataAdapter) {
                    spanSize = ((ListDataAdapter) adapter).getItemSpanSize(i);
                }
                // If the adapter gives a span of 1, the item takes a quarter of a row. If it gives
                // 0 or less, or the adapter is not a ListDataAdapter, the item fills all 4
                // columns.
                return spanSize <= 0 ? 4 : spanSize;
            }
        });
        pullRefreshRecyclerView.setLayoutManager(layoutManager);
    }
}
