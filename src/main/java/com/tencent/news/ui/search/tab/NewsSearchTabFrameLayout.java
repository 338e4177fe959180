/*
 * Hosts the search result tabs: a tab bar above a view pager whose pages come from a pager
 * adapter, plus a no-result panel that can take the pager's place. attachFragmentManager must run
 * first: it builds the adapter once, loads the tab list from the tab config under a fresh
 * searchId, and subscribes to tab events scoped to that searchId. Tab bar clicks and pager swipes
 * drive each other, and fromTabClick makes sure a tab-bar switch is reported as "click" and not
 * again as "scroll". onSearchKeyword drops the session's cached presenters and web views, pushes
 * the query into the adapter and shows the pager, while reset tears the adapter and subscription
 * down.
 */
package com.tencent.news.ui.search.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.resultpage.NewsSearchFrameLayout;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.InterceptionViewSlideWrapper;
import com.tencent.news.ui.view.ViewPagerEx;

import app.rx.StickyEventBus;
import app.player.tips.SubscriptionHolder;
import app.news.channel.page.FragmentManagerProvider;
import app.privatro.view.SearchPresenterCache;
import app.privatro.view.SearchTabPagerAdapter;
import app.privatro.config.PrivaTroTabConfig;
import app.timeline.PerfTracer;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import app.search.cardcache.WebViewCache;
import search.tab.event.SearchTabEvent;
import search.tab.event.SearchTabUtils;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索tab结果页面的FrameLayout，包含tab栏以及搜索结果卡列表
 *
 */
public class NewsSearchTabFrameLayout extends FrameLayout {
    /**
     * 当前显示的是第几个tab
     */
    public int pageIndex = 0;
    /**
     * Shown in place of the pager by showNoResult and hidden again by showPager.
     */
    public NewsSearchFrameLayout noResultFrameLayout;
    public View tabView;
    public SearchTabBar tabBar;
    public View topDivider;
    public ViewPagerEx viewPager;
    public InterceptionViewSlideWrapper interceptionWrapper;
    /**
     * Null until attachFragmentManager runs and again after reset, so every use checks it first.
     */
    @Nullable
    public SearchTabPagerAdapter pagerAdapter;
    public ThemeManager themeHelper;
    /**
     * Current time in milliseconds as text, set by resetSearchState; it keys the presenter cache
     * and filters incoming tab events by their secType.
     */
    public String searchId;
    /**
     * resetSearchState clears and refills this instance in place, and reloadTabs hands the same
     * instance to the adapter and the tab bar.
     */
    public List<SearchTabInfo> tabList = new ArrayList<>();;
    /**
     * Set by a tab bar click only when the target page differs from the current one;
     * onPageSelected reads it to skip the scroll report, then clears it.
     */
    public boolean fromTabClick = false;
    /**
     * Static, so it is shared by every instance and the first-draw trace fires at most once per
     * process.
     */
    public static boolean firstDrawReported = false;

    private final SubscriptionHolder tabEventSubscription = new SubscriptionHolder();

    public NewsSearchTabFrameLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public NewsSearchTabFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewsSearchTabFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors; it inflates the layout into this view, looks up the
     * children, themes the tab bar and only then binds listeners, which need tabBar and viewPager
     * to be set.
     */
    private void initViews() {
        themeHelper = ThemeManager.getInstance();
        FrameLayout.inflate(getContext(), R.layout.news_search_tab_frame_layout, this);
        noResultFrameLayout = findViewById(R.id.news_search_tab_no_result_frame_layout);
        tabView = findViewById(R.id.news_search_tab_view);
        topDivider = findViewById(R.id.search_page_top_divider);
        tabBar = findViewById(R.id.news_search_channel_bar);
        tabBar.refreshTheme(getContext());
        viewPager = findViewById(R.id.news_search_view_page);
        bindListeners();
    }

