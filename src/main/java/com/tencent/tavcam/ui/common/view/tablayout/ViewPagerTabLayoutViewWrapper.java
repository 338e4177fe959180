/*
 * Adapts a ViewPager to the tab wrapper interface by forwarding each call to the pager and its
 * PagerAdapter, using tab indexes directly as page indexes.
 */
package com.tencent.tavcam.ui.common.view.tablayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * wrapper for ViewPager
 */
public class ViewPagerTabLayoutViewWrapper implements ITabLayoutViewWrapper<PagerAdapter> {

    /**
     * Must be set before any method is called, since each method dereferences it; the no-argument
     * constructor leaves it null.
     */
    public ViewPager mViewPager;

    public ViewPagerTabLayoutViewWrapper() {
    }

    public ViewPagerTabLayoutViewWrapper(@NonNull ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // No adapter means zero tabs.
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    @Override
    public int getCurrentTab() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setCurrentTab(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void setCurrentTab(int index, boolean smoothScroll) {
        mViewPager.setCurrentItem(index, smoothScroll);
    }

    @Override
    public CharSequence getPageTitle(int index) {
        PagerAdapter adapter = mViewPager.getAdapter();
        // No adapter gives an empty title; otherwise the adapter's own title is returned.
        if (adapter == null) {
            return "";
        }
        return adapter.getPageTitle(index);
    }

    @Override
    public void setTabAdapter(@NonNull PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void addOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        // OnTabChangedListener is a ViewPager.OnPageChangeListener, so the pager calls it directly
        // and can hold several such listeners.
        mViewPager.addOnPageChangeListener(onTabChangedListener);
    }

    @Override
    public void removeOnTabChangedLisntener(OnTabChangedListener onTabChangedListener) {
        mViewPager.removeOnPageChangeListener(onTabChangedListener);
    }
}
