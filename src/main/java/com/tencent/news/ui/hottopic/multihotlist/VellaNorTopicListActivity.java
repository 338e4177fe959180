/*
 * Screen that shows three hot topic lists, one per TAB_TYPES entry, in a pager under a collapsible
 * header. onCreate reads the channel id and entry position from the intent. initView then builds
 * the header, title bar, tab bar and pages, starts a load for every page and selects the entry
 * page. Pager scrolling moves the tab underline, and page selection drives exposure reporting. The
 * scroll frame calls back into this activity as its ScrollCallback to fade the header mask and the
 * title. pageFrames, pageAdapters and TAB_TYPES share one index per page.
 */
package com.tencent.news.ui.hottopic.multihotlist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.view.ViewPagerEx;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

import app.channel.data.ChannelDataManager;
import app.hottopic.data.HotTopicListDataProvider;
import vellanor.report.VellaNorTopicsReporter;
import vellanor.report.TopicPagerAdapter;
import vellanor.list.TopicListCellAdapter;
import vellanor.report.loader.TopicsListLoader;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class VellaNorTopicListActivity
extends BaseActivity
implements ScrollHeaderViewPager.ScrollCallback {
    /**
     * Entry position read in readIntent; it is mapped to a page index, not used directly.
     */
    public static final String INTENT_KEY_ENTRY_PAGE_POSITION = "entry_page_position";
    public static final int PAGE_COUNT = 3;
    /**
     * The order must match the tab titles set in initTabBar and the page order built in initView,
     * because all three are indexed alike.
     */
    public static final String[] TAB_TYPES = {"tv", "art", "film"};
    public String channelId;
    public ViewPagerEx contentViewPager;
    public int currentIndex;
    public VellaNorTopicHeaderView headerView;
    public VellaNorTopicTabBar tabBar;
    public VellaNorTopicScrollFrame scrollFrame;
    public View rootView;
    public TitleBarType1 titleBar;
    public TopicPagerAdapter pagerAdapter;
    public PullRefreshRecyclerFrameLayout[] pageFrames;
    public TopicListCellAdapter[] pageAdapters;

    /**
     * The order of steps matters. headerView must be found before initTitleBar and initTabBar,
     * since both use it. The pager adapter is set only after all pages are added and their loads
     * started, and the current item is set after that.
     */
    private void initView() {
        this.setContentView(R.layout.activity_multi_hot_topic_list);
        this.rootView = this.findViewById(R.id.root);
        this.headerView = (VellaNorTopicHeaderView)this.findViewById(R.id.header_view);
        this.initTitleBar();
        this.initTabBar();
        this.contentViewPager = (ViewPagerEx)this.findViewById(R.id.content_viewPager);
        this.scrollFrame = (VellaNorTopicScrollFrame)this.findViewById(R.id.scroll_content);
        // Registers this activity as the frame's ScrollCallback, so the scroll methods below
        // (scrollRate, getMaxScroll and the rest) are driven by the frame.
        this.scrollFrame.setData(this.contentViewPager, this);
        this.contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int n, float f, int n2) {
                // Passes the page position and fraction on every scroll frame so the tab underline
                // slides between tabs.
                VellaNorTopicListActivity.this.tabBar.setScrollOffset(n, f);
            }

            @Override
            public void onPageSelected(int n) {
                VellaNorTopicListActivity.this.onPageChanged(n);
            }

            @Override
            public void onPageScrollStateChanged(int n) {
            }
        });
        this.pagerAdapter = new TopicPagerAdapter();
        this.pageFrames = new PullRefreshRecyclerFrameLayout[3];
        this.pageAdapters = new TopicListCellAdapter[3];
        // Each page gets its own frame and adapter for its tab type. The recycler view is added to
        // the pager adapter and to the scroll frame in the same order, so index i means the same
        // page in both.
        for (int i = 0; i < 3; ++i) {
            this.pageFrames[i] = new PullRefreshRecyclerFrameLayout(this, false, false);
            this.pageAdapters[i] = new TopicListCellAdapter(this.channelId, TAB_TYPES[i]);
            RecyclerViewEx recyclerView = this.pageFrames[i].getPullRefreshRecyclerView();
            recyclerView.setAdapter(this.pageAdapters[i]);
            this.pagerAdapter.addPage(this.pageFrames[i]);
            this.scrollFrame.addPageView(recyclerView);
        }
        this.loadAllPages();
        this.contentViewPager.setAdapter(this.pagerAdapter);
        this.contentViewPager.setCurrentItem(this.currentIndex);
        VellaNorTopicsReporter.currentPageType = TAB_TYPES[this.currentIndex];
        // the first page gets no page-selected callback, so its exposure is reported here
        if (this.currentIndex == 0) {
            VellaNorTopicsReporter.reportPageExposure(this.channelId, TAB_TYPES[0]);
        }
    }

    private void initTabBar() {
        Object object = this.headerView;
        this.tabBar = (VellaNorTopicTabBar)((VellaNorTopicHeaderView)object).findViewById(R.id.tab_bar);
        object = new ArrayList();
        ((ArrayList)object).add("\u7535\u89c6\u5267");
        ((ArrayList)object).add("\u7efc\u827a");
        ((ArrayList)object).add("\u7535\u5f71");
        this.tabBar.setItemList((List<String>)object);
        this.tabBar.setCurrentItem(this.currentIndex);
        this.tabBar.setOnTabClickListener(new VellaNorTopicTabBar.OnTabClickListener(){

            @Override
            public void onTabClick(int n) {
                // A tab tap moves the pager with animation. The tab highlight then follows through
                // onPageScrolled and setScrollOffset.
                VellaNorTopicListActivity.this.contentViewPager.setCurrentItem(n, true);
            }
        });
    }

    /**
     * The channel name falls back to a fixed string when the channel is not found, and the same
     * name is used for the title bar and the header. changeTitleBarMode(false) and scrollRate(0)
     * start the screen with the white back button, a fully transparent title and no header mask.
     */
    private void initTitleBar() {
        this.titleBar = (TitleBarType1)this.findViewById(R.id.titleBar);
        ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(this.channelId);
        String channelName = channelInfo == null ? "\u5a31\u4e50" : channelInfo.getChannelName();
        this.titleBar.setTitleText(channelName + " \u00b7 \u70ed\u64ad\u699c");
        this.titleBar.hideBottomDivider();
        this.titleBar.bringToFront();
        this.changeTitleBarMode(false);
        this.scrollRate(0.0f);
        this.headerView.setTitleLeft(channelName);
    }

    /**
     * Starts one independent load per tab type; results may arrive in any order.
     */
    private void loadAllPages() {
        int n = 0;
        while (n < 3) {
            this.loadPage(n, this.channelId, TAB_TYPES[n]);
            ++n;
        }
    }

    /**
     * The final n is captured by the callback, so each result reaches its own page whatever order
     * the loads finish in.
     */
    private void loadPage(final int n, String channelId, String string) {
        // State 3 is shown before the request, state 2 on an empty list and state 0 once data is
        // applied.
        this.pageFrames[n].showState(3);
        this.pageFrames[n].setRetryButtonClickedListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Retry reloads all three pages, not only the one whose button was tapped.
                VellaNorTopicListActivity.this.loadAllPages();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        // A new loader is created per request. The header info callback is ignored; only the topic
        // list is used.
        TopicsListLoader loader = new TopicsListLoader();
        loader.loadTopics(new HotTopicListDataProvider.HotTopicListCallback(){

            @Override
            public void onHeaderInfo(String string, String string2, String string3, String string4) {
            }

            @Override
            public void onTopicListLoaded(List<TopicItem> list, String string) {
                // An empty or null list shows state 2 and scrolls the frame to getMaxScroll, fully
                // collapsing the header for that result.
                if (CollectionUtils2.isEmpty(list)) {
                    VellaNorTopicListActivity.this.pageFrames[n].showState(2);
                    VellaNorTopicListActivity activity = VellaNorTopicListActivity.this;
                    activity.scrollFrame.scrollTo(0, (int)activity.getMaxScroll());
                    return;
                }
                // The adapter receives the list and applies its cells before the page leaves the
                // pre-load state.
                VellaNorTopicListActivity.this.pageAdapters[n].setData(list).applyCells();
                VellaNorTopicListActivity.this.pageFrames[n].showState(0);
            }
        }, channelId, string);
    }

    /**
     * Positions outside 0..2 are ignored, so TAB_TYPES and pageAdapters are never indexed out of
     * range. A valid position updates the reporter's current page type, refreshes the adapter and
     * reports exposure.
     */
    public void onPageChanged(int n) {
        if (n < 0 || n >= 3) {
            return;
        }
        VellaNorTopicsReporter.currentPageType = TAB_TYPES[n];
        this.pageAdapters[n].notifyDataSetChanged();
        VellaNorTopicsReporter.reportPageExposure(this.channelId, TAB_TYPES[n]);
    }

    /**
     * An entry position of 1 becomes index 0 and 2 becomes index 1. Any other value, including 0
     * and 3, becomes index 0.
     */
    private void readIntent() {
        this.channelId = this.getIntent().getStringExtra("com.tencent_news_detail_chlid");
        int n = this.getIntent().getIntExtra(INTENT_KEY_ENTRY_PAGE_POSITION, 0);
        this.currentIndex = n;
        n = n == 1 || n == 2 ? --n : 0;
        this.currentIndex = n;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setViewBackgroundColor(this, this.rootView, R.color.global_list_item_background_color);
        this.headerView.applyTheme(this, themeManager);
    }

    @Override
    public void changeTitleBarMode(boolean bl) {
        Object object = this.titleBar;
        if (object != null) {
            if (bl) {
                ((BaseTitleBar)object).setTitleAlpha(1.0f);
                if (this.themeSettingsHelper.isNightMode()) {
                    this.titleBar.setBackBtnBackground(R.drawable.titlebar_back_btn);
                } else {
                    this.titleBar.setBackBtnBackground(R.drawable.titlebar_back_white_btn);
                }
            } else {
                ((BaseTitleBar)object).hideBottomDivider();
                this.titleBar.setBackBtnBackground(R.drawable.titlebar_back_white_btn);
            }
        }
        // Only in night mode, and only when the requested mode differs from the stored flag, the
        // flag is updated and immersive mode is enabled again. Repeated calls with the same value
        // do no work.
        object = ThemeManager.getInstance();
        if (((ThemeManager)object).isNightMode()) {
            boolean bl2 = this.mIsStatusBarLightMode != bl;
            if (bl2) {
                this.mIsStatusBarLightMode = bl;
                ImmersiveHelper.enableImmersiveMode(this);
            }
        }
    }

    /**
     * The click reporter sees each event before dispatch and again after, together with whether it
     * was handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean bl = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, bl, false);
        return bl;
    }

    @Override
    public void flowUpDown(boolean bl, float f) {
    }

    @Override
    public float getMaxIdentifyY() {
        return this.getMaxScroll();
    }

    /**
     * Collapsible distance equals D140 minus the title bar height minus the immersive offset.
     * getMaxIdentifyY and the empty-list case in loadPage use the same value.
     */
    @Override
    public float getMaxScroll() {
        return this.getResources().getDimensionPixelSize(R.dimen.D140) - this.getResources().getDimensionPixelSize(R.dimen.titlebar_layout_height) - ImmersiveHelper.immersiveOffset;
    }

    @Override
    public boolean isCanScroll() {
        return true;
    }

    @Override
    public void loadThemeWhenNecessary() {
        this.loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().reportConfigurationChanged(this, configuration);
    }

    /**
     * The intent must be read before initView, because initView uses channelId and currentIndex.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.readIntent();
        this.initView();
    }

    /**
     * Refreshes all three lists on return. The adapters already exist because onCreate built them.
     */
    @Override
    public void onResume() {
        super.onResume();
        int n = 0;
        while (n < 3) {
            this.pageAdapters[n].notifyDataSetChanged();
            ++n;
        }
    }

    @Override
    public void onScrollEnd() {
    }

    /**
     * The same rate drives the header mask and the title alpha, so both fade together while the
     * header collapses.
     */
    @Override
    public void scrollRate(float f) {
        this.headerView.setMaskAlpha(f);
        this.titleBar.setTitleAlpha(f);
    }

    @Override
    public void scrollToPosition(int n, int n2) {
    }

}
