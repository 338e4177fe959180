/*
 * Shows a channel's hot-topic list in a pull-to-refresh recycler view, fading the title in as the
 * header scrolls away. onCreate builds the views and adapter, wires item clicks, scrolling and a
 * sticky event subscription, reads the channel id from the launching intent, and then starts a
 * load whose result arrives through HotTopicCallback. The callback either fills the adapter or
 * shows an empty state, and posts a map of topic join counts on StickyEventBus. Refresh events
 * observed on that bus are applied to the adapter until the activity is destroyed.
 */
package com.tencent.news.ui.hottopic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.channel.data.ChannelDataManager;
import app.rx.StickyEventBus;
import app.textsize.TextResizeBroadcastManager;
import app.topic.refresh.BaseTopicRefreshEvent;
import app.topic.refresh.HotTopicRefreshEvent;
import app.topic.report.HotTopicBossReporter;
import app.hottopic.data.HotTopicListDataProvider;
import app.hottopic.list.HotTopicAdapter;
import app.hottopic.list.HotTopicItem;
import app.hottopic.list.HotTopicItemDivider;
import app.topic.report2.TopicNavigator;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 热点话题列表页面
 */
public class HotTopicListActivity extends BaseActivity {
    public static final String HOT_TOPICS_LIST = "hotTopics";
    public RelativeLayout rootLayout;
    public TitleBarType1 titleBar;
    public PullRefreshRecyclerFrameLayout listLayout;
    public String channelId;
    public String channelName;
    /**
     * Running sum of vertical scroll deltas; it is compared against scrollThreshold to set the
     * title and header alpha.
     */
    public float scrollOffset = 0;
    public float scrollThreshold;
    public HotTopicAdapter adapter;

    public TextResizeReceiver textResizeReceiver;
    @Override
    public void onCreate(Bundle bundle) {
        // The order is required: initView creates the adapter that initListener and
        // registerReceivers use, and initChannelData sets channelId before showLoading starts the
        // load that needs it.
        super.onCreate(bundle);
        setContentView(R.layout.layout_daily_hot_detail);
        initView();
        initListener();
        registerReceivers();
        initChannelData();
        showLoading();
    }

    private void initView() {
        rootLayout = findViewById(R.id.daily_hot_detail_root);
        titleBar = findViewById(R.id.daily_hot_detail_title_bar);
        titleBar.hideBottomDivider();
        titleBar.bringToFront();
        titleBar.setTitleText(getTitleText());
        createAdapter();
        listLayout = findViewById(R.id.daily_hot_detail_list_view);
        listLayout.getPullRefreshRecyclerView().setAdapter(adapter);
        listLayout.getPullRefreshRecyclerView().addItemDecoration(new HotTopicItemDivider(this));
        // The fade distance is the header height (D140) minus the title bar height and the
        // immersive offset. For example, 420 − 150 − 60 gives 210 px of scrolling before the title
        // bar is fully styled.
        scrollThreshold = getResources().getDimension(R.dimen.D140) - getResources().getDimension(R.dimen.titlebar_layout_height) - ImmersiveHelper.immersiveOffset;
    }

