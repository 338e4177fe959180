package com.tencent.tavcam.ui.common.view.tablayout;

import androidx.annotation.NonNull;

/**
 * common interface for tab-able views such as ViewPager and TabRecyclerView
 *
 * @param <A> corresponde to the ViewAdapter (e.g. PagerAdapter of ViewPager)
 */
public interface ITabLayoutViewWrapper<A>
{

    /**
     * Number of tabs. For a list-based view this is not the number of items.
     */
    int getCount();

    int getCurrentTab();

    void setCurrentTab(int position);

    void setCurrentTab(int position,boolean smoothScroll);

    CharSequence getPageTitle(int position);

    void setTabAdapter(@NonNull A adapter);

    void addOnTabChangedListener(@NonNull OnTabChangedListener listener);

    void removeOnTabChangedLisntener(@NonNull OnTabChangedListener listener);

}
