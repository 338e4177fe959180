/*
 * Hosts a channel bar and a vertical pager of category fragments, and manages its loading, error
 * and content states. The constructors only inflate the layout and find the views. initAll must be
 * called afterwards to create the request controller, the adapter and the listeners, and to start
 * the first load. loadData binds cached categories at once if there are any, then asks the network
 * for fresh ones; the controller's callback passes them through handleCategories into
 * cacheCategoryIds and bindCategories. Selection is carried across rebinds through
 * pendingCategoryId. setVisibleToUser pushes visibility to the fragments. The context is cast to
 * FragmentActivity throughout.
 */
package com.tencent.news.ui.search.viewtype.discoverytopic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;
import com.tencent.news.system.Application;
import com.tencent.news.topic.selectOptions.view.UniformChannelBarView;
import com.tencent.news.ui.cp.model.CpCategoryInfo;
import com.tencent.news.ui.my.focusfans.focus.cache.AddFocusCacheObject;
import com.tencent.news.ui.view.InterceptionViewSlideWrapper;

import com.tencent.news.welmemex.shortvideo.PullListener;
import app.fans.page.FocusCategoryFragment;
import app.focus.request.FocusCategoryRequestController;
import app.focus.cache.AddFocusCache;
import app.search.cardcache.topic.CategoryPagerAdapter;
import app.search.cardcache.topic.TopicExposureReporter;
import app.common.news.ui.search.discovery.topic.controller.DiscoveryTopicRequestController;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryTopicView extends FrameLayout {
    public View layoutView;
    /**
     * Read by the adapter only when initAll creates it, so it must be set before then; it is also
     * passed to each isPageVisible check.
     */
    public boolean selectMode = false;
    public boolean dataLoadEnabled = true;
    public Context mContext;
    public UniformChannelBarView channelBar;
    public ThemeManager skinManager = null;
    public VerticalViewPager viewPager;
    public CategoryPagerAdapter adapter;
    public FocusCategoryRequestController presenter;
    /**
     * Set from page selection and recomputed in showContent; used to find the current category id
     * before a rebind.
     */
    public int selectedIndex = 0;
    /**
     * The category ids in the order last bound, parallel to the adapter pages; indexOfCategory
     * searches it.
     */
    public List<String> categoryIds = new ArrayList<>();
    /**
     * The category to select on the next bind. An empty value means keep the current category.
     * showContent clears it after use.
     */
    public String pendingCategoryId = "";
    public ContentVisibleListener contentVisibleListener;
    public InterceptionViewSlideWrapper interceptionViewSlideWrapper;
    public boolean isShown = false;
    public View loadingLayout;
    public View errorLayout;

    public interface ContentVisibleListener {
        public void onContentVisible();
    }

    public DiscoveryTopicView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public DiscoveryTopicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    public DiscoveryTopicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    /**
     * Walks every fragment in the activity's support fragment manager, not only the adapter's
     * pages, and clears the pending items of each FocusCategoryFragment.
     */
    private void refreshFragments() {
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (null == fragmentList) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (null == fragment) {
                continue;
            }
            if (fragment instanceof FocusCategoryFragment) {
                FocusCategoryFragment categoryFragment = (FocusCategoryFragment) fragment;
                categoryFragment.clearPendingCpInfos();
            }
        }
    }

    /**
     * Returns "" when the adapter has no categories or selectedIndex is out of range. Otherwise it
     * returns the id at selectedIndex in the adapter's current, pre-rebind list.
     */
    private String getCurrentCategoryId() {
        List<CpCategoryInfo> categoryInfoList = adapter.getCategories();
        if (categoryInfoList != null && selectedIndex >= 0 && selectedIndex < categoryInfoList.size()) {
            return categoryInfoList.get(selectedIndex).catId;
        }
        return "";
    }

    private void initViews() {
        skinManager = ThemeManager.getInstance();
        layoutView = LayoutInflater.from(getContext()).inflate(R.layout.news_search_discovery_topic_layout, this, true);
        viewPager = (VerticalViewPager) findViewById(R.id.focusCategoryViewPager);
        viewPager.setForceAllowInterceptTouchEvent(true);
        viewPager.setPageMargin(DeviceConfig.getDimensionPixelSize2(R.dimen.D100));
        channelBar = (UniformChannelBarView) findViewById(R.id.channel_bar_4_focus_category);
        // Links the tabs to the pager, so each switches the other without extra wiring here.
        channelBar.setViewPager(viewPager);

        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
    }

    /**
     * add adapter
     */
    private void initAdapter() {
        // The adapter gets the inverse of selectMode, so select mode turns that adapter option
        // off.
        adapter = new CategoryPagerAdapter(((FragmentActivity)mContext).getSupportFragmentManager(), dataLoadEnabled, !selectMode);
        viewPager.setAdapter(adapter);
    }

    /**
     * present data
     */
    private void initPresenter() {
        presenter = new DiscoveryTopicRequestController();
        // The callback runs for every category response. Any exception inside it is swallowed, so
        // a failure leaves the current UI as it was.
        presenter.setListener(new FocusCategoryRequestController.CategoryListener() {
            @Override
            public void onCategoriesLoaded(List<CpCategoryInfo> data) {
                // 刷新所有Fragment，其PendingCpInfos
                try {
                    // Pending items are cleared before the new categories are bound, so fragments
                    // reused by the rebind start without stale items.
                    refreshFragments();

                    handleCategories(data);
                    // Refresh counts are reset only for a real list; a null response leaves them
                    // as they were.
                    if (null != data) {
                        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                        List<Fragment> fragmentList = fragmentManager.getFragments();
                        if (null != fragmentList) {
                            for (Fragment fragment : fragmentList) {
                                if (null == fragment) {
                                    continue;
                                }

                                if (fragment instanceof FocusCategoryFragment) {
                                    ((FocusCategoryFragment)fragment).resetRefreshCount();
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * listener
     */
    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place a user swipe changes the selection that later rebinds
                // preserve.
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setPullListener(new PullListener() {
            @Override
            public boolean isPullEnabled() {
                // Pulling is allowed only while the current fragment reports itself visible for
                // the current mode. With no current fragment, the decision falls to the default
                // PullListener.
                FocusCategoryFragment currentFragment = DiscoveryTopicView.this.adapter.getCurrentFragment();
                if (null != currentFragment) {
                    return currentFragment.isPageVisible(selectMode);
                }
                return super.isPullEnabled();
            }

            @Override
            public boolean onInterceptTouch(VerticalViewPager pager, MotionEvent ev) {
                super.onInterceptTouch(pager, ev);
                FocusCategoryFragment currentFragment = DiscoveryTopicView.this.adapter.getCurrentFragment();
                // ACTION_DOWN is never intercepted, so the child still sees the start of each
                // gesture. Later events are intercepted only while the current fragment is
                // visible.
                if (null != currentFragment && ev.getAction() != MotionEvent.ACTION_DOWN) {
                    return currentFragment.isPageVisible(selectMode);
                }
                return false;
            }

            @Override
            public boolean onTouchUp(float aDpdY, float aDpdX) {
                super.onTouchUp(aDpdY, aDpdX);
                FocusCategoryFragment currentFragment = DiscoveryTopicView.this.adapter.getCurrentFragment();
                if (null != currentFragment) {
                    return currentFragment.isPageVisible(selectMode);
                }
                return false;
            }
        });

        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view restarts the full load, including the cache step and the
                // loading state.
                loadData();
                ClickReporter.getInstance().report(v);
            }
        });

    }

    public void onEmptyHook() {
    }

    /**
     * Returns true only when the cache holds a non-empty list. In that case the list is bound
     * right away, so content replaces the loading view before any network reply arrives.
     */
    private boolean loadFromCache() {
        boolean isLoadedFromCache = false;
        AddFocusCacheObject cache = (AddFocusCacheObject) AddFocusCache.getInstance().getCache();
        if (cache != null) {
            if (cache.data != null && cache.data.size() > 0) {
                isLoadedFromCache = true;
                // 缓存新的catIds
                cacheCategoryIds(cache.data);
                // 绑定data到view
                bindCategories(cache.data);
            }
        }

        return isLoadedFromCache;
    }

    /**
     * Marks only the adapter's current page visible; the other pages keep the state they already
     * had.
     */
    private void notifyCurrentFragmentVisible() {
        if (null == adapter) {
            return;
        }
        FocusCategoryFragment currentFragment = adapter.getCurrentFragment();
        if (null != currentFragment && (currentFragment instanceof FocusCategoryFragment)) {
            currentFragment.setPageVisible(true);
        }
    }

    /**
     * Hides every FocusCategoryFragment in the manager; exceptions are swallowed so that hiding
     * never throws.
     */
    private void notifyFragmentsHidden() {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (null == fragmentList) {
                return;
            }
            for (Fragment fragment : fragmentList) {
                if (null == fragment) {
                    continue;
                }
                if (fragment instanceof FocusCategoryFragment) {
                    FocusCategoryFragment categoryFragment = (FocusCategoryFragment) fragment;
                    categoryFragment.setPageVisible(false);
                }
            }
        } catch (Exception e) {

        }
    }

    private void showContent() {
        channelBar.setVisibility(View.VISIBLE);
        // Maps the pending id to its page. For example, with categoryIds [a, b, c], a pending "c"
        // gives index 2, while "x" or "" gives 0.
        selectedIndex = indexOfCategory(pendingCategoryId);
        viewPager.setCurrentItem(selectedIndex, false);
        pendingCategoryId = "";

        ViewUtils.setVisibility(viewPager, View.VISIBLE);
        if (contentVisibleListener != null) {
            contentVisibleListener.onContentVisible();
        }
        ViewUtils.setVisibility(loadingLayout, View.GONE);
        ViewUtils.setVisibility(errorLayout, View.GONE);
    }

    private void showErrorView() {
        ViewUtils.setVisibility(viewPager, View.GONE);
        ViewUtils.setVisibility(loadingLayout, View.GONE);
        ViewUtils.setVisibility(errorLayout, View.VISIBLE);
    }

    private void showLoading() {
        ViewUtils.setVisibility(viewPager, View.GONE);
        ViewUtils.setVisibility(loadingLayout, View.VISIBLE);
        ViewUtils.setVisibility(errorLayout, View.GONE);
    }

    public void setCategoryId(String id) {
        pendingCategoryId = id;
    }

    public void setInterceptionViewSlideWrapper(InterceptionViewSlideWrapper interceptionViewSlideWrapper) {
        this.interceptionViewSlideWrapper = interceptionViewSlideWrapper;
    }

    public void setOnContentViewVisible(ContentVisibleListener listener) {
        this.contentVisibleListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Needs initAll to have created the presenter and adapter first. When offline, the error and
     * toast appear after 500 ms, and only if no cache was bound; cached content stays on screen
     * otherwise.
     */
    public void loadData() {
        showLoading();
        boolean hasCache = loadFromCache();
        if (NetStatusUtils.refreshAndIsConnected()) {
            // 请求数据
            presenter.loadCategoriesRefresh(dataLoadEnabled);
        } else {
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (!hasCache) {
                        showErrorView();
                        TipsToast2.getInstance().showGatedTips(getResources().getString(R.string.string_http_data_nonet));
                    }
                }
            }, 500L);
        }
    }

    /**
     * Unlike loadData, this shows no loading state and does nothing while offline or before
     * initAll.
     */
    public void retryLoad() {
        if (null == presenter) {
            return;
        }
        if (NetStatusUtils.refreshAndIsConnected()) {
            // 请求数据
            presenter.loadCategoriesRefresh(dataLoadEnabled);
        }
    }

    /**
     * A null response shows the error only when nothing is bound yet, so cached or earlier content
     * survives a failed refresh.
     */
    private void handleCategories(List<CpCategoryInfo> data) {
        if (data == null) {
            if (adapter != null && adapter.getCount() == 0) {
                showErrorView();
            }
        } else {
            // 缓存新的catIds
            cacheCategoryIds(data);
            // 绑定data到view
            bindCategories(data);
        }
    }

    private void bindCategories(List<CpCategoryInfo> data) {
        if (data == null || adapter == null || channelBar == null) {
            return;
        }
        // Saves the current category's id before setData replaces the list, so the same category
        // is reselected. For example, with old [a, b] and index 1, the id "b" is saved; new data
        // [c, b] then gives index 1 again.
        if (StringUtils.isEmpty(pendingCategoryId)) {
            pendingCategoryId = getCurrentCategoryId();
        }
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // Public no-op hook for subclasses. It runs after the adapter has the new data and before
        // the tabs are rebuilt.
        onEmptyHook();
        channelBar.setTabs(data);
        channelBar.setCurrentTab(selectedIndex);
        showContent();
    }

    /**
     * Replaces rather than appends, so categoryIds always mirrors the latest list bound. It must
     * run before bindCategories, because showContent looks indices up here.
     */
    private void cacheCategoryIds(List<CpCategoryInfo> data) {
        if (data == null || categoryIds == null) {
            return;
        }
        if (categoryIds.size() > 0) {
            categoryIds.clear();
        }
        for (CpCategoryInfo category : data) {
            categoryIds.add(category.catId);
        }
    }

    /**
     * Returns 0 for an empty list or an unknown id, so there is always a valid first page to fall
     * back on.
     */
    private int indexOfCategory(String catId) {
        int index = 0;
        if (categoryIds == null || categoryIds.size() <= 0) {
            return index;
        }
        index = categoryIds.indexOf(catId);
        if (index == -1) {
            index = 0;
        }
        return index;
    }

    public void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setViewBackgroundColor(getContext(), layoutView, R.color.ffffff_activity_background);
        themeManager.setViewBackgroundColor(getContext(), channelBar, R.color.color_f7f7f7);
    }

    /**
     * The presenter must exist before loadData sends its request, and the adapter must exist
     * before loadFromCache binds, since bindCategories returns early on a null adapter.
     */
    public void initAll() {
        initPresenter();
        initAdapter();
        initListeners();
        loadData();
    }

    /**
     * Can be called before initAll; the adapter step is skipped and the fragment notifications
     * tolerate a null adapter.
     */
    public void setVisibleToUser(boolean isShow) {
        TopicExposureReporter.reportNothing("isShow:" + isShow);
        isShown = isShow;
        if (adapter != null) {
            // Passes the visibility flag to the adapter's lazy-load switch, so a hidden view does
            // not trigger page loading through it.
            adapter.setLazyLoad(isShow);
        }
        if (isShow) {
            notifyCurrentFragmentVisible();
        } else {
            notifyFragmentsHidden();
        }
    }
}
