/*
 * Screen listing the day's hot search words in a pull-refresh list, under a title bar whose title
 * fades in as the list scrolls. onCreate reads the scheme source, builds the adapter and list,
 * starts the fetch, and then wires the click and scroll listeners. The fetch result arrives
 * through ListLoadCallback, which holds the activity weakly and either fills the adapter or sets a
 * list state. A tapped word opens its topic when it has one. Otherwise a configured jump type
 * decides between the news detail page and the search result page, and each path reports a session
 * event.
 */
package com.tencent.news.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;

import search.guide.SearchGuideAdapter;
import search.guide.model.DailyHotDetailItem;
import search.follow.FollowParams;
import search.dailyhot.SearchDailyHotDataProvider;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.list.cell.DividerItemDecoration;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.report2.ItemExposeReporter;
import app.activity.hierarchy.ActivityHierarchyManager;
import app.valtalio.BossReportBuilder;
import app.topic.report2.TopicNavigator;
import report.api.click.ClickReporter;
import rx.functions.Action2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 查看每日热点详情页
 */
public class DailyHotDetailActivity extends NavActivity {

    /**
     * Source tag passed to the data provider with each fetch.
     */
    public static final String PAGE_FROM = "moreHotDetail";
    public RelativeLayout rootLayout;

    public DailyHotTitleBar titleBar;

    public PullRefreshRecyclerFrameLayout listView;

    public SearchGuideAdapter adapter;

    /**
     * Running sum of vertical scroll deltas, compared with scrollThreshold in handleScroll.
     */
    public float scrollOffset = 0f;

    /**
     * The D180 dimension minus the title bar height minus the immersive offset, set in initView;
     * for example, 180, 48 and 24 pixels give a threshold of 108.
     */
    public float scrollThreshold;

    /**
     *  只有从DailyHotDetailActivity跳转到NewsSearchResultListActivity, 才会updated
     */
    public boolean searchLaunched = false;

    // ----------------------------------------------------------------
    //  activity lifecycle
    // ----------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setCreatePendingTransition, which reads mSchemeFrom to choose the
        // transition.
        getIntentData();
        setCreatePendingTransition();
        setContentView(R.layout.layout_daily_hot_detail);
        // initView creates the adapter that initListener registers its click handler on, so this
        // order is required.
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Restyling happens only when ThemeManager reports the current theme tag on rootLayout.
        if (!ThemeManager.hasCurrentThemeTag(rootLayout)) {
            return;
        }
        if (titleBar != null) {
            titleBar.applyStyle();
            // A zero delta reapplies the title style for the current scrollOffset without changing
            // it.
            handleScroll(0, 0);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ThemeManager.getInstance().setViewBackgroundColor(this, rootLayout, R.color.global_list_item_background_color);
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
    }

