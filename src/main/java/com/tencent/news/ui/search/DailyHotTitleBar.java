/*
 * Title bar for the daily hot page that overrides the background when the style is applied and can
 * show a scheme title beside a reference back view.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

/**
 * 今日热点页面使用的自定义 TitleBar
 */
public class DailyHotTitleBar extends TitleBarType1 {

    public DailyHotTitleBar(Context context) {
        super(context);
    }

    public DailyHotTitleBar(Context context, AttributeSet atrs) {
        super(context, atrs);
    }

    public DailyHotTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        // The bar itself takes titleBarBgColor while the inner titleBarLayout is made transparent,
        // so only the outer color shows.
        themeManager.setViewBackgroundColor(context, this, titleBarBgColor);
        themeManager.setViewBackgroundColor(context, titleBarLayout, R.color.transparent);
    }

    public void setTitle(String text) {
        // The reference back view is created on first use and reused by later calls.
        if (referenceBackView == null) {
            referenceBackView = titleBarHelper.createReferenceBackView();
        }
        showReferenceBackForScheme(text, null);
    }
}