    private void initListener() {

        // Only rows of the hot-topic item layout that carry a HotTopicItem react: the topic
        // aggregate page is opened first, then the click is reported.
        adapter.onItemClick((holder, viewData) -> {
            //点击热点话题跳转
            int type = holder.getItemViewType();
            if (type == R.layout.item_layout_hot_topic_list && viewData instanceof HotTopicItem) {
                HotTopicItem item = (HotTopicItem) viewData;
                TopicItem topicItem = item.topicItem;
                HotTopicListActivity context = this;
                TopicNavigator.openTopicAggregate(topicItem, context);
                openTopic(item, context);
            }
        });

        listLayout.getPullRefreshRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Alpha grows in step with the offset: with a 210 threshold, 105 px of scrolling
                // gives 0.5 for both the title and the header. At or past the threshold, the
                // opaque title bar style takes over.
                scrollOffset += dy;
                float alpha = scrollOffset / scrollThreshold;
                //在header显示的时候设置标题栏样式和透明度
                if (scrollOffset < scrollThreshold) {
                    showWhiteTitleBar();
                    titleBar.setTitleAlpha(alpha);
                    adapter.setHeaderAlpha(alpha);
                } else if (scrollOffset >= scrollThreshold) {
                    updateTitleBarStyle();
                }
            }
        });

        // bindUntilEvent ends the subscription on DESTROY, so events stop reaching the adapter.
        // Each event refreshes the adapter against a cloned copy of its current list data.
        StickyEventBus.getInstance().observe(BaseTopicRefreshEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Action1<BaseTopicRefreshEvent>) baseTopicRefreshEvent -> {
            baseTopicRefreshEvent.refresh(adapter, adapter.cloneListData());
        });
    }


    public HotTopicCallback createCallback() {
        return new HotTopicCallback(this);
    }

    /**
     * HotTopicCallback.onHeaderInfo forwards header data here; the body is empty, so that data has
     * no effect in this class.
     */
    public void onEventReceived(String bgColor, String title, String titleColor, String tips) {

    }

    public void loadHotTopics() {
        HotTopicListDataProvider.getInstance().loadData(createCallback(), channelId);
    }


    public void initChannelData() {
        // The channel name falls back to an empty string when ChannelDataManager has no entry for
        // the id. In that case the title keeps getTitleText, while the adapter title is still set,
        // even when empty.
        listLayout.showState(3);
        Intent intent = getIntent();
        channelId = intent.getStringExtra("com.tencent_news_detail_chlid");
        ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(channelId);
        channelName = channelInfo == null ? "" : channelInfo.getChannelName();
        if (!TextUtils.isEmpty(channelName) && titleBar != null) {
            titleBar.setTitleText(channelName + " · 热门话题");
        }

        if (adapter != null) {
            adapter.setTitle(channelName);
        }
    }

    public String getTitleText() {
        return "热门话题";
    }

    public void createAdapter() {
        adapter = new HotTopicAdapter();
    }

    public void registerReceivers() {
        registerTextResizeReceiver();
    }

    private void registerTextResizeReceiver() {
        // The receiver is built around the adapter, so the adapter must already exist; it is
        // unregistered in onDestroy.
        textResizeReceiver = new TextResizeReceiver(adapter);
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTextResizeReceiver();
    }

    public void unregisterTextResizeReceiver() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Theme changes are skipped when ThemeManager.hasCurrentThemeTag is false for rootLayout.
        // Otherwise the title bar is restyled, rows are rebound through notifyDataSetChanged, and
        // the background is reset.
        if (!ThemeManager.hasCurrentThemeTag(rootLayout)) {
            return;
        }

        if (titleBar != null) {
            titleBar.applyStyle();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ThemeManager.getInstance().setViewBackgroundColor(this, rootLayout, R.color.global_list_item_background_color);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    /**
     * Holds the activity only through a WeakReference, so a pending load does not keep a destroyed
     * activity alive. If the activity was null at construction or has since been collected, every
     * callback returns without doing anything.
     */
    public static class HotTopicCallback implements HotTopicListDataProvider.HotTopicListCallback {

        public WeakReference<HotTopicListActivity> activityRef;

        public HotTopicCallback(HotTopicListActivity activity) {
            if (activity != null) {
                activityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void onTopicListLoaded(List<TopicItem> itemList, String bgColor) {
            if (activityRef == null) {
                return;
            }
            HotTopicListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.adapter != null) {
                // An empty list restores the opaque title bar and shows state 2. A non-empty list
                // switches to the white back button, shows state 0, and hands the background color
                // and items to the adapter.
                if (CollectionUtils2.isEmpty(itemList)) {
                    //无数据的时候恢复标题栏样式
                    activity.updateTitleBarStyle();
                    activity.listLayout.showState(2);
                } else {
                    //有数据的时候切换为白色返回按钮的标题栏
                    activity.showWhiteTitleBar();
                    activity.listLayout.showState(0);
                    activity.adapter.setBgColor(bgColor);
                    activity.adapter.setItems(itemList).build();
                }
                postTopicCounts(itemList);
            } else {
                //无适配器时恢复标题栏样式
                activity.updateTitleBarStyle();
                activity.listLayout.showState(2);
            }
        }

        @Override
        public void onHeaderInfo(String bgColor, String title, String titleColor, String tips) {
            if (activityRef == null) {
                return;
            }
            HotTopicListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onEventReceived(bgColor, title, titleColor, tips);
        }

        /**
         * Null topics are skipped, and a repeated tpid keeps the join count of its last
         * occurrence. Nothing is posted for an empty or null list.
         */
        private void postTopicCounts(List<TopicItem> topicList) {
            if (CollectionUtils2.isEmpty(topicList)) {
                return;
            }
            HashMap<String, Integer> counts = new HashMap<String, Integer>();
            for (TopicItem topicItem : topicList) {
                if (topicItem == null) {
                    continue;
                }
                counts.put(topicItem.getTpid(), topicItem.tpjoincount);
            }
            StickyEventBus.getInstance().post(new HotTopicRefreshEvent(counts));
        }
    }

    public void openTopic(HotTopicItem hotTopicItem, Context context) {
        HotTopicBossReporter.reportHotTopicClick(hotTopicItem.topicItem, channelId, channelName, "hotTopic");
    }
    /**
     * Sets the title bar to fully opaque with a divider; the back button image depends on whether
     * the default theme is active.
     */
    private void updateTitleBarStyle() {
        titleBar.setTitleAlpha(1.0f);
        if (themeSettingsHelper.isDefaultTheme()) {
            titleBar.setBackBtnBackground(R.drawable.titlebar_back_btn);
        } else {
            titleBar.setBackBtnBackground(R.drawable.titlebar_back_white_btn);
        }
        titleBar.showBottomDivider();
    }

    private void showLoading() {
        if (listLayout != null) {
            listLayout.showState(3);
            // Retry reruns showLoading, which sets the same state again and starts a fresh load.
            listLayout.setRetryButtonClickedListener(view -> {
                showLoading();
                ClickReporter.getInstance().report(view);
            });
        }
        loadHotTopics();
    }

    public void showWhiteTitleBar() {
        titleBar.hideBottomDivider();
        titleBar.setBackBtnBackground(R.drawable.titlebar_back_white_btn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ClickReporter is notified before dispatch and again afterward with the dispatch result,
        // so it sees both the touch and whether it was consumed.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean result = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
