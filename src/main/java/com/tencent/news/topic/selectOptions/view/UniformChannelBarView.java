/*
 * Hosts one indicator tab bar, either horizontal or vertical, and keeps it in step with a
 * ViewPager or a vertical pager. setViewPager registers pageChangeListener on the pager and
 * rebuilds the bar through initIndicator. initIndicator picks the bar type and colour set,
 * attaches tabChangeListener, and reapplies the stored tabs and current tab. Page scrolls move the
 * bar's indicator and page selection selects its tab. Tab changes made in the bar notify the
 * outside TabChangeListener, then go through setCurrentTab, which updates the bar and every
 * attached pager. Tabs must be set before setCurrentTab has any effect, since the index is checked
 * against them.
 */
package com.tencent.news.topic.selectOptions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.kkvideo.shortvideo.widget.VerticalViewPagerImpl;

import androidx.annotation.ColorRes;

import app.platform.base.util.CollectionUtils;
import app.util.ThemeManager;

import java.util.List;

/**
 * 统一的可管理左右滑动、上下滑动的indicator channel的view.
 */
public final class UniformChannelBarView extends FrameLayout {

    public static final String TAG = "UniformChannelBarView";

    /**
     * These are colour resource ids, not colours; setThemedColor resolves them through
     * ThemeManager.
     */
    public @ColorRes int normalTextColor;
    public @ColorRes int unselectedTextColor;
    public @ColorRes int selectedTextColor;
    public @ColorRes int highlightTextColor;

    /**
     * Kept so that a bar rebuilt by initIndicator receives the same tabs.
     */
    public List<? extends ChannelTabView.TabItem> tabs;

    public ViewPager viewPager;
    public VerticalViewPagerImpl verticalViewPager;

    /**
     * Kept so that a rebuilt bar and the pagers can be restored to the same index.
     */
    public int currentTab;

    /**
     * 可以为 {@link IndicatorChannelBarHorizontally} 或者 {@link IndicatorChannelBarVertically} .
     * 本质上是一个列表。
     */
    public AbsIndicatorChannelBar indicatorBar;

    public TabChangeListener onTabChangedListener;

    public UniformChannelBarView(Context context) {
        this(context, null);
    }

