/*
 * Pull-to-refresh list whose footer is a LoadAndRetryBarDarkMode built from this list's context
 * and footer type, so the footer gets the dark-mode layout and colors. The two constructors that
 * take attributes also store the shared ThemeManager in themeManager.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.view.FixScrollPullRefreshListView;
import com.tencent.news.ui.view.LoadAndRetryBar;

import app.util.ThemeManager;

/**
 * 可以下拉刷新的ListView，底部加载更多、重新加载
 *
 */
public class PullRefreshListViewDarkMode extends FixScrollPullRefreshListView {

    public PullRefreshListViewDarkMode(Context context) {
        super(context);
    }

    public PullRefreshListViewDarkMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeManager= ThemeManager.getInstance();
    }

    public PullRefreshListViewDarkMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeManager= ThemeManager.getInstance();
    }

    @Override
    public LoadAndRetryBar createFooterView() {
        // Passes mFooterType through, so the footer keeps the bar variant chosen for this list.
        return new LoadAndRetryBarDarkMode(mContext, mFooterType);
    }

}
