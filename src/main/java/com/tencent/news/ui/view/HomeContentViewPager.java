package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the home page's channel contents.
 */
public class HomeContentViewPager extends ViewPagerEx {

    public HomeContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