    @Override
    public void setCreatePendingTransition() {
        // A scheme source opens the page with the none animation for both enter and exit.
        if (hasSchemeFrom()) {
            overridePendingTransition(R.anim.none, R.anim.none);
        } else {
            super.setCreatePendingTransition();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back quits only when hasKeyDown is set; otherwise the key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && hasKeyDown) {
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called before dispatch and again after it with the handled result, so it
        // sees both phases of each event.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean isTouched = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, isTouched, false);
        return isTouched;
    }

    // ----------------------------------------------------------------
    //  private method
    // ----------------------------------------------------------------

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSchemeFrom = intent.getStringExtra("scheme_from");
            // A missing extra is normalized to an empty string, so hasSchemeFrom returns false.
            if (mSchemeFrom == null) {
                mSchemeFrom = "";
            }
        }
    }

    private boolean hasSchemeFrom() {
        return mSchemeFrom != null && mSchemeFrom.length() > 0;
    }

    private void initView() {
        rootLayout = findViewById(R.id.daily_hot_detail_root);

        titleBar = findViewById(R.id.daily_hot_detail_title_bar);
        titleBar.setTitleText("今日热点");
        titleBar.hideBottomDivider();
        titleBar.bringToFront();

        adapter = new SearchGuideAdapter();

        listView = findViewById(R.id.daily_hot_detail_list_view);
        listView.getPullRefreshRecyclerView().addItemDecoration(new DividerItemDecoration(this));
        listView.getPullRefreshRecyclerView().setAdapter(adapter);
        // The fetch starts here, before the scroll threshold is computed; its results arrive
        // through ListLoadCallback.
        loadDailyHot();

        if (hasSchemeFrom()) {
            // With a scheme source, the title bar also shows a reference back view labeled with
            // that source.
            titleBar.setTitle(mSchemeFrom);
        }

        // 滚动距离
        scrollThreshold = getResources().getDimension(R.dimen.D180)
                - getResources().getDimension(R.dimen.titlebar_layout_height)
                - ImmersiveHelper.immersiveOffset;
    }

    private void initListener()
    {
        // Handles taps only on daily-hot rows whose data is a DailyHotDetailItem; a topic entry
        // takes priority over both jump types.
        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>()
        {
            @Override
            public void call(BaseViewHolder holder, CellDataHolder cellViewHolder)
            {
                if(holder.getItemViewType() == R.layout.layout_daily_hot_detail_item_view && cellViewHolder instanceof DailyHotDetailItem)
                {
                    DailyHotDetailItem dailyHotDetailItem = (DailyHotDetailItem) cellViewHolder;

                    if (openTopicDetail(dailyHotDetailItem)){
                        return;
                    }

                    //是否去新闻详情页
                    if (CommonValuesHelper.getDailyHotJumpType() == 1) {
                        // Detail path: opens the item's news detail page with the current expose
                        // channel and row position, then reports click_daily_detail with title, id
                        // and index.
                        Item item = dailyHotDetailItem.listener.item;
                        String currentChannel = ItemExposeReporter.currentChannel;
                        Intent intent = ListItemHelper.createDetailIntent(DailyHotDetailActivity.this, item, currentChannel, DeviceConfig.getAppName(), dailyHotDetailItem.position);
                        ListItemHelper.startActivitySafely(DailyHotDetailActivity.this, intent);

                        //上报
                        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                        properties.put("title", item.getTitle());
                        properties.put("id", item.getId());
                        properties.put("index", dailyHotDetailItem.position);
                        properties.put("from", "daily_more");
                        BossSearchHelper.reportSession("click_daily_detail", new FollowParams(properties, true));
                    } else {
                        //去搜索结果页
                        String searchKey = dailyHotDetailItem.listener.word;

                        Activity activity = ActivityHierarchyManager.getActivityFromTop(2);
                        boolean isFromSplash = false;
                        if (activity != null) {
                            try {
                                String className = activity.getClass().getSimpleName();

                                isFromSplash = className.equalsIgnoreCase("SplashActivity");
                            } catch (Throwable t) {
                            }
                        }

                        // Search path: the word is encoded into the query extra and the result
                        // page opens flagged as coming from the home search box; searchLaunched
                        // records the launch.
                        Intent intent = new Intent(DailyHotDetailActivity.this, NewsSearchResultListActivity.class);
                        intent.putExtra("news_search_query", StringUtils.encodeSearchQuery(searchKey));
                        intent.putExtra("is_from_home_page_search_box", "1");
                        startActivity(intent);
                        searchLaunched = true;

                        // The query report carries the source daily_more, the word and the row
                        // position, and is then sent as a launch_query session event.
                        BossReportBuilder reportBuilder = BossSearchHelper.reportQueryWithHolder("daily_more", dailyHotDetailItem, searchKey, "");
                        reportBuilder.log("index", dailyHotDetailItem.position);
                        BossSearchHelper.reportSession("launch_query", new FollowParams(reportBuilder.getProperties(),true));
                    }
                }
            }
        });

        // Every scroll delta feeds handleScroll, which drives the title bar fade.
        listView.getPullRefreshRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                handleScroll(dx, dy);
            }
        });
    }

    /**
     * Returns true only when the row's listener has a topic item; the topic aggregate page then
     * opens and the tap is reported with the row position and topic id.
     */
    private boolean openTopicDetail(DailyHotDetailItem dailyHotDetailItem){
        boolean hasHandle = false;
        SearchDailyHotListView.HotWordItem listener = dailyHotDetailItem.listener;
        int position = dailyHotDetailItem.position;
        if (listener != null){
            TopicItem topicItem = listener.topicItem;
            if (topicItem != null){
                TopicNavigator.openTopicAggregate(topicItem,this);
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("index",position);
                properties.put("tpid",topicItem.getTpid());
                BossSearchHelper.reportSession("enter_detail_topic_from_detail",new FollowParams(properties,true));
                hasHandle = true;
            }
        }
        return hasHandle;
    }

    /**
     * Example: with a threshold of 200, scrolling down 50 gives alpha 0.25, so the white bar shows
     * its title at quarter opacity and the adapter gets 0.25; once the sum reaches 200 the full
     * style applies, and upward scrolls subtract so the fade reverses.
     */
    private void handleScroll(int dx, int dy) {
        scrollOffset += dy;
        float alpha = scrollOffset / scrollThreshold;
        if (scrollOffset < scrollThreshold) {
            applyWhiteTitleBar();
            titleBar.setTitleAlpha(alpha);
            adapter.updateScrollOffset(alpha);
        } else if (scrollOffset >= scrollThreshold) {
            applyTitleStyle();
        }
    }

    private void loadDailyHot() {
        // Sets list state 3 before the fetch; onResult later sets another state whenever the
        // activity is still alive.
        listView.showState(3);
        SearchDailyHotDataProvider.getInstance().fetch(new ListLoadCallback(this), PAGE_FROM);
    }

    private void applyWhiteTitleBar() {
        titleBar.hideBottomDivider();
        titleBar.setBackBtnBackground(R.drawable.titlebar_back_white_btn);
    }

    /**
     * Full title style: opaque title, bottom divider, and a back button drawable chosen by night
     * mode.
     */
    private void applyTitleStyle() {
        titleBar.setTitleAlpha(1f);
        if (themeSettingsHelper.isNightMode()) {
            titleBar.setBackBtnBackground(R.drawable.titlebar_back_btn);
        } else {
            titleBar.setBackBtnBackground(R.drawable.titlebar_back_white_btn);
        }
        titleBar.showBottomDivider();
    }

    /**
     * Holds the activity only through a WeakReference, so a pending fetch does not keep it
     * reachable; a null activity leaves activityRef null and makes onResult do nothing.
     */
    public static class ListLoadCallback implements SearchDailyHotDataProvider.ResultCallback {

        public WeakReference<DailyHotDetailActivity> activityRef;

        public ListLoadCallback(DailyHotDetailActivity activity) {
            if (activity != null) {
                activityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void onResult(List<SearchDailyHotListView.HotWordItem> list) {
            if (activityRef == null) {
                return;
            }
            DailyHotDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.adapter != null) {
                // An empty list sets state 1 with the full title style; a non-empty list sets
                // state 0, keeps the white bar and builds the adapter items.
                if (CollectionUtils2.isEmpty(list)) {
                    activity.applyTitleStyle();
                    activity.listView.showState(1);
                } else {
                    activity.applyWhiteTitleBar();
                    activity.listView.showState(0);
                    activity.adapter.setHotList(list)
                            .buildItems();
                }
            } else {
                // Without an adapter, state 2 is shown with the full title style.
                activity.applyTitleStyle();
                activity.listView.showState(2);
            }
        }
    }
}
