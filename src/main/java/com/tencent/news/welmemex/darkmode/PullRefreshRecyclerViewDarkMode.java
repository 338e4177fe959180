/*
 * Pull-to-refresh list that takes its theme helper from the shared ThemeManager, paints its
 * background from one fixed color resource and prefers a module-supplied loading bar as its
 * footer. The theme helper is reassigned before the parent applies pull-refresh theming.
 */
package com.tencent.news.welmemex.darkmode;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.newslist.R;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.LoadAndRetryBar;

import app.util.ThemeManager;
import app.channel.module.ModuleHolder;

public class PullRefreshRecyclerViewDarkMode extends PullRefreshRecyclerView {
    public PullRefreshRecyclerViewDarkMode(Context context) {
        super(context);
    }

    public PullRefreshRecyclerViewDarkMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThemeHelper();
    }

    public PullRefreshRecyclerViewDarkMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThemeHelper();
    }

    private void initThemeHelper() {
        themeHelper = ThemeManager.getInstance();
    }

    @Override
    public void applyPullRefreshViewTheme() {
        // Reassigned on every theming pass, so the parent's theming always runs against the shared
        // ThemeManager, including for views built with the one-argument constructor, which never
        // calls initThemeHelper.
        initThemeHelper();
        super.applyPullRefreshViewTheme();
    }

    @Override
    public void applyBgColor() {
        // The background uses the same color resource whatever the mode. The footer then re-themes
        // itself, which is skipped while no footer exists.
        themeHelper.setViewBackgroundColor(mContext, this, R.color.video_details_list_item_background_color_white_mode);
        if (getFootView() != null) {
            getFootView().applyBarTheme();
        }
    }

    @Override
    public LoadAndRetryBar createFooterView() {
        // The parent's footer is built only when ModuleHolder returns null.
        LoadAndRetryBar ret = ModuleHolder.getInstance().createLoadBar(0, mContext, mFooterType);
        if (ret != null) {
            return ret;
        }
        return super.createFooterView();
    }

}
