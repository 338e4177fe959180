/*
 * A PullRefreshListView variant that places its load-more bar at the top as a header, while the
 * footer holds only a blank spacer of fixed height. The remaining-item count is simply the
 * per-page value, and completing the foot view dismisses mFooterImpl.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;

public class RoseReversePullRefreshListView extends PullRefreshListView {
    public RoseReversePullRefreshListView(Context context) {
        super(context);
    }

    public RoseReversePullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoseReversePullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getRemainItem(int perPage, int pageSize, int itemSize) {
        // Ignores pageSize and itemSize, so for example perPage 20 always yields 20.
        return perPage;
    }

    @Override
    public int getMoreBarViewsCount() {
        // More-bar views are counted as headers because addMoreBarView adds them there.
        return getHeaderViewsCount();
    }

    @Override
    public void addMoreBarView(View footerView, Object obj, boolean isHeaderDivider) {
        // Added with no data and as not selectable, so taps on the bar are not treated as item
        // clicks.
        addHeaderView(footerView, null, false);
    }

    @Override
    public void initMoreDealProcess() {
        View view = new View(mContext);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int tabBarHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D70);
        // A newly created View has no layout params, so this branch sets them, using the D70
        // dimension in pixels as the height.
        if (null == layoutParams) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tabBarHeight));
        } else {
            layoutParams.height = tabBarHeight;
        }

        // The non-selectable spacer leaves blank room of that height at the end of the list.
        this.addFooterView(view, null, false);
    }

    @Override
    public void showFootViewComplete() {
        mFooterImpl.dismiss();
    }
}
