package com.tencent.tavcam.ui.common.view.tablayout;

import androidx.viewpager.widget.ViewPager;

/**
 * page change callback interface combined TabLayout and TabRecyclerView
 */
public interface OnTabChangedListener extends ViewPager.OnPageChangeListener
{

    /**
     * Tab index while scrolling is still going on.
     */
    void onTabScrolled(int position);

    /**
     * Tab index once scrolling has settled.
     */
    void onTabSelected(int position);
}