    private void bindListeners() {
        tabBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onSelected(int currentSelectIndex) {
                reportTabClick(currentSelectIndex, "click");
                // Example: on page 0 a click on tab 2 sets this to true, so the following
                // onPageSelected(2) skips its "scroll" report; a click on the current tab leaves
                // it false.
                fromTabClick = currentSelectIndex != viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentSelectIndex, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                onPageSwitched();
                refreshTabState();

                if (!fromTabClick) {
                    reportTabClick(position, "scroll");
                }
                fromTabClick = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional offset so the indicator follows the finger between tabs.
                tabBar.onIndicatorScroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Re-applies the focus and selected state once the pager settles after a drag or
                // fling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    refreshTabState();
                }
            }
        });
    }

    private void reportTabClick(int currentSelectIndex, String type) {
        // Ignores indexes past the end, e.g. index 3 with three tabs, and null entries, so nothing
        // is reported for them.
        if (CollectionUtils2.isEmpty(tabList) || currentSelectIndex >= tabList.size()) {
            return;
        }
        SearchTabInfo tabInfo = tabList.get(currentSelectIndex);
        if (tabInfo != null) {
            BossSearchHelper.reportTabClick(tabInfo, currentSelectIndex, type);
        }
    }

    /**
     * The adapter must exist before reloadTabs so the tab list reaches it; the subscription then
     * lets other code switch tabs through SearchTabEvent.
     */
    public void attachFragmentManager(@Nullable FragmentManagerProvider pageManagerProvider) {
        initPagerAdapter(pageManagerProvider);
        reloadTabs();

        tabEventSubscription.subscribe(SearchTabEvent.class, new Action1<SearchTabEvent>() {
            @Override
            public void call(SearchTabEvent event) {
                // Only events whose secType equals this layout's current searchId and that carry a
                // tabId are handled.
                if (event == null || TextUtils.isEmpty(event.secType) || !event.secType.equals(searchId)
                        || TextUtils.isEmpty(event.tabId)) {
                    return;
                }
                // If the tab exists and the adapter has that page, the pager switches without
                // animation; otherwise, including when the adapter is null, the event's own
                // callback runs instead.
                int index = SearchTabUtils.indexOfSecType(tabList, event.tabId);
                if (index != -1 && pagerAdapter != null && index < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(index, false);
                } else {
                    event.data.call();
                }
            }
        });
    }

    public void onSearchKeyword(String query) {
        applySearchKeyword(query);
        showPager();
    }

    public void setInterceptionViewSlideWrapper(InterceptionViewSlideWrapper wrapper) {
        this.interceptionWrapper = wrapper;
    }

    public void setViewPagerPageIndex(int index) {
        this.pageIndex = index;
    }

    /**
     * Builds the adapter only on the first call; without a provider or its manager it falls back
     * to the host activity's support FragmentManager, which needs the context to be a
     * FragmentActivity for the cast to succeed.
     */
    private void initPagerAdapter(@Nullable FragmentManagerProvider pageManagerProvider) {
        if (pagerAdapter != null) {
            return;
        }
        FragmentManager fragmentManager = pageManagerProvider != null ? pageManagerProvider.getFragmentManager() : null;
        if (fragmentManager == null) {
            fragmentManager = ((FragmentActivity) this.getContext()).getSupportFragmentManager();
        }
        pagerAdapter = new SearchTabPagerAdapter(fragmentManager);
        // Keeps up to three pages on each side of the current one alive while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    public void applyTheme() {
        // Does nothing unless the view carries the current theme tag.
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
        themeHelper.setViewBackgroundColor(getContext(), this, R.color.global_list_item_background_color);
        themeHelper.setViewBackgroundColorForMode(topDivider, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
        tabBar.refreshTheme(getContext());
        noResultFrameLayout.applyTheme();
    }

    public ChannelBarBase getChannelBar() {
        return this.tabBar;
    }

    /**
     * Clears the presenters cached under the current searchId before the adapter receives the
     * query with that same id, then re-selects pageIndex so the current page reloads.
     */
    private void applySearchKeyword(String query) {
        // 删除上一个缓存
        SearchPresenterCache.getInstance().removePresenters(searchId);
        // 清空WebViewCache
        WebViewCache.getInstance().clear();

        if (pagerAdapter != null) {
            pagerAdapter.setQueryAndPresenterId(query, searchId);
            pagerAdapter.notifyDataSetChanged();
        }

        viewPager.setCurrentItem(pageIndex, false);
        onPageSwitched();
    }

    private void resetSearchState() {
        // A millisecond timestamp, so every reloadTabs starts a new id for presenters and tab
        // events.
        this.searchId = System.currentTimeMillis() + "";
        tabList.clear();
        tabList.addAll(PrivaTroTabConfig.getSearchTabList());
    }

    /**
     * Moves the bar's focus background and selected state to pageIndex, then re-applies the theme
     * colours through applyDefaultState.
     */
    private void refreshTabState() {
        tabBar.setFocusByImageViewBg(pageIndex);
        tabBar.setSelectedState(pageIndex);
        tabBar.applyDefaultState();
    }

    private void onPageSwitched() {
    }

    /**
     * Starts a new search session: new searchId and tab list, pushed into the adapter and the tab
     * bar, with the selection state posted to the bar's message queue so it is applied on a later
     * UI turn, after the channel refresh above.
     */
    private void reloadTabs() {
        resetSearchState();
        if (pagerAdapter != null) {
            pagerAdapter.setTabInfos(tabList);
            pagerAdapter.notifyDataSetChanged();
        }
        tabBar.setDataList(tabList);
        tabBar.refreshChannels();
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                if (NewsSearchTabFrameLayout.this.tabBar != null) {
                    refreshTabState();
                }
            }
        });
    }

    /**
     * Falls back to "content" when no tab is found at pageIndex, e.g. before the tab list is
     * loaded.
     */
    public String getCurrentTabId() {
        SearchTabInfo tabInfo = CollectionUtils2.get(tabList, pageIndex);
        if (tabInfo != null) {
            return tabInfo.tabId;
        }
        return "content";
    }

    public NewsSearchFrameLayout getNoResultFrameLayout() {
        return this.noResultFrameLayout;
    }

    public void showNoResult() {
        noResultFrameLayout.setVisibility(View.VISIBLE);
        noResultFrameLayout.setShowingStatus(0);
        // INVISIBLE rather than GONE keeps the pager's layout space while the panel is shown.
        viewPager.setVisibility(View.INVISIBLE);
    }

    /**
     * A later attachFragmentManager builds a new adapter because pagerAdapter is null again.
     */
    public void reset() {
        this.pageIndex = 0;
        // tabList and searchId are kept. Only the adapter, the sticky tab event and its
        // subscription, and this session's presenters are dropped.
        this.pagerAdapter = null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        StickyEventBus.getInstance().removeStickyEvent(SearchTabEvent.class);
        tabEventSubscription.unsubscribe();
        SearchPresenterCache.getInstance().removePresenters(searchId);
    }

    /**
     * Re-applies the selected tab to pageIndex because that index may have changed while the pager
     * was hidden.
     */
    public void showPager() {
        viewPager.setVisibility(View.VISIBLE);
        tabBar.setSelectedState(pageIndex);
        noResultFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!firstDrawReported) {
            PerfTracer.getInstance().trace(PerfTracer.PERF_FIRST_DRAW, "HomeSearchFrameLayout firstDraw", true);
        }
        firstDrawReported = true;
    }

    private void setInterceptionEnabled(boolean enable) {
        if (interceptionWrapper != null) {
            interceptionWrapper.setSlideEnabled(enable);
        }
    }
}
