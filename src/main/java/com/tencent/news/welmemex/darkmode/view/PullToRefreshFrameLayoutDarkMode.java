/*
 * Pull-to-refresh frame layout variant that also declares itself a scroll-position listener of the
 * list. It pins its empty layout and loading circle to one fixed title-bar white-mode color.
 * initViews runs the parent's setup first and then stores the ThemeManager singleton in
 * themeHelper.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;

import app.util.ThemeManager;

public class PullToRefreshFrameLayoutDarkMode extends PullToRefreshFrameLayout
        implements AbsPullRefreshListView.OnScrollPositionListener {

    public PullToRefreshFrameLayoutDarkMode(Context context) {
        super(context,null);
    }

    public PullToRefreshFrameLayoutDarkMode(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public PullToRefreshFrameLayoutDarkMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullToRefreshFrameLayoutDarkMode(Context context,boolean b,boolean s,boolean z,boolean fixScrollListView){
        super(context);
    }

    public PullToRefreshFrameLayoutDarkMode(Context context,boolean b,boolean s,boolean z,boolean fixScrollListView,int w,int h){
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        themeHelper = ThemeManager.getInstance();
    }

    @Override
    public void applyEmptyLayoutTheme() {
        // emptyLayout can still be null at this point, and then no color is set.
        Resources resources = mContext.getResources();
        if (this.emptyLayout != null) {
            this.emptyLayout.setBackgroundColor(resources.getColor(R.color.video_tag_merge_activity_dark_mode_title_bar_background_color_white_mode));
        }
    }

    @Override
    public void startOrStopLoading(boolean isLoading) {
        // Whenever the animation view exists, it switches to the circle-only loading style, using
        // the same color as the empty layout.
        if (loadingAnimView != null) {
            loadingAnimView.showLoadingCircleOnly(R.color.video_tag_merge_activity_dark_mode_title_bar_background_color_white_mode);
        }
    }
}