    public UniformChannelBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniformChannelBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These defaults are only stored, because no bar exists until setViewPager runs, and
        // initIndicator then replaces them with its own set.
        normalTextColor = R.color.text_color_222222;
        unselectedTextColor = R.color.color_a7a7a7;
        selectedTextColor = R.color.color_2883e9;
        highlightTextColor = R.color.text_color_ffffff;
    }

    /**
     * tab切换、点击的监听，切换时同步设置当前tab。
     */
    public ChannelTabView.OnTabChangeListener tabChangeListener = new ChannelTabView.OnTabChangeListener() {
        @Override
        public void onTabChanged(int selectIndex, int lastIndex) {
            if (null != onTabChangedListener) {
                // The bar reports (selectIndex, lastIndex), but TabChangeListener.onTabChanged
                // takes (lastIndex, selectIndex), so the order is swapped here.
                onTabChangedListener.onTabChanged(lastIndex, selectIndex);
            }
            // Runs after the outer listener, and moves the pagers to the new tab.
            setCurrentTab(selectIndex);
        }

        @Override
        public void onTabSelected(int index) {
            if (null != onTabChangedListener) {
                onTabChangedListener.onTabClicked(index);
            }
        }
    };

    /**
     * 滑动ViewPager时，调用indicatorBar的onIndicatorScrolled()方法， 并设置index切换
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (position < 0) {
                return;
            }

            // The bar exists here, because setViewPager, which registers this listener in this
            // class, always builds the bar right after.
            indicatorBar.onIndicatorScrolled(position, offset);
        }

        @Override
        public void onPageSelected(int position) {
            // This bypasses setCurrentTab, so the pager is not asked to change item again and
            // onTabChangedListener is not called from here.
            indicatorBar.selectTab(position);
            currentTab = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * 左右滑动 ViewPager.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops it from driving the new bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        this.viewPager = viewPager;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(pageChangeListener);
        }
        // Every call discards the current bar and builds a new one, even for the same pager.
        initIndicator(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * 上下滑动 ViewPager.
     */
    public void setViewPager(VerticalViewPagerImpl viewPager) {
        if (this.verticalViewPager != null) {
            this.verticalViewPager.removeOnPageChangeListener(pageChangeListener);
        }

        this.verticalViewPager = viewPager;
        if (this.verticalViewPager != null) {
            this.verticalViewPager.addOnPageChangeListener(pageChangeListener);
        }
        initIndicator(LinearLayoutManager.VERTICAL);
    }

    private void initIndicator(int orientation) {
        if (indicatorBar != null) {
            // Drop the old bar's listener and the bar itself, so the new bar does not stack over it.
            indicatorBar.setOnTabChangeListener(null);
            removeView(indicatorBar);
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            indicatorBar = new IndicatorChannelBarVertically(getContext());
            // indicatorBar is assigned before setThemedColor, so the colours reach the new bar.
            // Any colours set before setViewPager are overwritten at this point.
            setThemedColor(R.color.black,R.color.color_999999,R.color.text_color_ffffff,R.color.text_color_ffffff);
        } else {
            indicatorBar = new IndicatorChannelBarHorizontally(getContext());
            setThemedColor(R.color.text_color_222222, R.color.color_a7a7a7, R.color.color_2883e9, R.color.text_color_ffffff);
        }

        indicatorBar.setOnTabChangeListener(tabChangeListener);
        // The bar fills this view and lies on top of any children added earlier.
        addView(indicatorBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayoutManager linearLayoutManager = indicatorBar.getLayoutManager();
        if (linearLayoutManager != null) {
            linearLayoutManager.setOrientation(orientation);
        }

        // Reapplying the stored state brings the new bar back to the same tabs and selection; a
        // null tabs list leaves the bar without tabs.
        setTabs(tabs);
        setCurrentTab(currentTab);
    }

    /**
     * 设置tabs标签列表，不为空时同步设置到indicatorBar
     */
    public final boolean setTabs(List<? extends ChannelTabView.TabItem> tabs) {
        // A null list is rejected and the previous list is kept. The method returns true only when
        // the list was also passed to a bar.
        if (null == tabs) {
            return false;
        } else {
            this.tabs = tabs;
        }

        if (null != indicatorBar) {
            indicatorBar.setTabs(tabs);
            return true;
        }

        return false;
    }

    /**
     * 设置当前的TAB, 并设置indicatorBar为相对应的index
     */
    public final void setCurrentTab(int currentTab) {
        // Indices that CollectionUtils.isIndexValid rejects for tabs leave every field and view
        // unchanged.
        if (!CollectionUtils.isIndexValid(tabs, currentTab)) {
            return;
        }
        this.currentTab = currentTab;
        if (indicatorBar != null) {
            indicatorBar.setCurrentTab(currentTab);
        }
        if (viewPager != null) {
            // Passing false to ViewPager.setCurrentItem jumps to the page without a smooth scroll.
            viewPager.setCurrentItem(currentTab, false);
        }
        if (verticalViewPager != null) {
            verticalViewPager.setCurrentItem(currentTab, false);
        }
    }


    public final void setOnTabChangedListener(TabChangeListener tabChangedListener) {
        this.onTabChangedListener = tabChangedListener;
    }

    /**
     * 设置 indicatorBar的 colors.
     * @param normalTextColor 常态的字体颜色
     * @param unselectedTextColor 未被选中的颜色
     * @param selectedTextColor 被选中的颜色
     * @param highlightTextColor 高亮的颜色
     */
    public final void setThemedColor(@ColorRes int normalTextColor,
                                     @ColorRes int unselectedTextColor,
                                     @ColorRes int selectedTextColor,
                                     @ColorRes int highlightTextColor) {
        this.normalTextColor = normalTextColor;
        this.unselectedTextColor = unselectedTextColor;
        this.selectedTextColor = selectedTextColor;
        this.highlightTextColor = highlightTextColor;

        // The ids are always stored, but they reach the screen only when a bar exists.
        // initIndicator calls this method with its own ids, so call it after setViewPager.
        if (null != indicatorBar) {
            ThemeManager themeManager = ThemeManager.getInstance();
            indicatorBar.initColors(themeManager.getColor(getContext(), normalTextColor),
                    themeManager.getColor(getContext(), unselectedTextColor),
                    themeManager.getColor(getContext(), selectedTextColor),
                    themeManager.getColor(getContext(), highlightTextColor));
        }
    }

    /**
     * Receives tab events from the bar; onTabChanged gets the previous index first, then the new
     * one.
     */
    public interface TabChangeListener {
        void onTabClicked(int index);
        void onTabChanged(int lastIndex, int selectIndex);
    }
}
