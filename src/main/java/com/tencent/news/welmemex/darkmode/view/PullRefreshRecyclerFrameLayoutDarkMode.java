/*
 * Subclass of the pull-refresh recycler frame layout that adds applyDarkMode to switch
 * backgrounds. It also replaces the parent's empty-state and loading theming with one fixed
 * white-mode color. initViews runs the parent's setup first and then stores the ThemeManager
 * singleton in themeManager. applyDarkMode is called from outside and paints this layout and
 * pullRefreshRecyclerView, skipping the list while it is still null.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;

import app.util.ThemeManager;

public class PullRefreshRecyclerFrameLayoutDarkMode extends PullRefreshRecyclerFrameLayout{

    public PullRefreshRecyclerFrameLayoutDarkMode(Context context){
        super(context, null);
    }

    public PullRefreshRecyclerFrameLayoutDarkMode(Context context, AttributeSet attrs){
        super(context, attrs, 0);
    }

    public PullRefreshRecyclerFrameLayoutDarkMode(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        super.initViews();
        themeManager = ThemeManager.getInstance();
    }

    @Override
    public void applyFrameLayoutTheme() {
        super.applyFrameLayoutTheme();
    }

    @Override
    public void applyEmptyLayoutTheme() {
        // The empty layout always gets the white-mode color, whatever mode is active. Nothing is
        // painted while emptyLayout has not been created.
        Resources resources = mContext.getResources();
        if (this.emptyLayout != null) {
            this.emptyLayout.setBackgroundColor(resources.getColor(R.color.video_details_list_item_background_color_white_mode));
        }
    }

    @Override
    public void updateLoadingLayout(boolean isLoading) {
        // When the animation view exists, it shows only the loading circle, tinted with the
        // white-mode color.
        if (loadingAnimView != null) {
            loadingAnimView.showLoadingCircleOnly(R.color.video_details_list_item_background_color_white_mode);
        }
    }

    /**
     * Dark mode paints both views with color_141418, and light mode paints them with the
     * white-mode color.
     */
    public void applyDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            setBackgroundColor(getResources().getColor(R.color.color_141418));
            if (pullRefreshRecyclerView != null) {
                pullRefreshRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_141418));
            }
        } else {
            setBackgroundColor(getResources().getColor(R.color.video_details_list_item_background_color_white_mode));
            if (pullRefreshRecyclerView != null) {
                pullRefreshRecyclerView.setBackgroundColor(getResources().getColor(R.color.video_details_list_item_background_color_white_mode));
            }
        }

    }
}
