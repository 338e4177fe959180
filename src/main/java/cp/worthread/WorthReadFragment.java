/*
 * Hosts a pull-to-refresh list of news items backed by WorthReadAdapter and a
 * RssListPresenterImpl, passing data and reload requests between them. Launch arguments are read
 * in onCreate, before the view exists, so initPresenter already sees omChannelId, uin and the page
 * type. onCreateView builds everything once, keeps the root, and follows a fixed order: views,
 * presenter, adapter, listeners, broadcast receivers, then the first load. Tapping an item opens a
 * detail page and broadcasts a read event on an action ending in logTag, which this fragment's own
 * receiver listens on. All three receivers are removed in onDestroy.
 */
package cp.worthread;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.my.UserCenterView2;

import androidx.annotation.Nullable;

import cp.subscribe.rss.RssContract;
import app.news.list.bottombar.ListStateFragment;
import app.cp.focus.CpReporter;
import app.util.BossStat;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.device.BroadcastUtil;
import app.report2.RssMediaReport;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.textsize.TextResizeBroadcastManager;
import app.video.host.VideoDetailHost;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.util.List;
import java.util.Properties;

/**
 * 值得点/值得兴趣fragment
 */

public class WorthReadFragment extends ListStateFragment implements RssContract.RssListView, RefreshCommentNumBroadcastReceiver.CommentCountListener,
        RecyclerViewAdapterEx.OnBindDataListener<Item> {
    public WorthReadAdapter adapter;
    public String guestBaseTabId;
    /**
     * Holds the view creation time in milliseconds; onDestroyView overwrites it with the elapsed
     * time before reporting.
     */
    public long startTime;
    public View root;
    public String uin;

    public RssListPresenterImpl presenter;

    // The page's launch arguments (see getIntentData) and its names.
    public int loadingErrorType;
    public String omChannelId;
    public String channel;
    public int position;
    public int headMaxScroll;
    public String logTag;

    /**
     * When true, the presenter gets an empty channel id and uin, and isCurrentTabSelected may also
     * consult UserCenterView2.
     */
    public boolean isWorthReadPage = false;

    public static final String KEY_PAGE_TYPE = "worth_read_page_type";

    public static final String KEY_UIN = "cp_worth_read_uin";


    @Override
    public void doRefresh() {
        refreshData();
    }

    @Override
    public List<Item> getAdapterData() {
        return adapter.cloneListData();
    }

    @Override
    public void setAdapterData(List<Item> data) {
        // Each item gets its context and page type before the adapter sees it; addAdapterData does
        // the same for appended pages.
        setItemContext(data);
        adapter.setData(data);
    }

    @Override
    public void addAdapterData(List<Item> data) {
        setItemContext(data);
        adapter.appendData(data);
    }

    @Override
    public void clearAdapterData() {
    }

    @Override
    public void refreshCommentCount(String topicId, String replyId, long replyCount) {
        adapter.updateCommentNum(topicId, replyCount);
    }

    public void reloadIfVisible() {
        // Reloads only from an error state, through the same presenter call as refreshData but
        // without showing loading.
        if (isError()) {
            presenter.onRequestSucceeded(null, guestBaseTabId);
        }
    }

    @Override
    public void updateEmptyView() {
        // Needs the activity for the theme call. The empty view's layout params must be
        // FrameLayout params for the margin cast below.
        if (getActivity() == null) {
            return;
        }
        View emptyView = refreshLayout.getEmptyView();
        if (emptyView != null) {
            View image = emptyView.findViewById(R.id.empty_img);
            TextView text = (TextView) emptyView.findViewById(R.id.empty_text_notice);
            TextView btn = (TextView) emptyView.findViewById(R.id.empty_btn);
            if (image != null) {
                // Fetches the theme helper lazily if it has not been set.
                if (themeSettingsHelper == null) {
                    themeSettingsHelper = ThemeManager.getInstance();
                }
                themeSettingsHelper.setViewBackgroundResource(getActivity(), image, getEmptyImageRes());
                image.setVisibility(View.VISIBLE);
            }
            if (text != null) {
                text.setText(getEmptyText());
                text.setVisibility(View.VISIBLE);
            }
            if (btn != null) {
                // The empty state shows only image and text, so any button is hidden.
                btn.setVisibility(View.GONE);
            }
            ((FrameLayout.LayoutParams) emptyView.getLayoutParams()).setMargins(0, 0, 0, getEmptyTextMarginBottom());
        }
    }

    @Override
    public void getIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Reads the same keys as initData. In debug builds a read error is rethrown; otherwise it
        // is swallowed and fields keep their earlier values. guestBaseTabId falls back to
        // "guest_all" when absent.
        if (bundle != null) {
            try {
                loadingErrorType = bundle.getInt("loadingErrorType");
                omChannelId = bundle.getString("omChannelId");
                uin = bundle.getString(KEY_UIN);
                isWorthReadPage = bundle.getBoolean(KEY_PAGE_TYPE);
                channel = bundle.getString("com.tencent_news_detail_chlid");
                position = bundle.getInt("position");
                headMaxScroll = bundle.getInt("head_max_scroll");
                guestBaseTabId = bundle.getString("guest_base_tab_id", "guest_all");
            } catch (Throwable e) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.cp_base_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A VideoDetailHost activity becomes the source of the selected tab position used by
        // isCurrentTabSelected.
        if (context instanceof VideoDetailHost) {
            selectPositionProvider = (VideoDetailHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLogTag also reads the arguments, so they are in place before onCreateView creates
        // the presenter.
        initLogTag();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        // root is kept across view recreation, so setup and the first load run once per fragment
        // instance. Later calls only reset startTime and report page exposure again.
        if (root == null) {
            root = inflater.inflate(getLayoutResID(), container, false);
            initView(root);
            initPresenter();
            // The adapter must exist before initReceivers, because the read and text-resize
            // receivers are built around it. initListener and initReceivers also need the views
            // set up by initView.
            initAdapter();
            initListener();
            initReceivers();
            refreshData();
        }
        PageExposureReporter.report(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are registered once in onCreateView and removed here, matching the single
        // setup guarded by root.
        unregisterNewsReadReceiver();
        unregisterTextResizeReceiver();
        unregisterCommentNumReceiver();
    }

    @Override
    public void onDestroyView() {
        try {
            // startTime becomes the elapsed milliseconds: a view created at 1000 and destroyed at
            // 4000 gives useTime 3000. Reporting failures are only printed, so super.onDestroyView
            // still runs.
            startTime = System.currentTimeMillis() - startTime;
            //打点
            Properties properties = new PropertiesSafeWrapper();
            properties.put("useTime", startTime);
            BossStat.trackCustomEvent(mContext, "boss_worth_read_use_pts_time", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Redraws the rows with the new theme. adapter is null before the first onCreateView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        onPageShown();
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Exposure of visible rows is reported only once the list and adapter exist.
        if (recyclerView != null && adapter != null) {
            ItemExposeReporter.getInstance().reportVisibleItems(recyclerView, channel);
        }
    }

    private void initPresenter() {
        // The worth-read page loads with an empty channel id and uin; other pages pass the values
        // read from the arguments.
        if (isWorthReadPage) {
            presenter = new RssListPresenterImpl(this, "", isWorthReadPage, "");
        } else {
            presenter = new RssListPresenterImpl(this, omChannelId, isWorthReadPage, uin);
        }
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default; for example guestBaseTabId stays null
        // instead of "guest_all".
        if (bundle != null) {
            try {
                loadingErrorType = bundle.getInt("loadingErrorType");
                omChannelId = bundle.getString("omChannelId");
                uin = bundle.getString(KEY_UIN);
                isWorthReadPage = bundle.getBoolean(KEY_PAGE_TYPE);
                channel = bundle.getString("com.tencent_news_detail_chlid");
                position = bundle.getInt("position");
                headMaxScroll = bundle.getInt("head_max_scroll");
                guestBaseTabId = bundle.getString("guest_base_tab_id", "guest_all");
            } catch (Throwable e) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void initLogTag() {
        logTag = WorthReadFragment.class.getSimpleName();
        initData();
    }

    public String getHistoryAction() {
        // omChannelId "123" gives "rss_history_123", and a null id gives "rss_history_null".
        return "rss_history_" + omChannelId;
    }

    @Override
    public String getPageId() {
        return "guest_all";
    }


    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_view_for_worth_read;
    }

    @Override
    public String getEmptyText() {
        return "点赞是种智慧";
    }

    public String getChannel() {
        return channel;
    }

    public String getContextType() {
        return "cp_worth_read_page";
    }

    /**
     * 初始化 分发器
     */
    public void initAdapter() {
        // isWorthReadPage is passed as the adapter's isHobby flag.
        adapter = new WorthReadAdapter(getActivity(), channel, isWorthReadPage);
        adapter.setOnBindDataListener(this);
        recyclerView.setAdapter(adapter);
    }


    public boolean isCurrentTabSelected() {
        // With a host provider, its position decides. Without one, UserCenterView2's selection is
        // used only on the worth-read page. Every other case counts as not selected.
        if (selectPositionProvider != null) {
            if (position == selectPositionProvider.getSelectPosition()) {
                return true;
            }
        } else if (UserCenterView2.sInstance != null && isWorthReadPage) {
            if (position == UserCenterView2.sInstance.get().getSelectPosition()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDataBind(RecyclerViewHolderEx holder, Item item, int position) {
        // Rows bound while another tab is selected are not reported as exposed.
        if (!isCurrentTabSelected()) {
            return;
        }
        reportItemExposure(item, channel, position);
    }

    public void initListener() {
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int buttonType) {
                // Button types 10 and 11 go to presenter.onRequestFailed and are consumed, 12
                // returns false, and any other type is consumed with no action.
                switch (buttonType) {
                    case 10:
                    case 11:
                        presenter.onRequestFailed(guestBaseTabId);
                        return true;

                    case 12:
                        return false;
                }
                return true;
            }
        });
        // scrollListener comes from outside this class and may be unset, in which case none is
        // added.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openItem(position);
            }
        });

        // Retry in the empty or error view reloads through the presenter and records the click.
        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重拉
                presenter.onRequestSucceeded(null, guestBaseTabId);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public void reportItemExposure(Item item, String chlid, int position) {
        ItemExposeReporter.getInstance().newImmediateExposeRequest(item, chlid, position).send();
    }

    /**
     * 注册接收资讯已读实现
     */
    public NewsHadReadReceiver hadReadReceiver;

    /**
     * 评论数改变
     */
    public RefreshCommentNumBroadcastReceiver commentNumReceiver;
    /**
     * 获取选中的Item
     */
    public VideoDetailHost selectPositionProvider;

    /**
     * The read receiver and the text-resize receiver capture the adapter, so this must run after
     * initAdapter.
     */
    private void initReceivers() {
        registerNewsReadReceiver();
        initTextResizeReceiver();
        registerCommentNumReceiver();
    }

    private void registerCommentNumReceiver() {
        if (commentNumReceiver == null) {
            commentNumReceiver = new RefreshCommentNumBroadcastReceiver(this);
        }
        IntentFilter filter = new IntentFilter("refresh.comment.number.action");
        // Registered on the activity, so getActivity() must be non-null here; onDestroy removes it
        // through the same activity.
        getActivity().registerReceiver(commentNumReceiver, filter);
    }

    public void unregisterTextResizeReceiver() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    public void registerNewsReadReceiver() {
        if (hadReadReceiver == null) {
            // The receiver is built with logTag and the adapter. Its action is the same string
            // that sendHadReadBroadcast sends and that openItem passes to the detail page.
            hadReadReceiver = new NewsHadReadReceiver(logTag, adapter);
        }
        IntentFilter filter = new IntentFilter("news_had_read_broadcast" + logTag);
        getActivity().registerReceiver(hadReadReceiver, filter);
    }

    public void unregisterNewsReadReceiver() {
        if (hadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), hadReadReceiver);
        }
    }

    public void initTextResizeReceiver() {
        // The override only delegates to super.
        textResizeReceiver = new TextResizeReceiver(adapter) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
            }
        };
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
    }

    public void unregisterCommentNumReceiver() {
        if (commentNumReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), commentNumReceiver);
        }
    }

    private void openItem(int position) {
        // Out-of-range positions and null items are dropped before any reporting.
        if (!adapter.isItemPosValid(position)) {
            return;
        }
        Item item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        RssMediaReport.reportArticleClick(this.getActivity(), item);
        Intent intent = ListItemHelper.createDetailIntent(getActivity(), item, channel, item.getChlname(), position);
        // Without an intent there is no navigation, no read broadcast and no click report.
        if (intent == null) {
            return;
        }
        Bundle extra = intent.getExtras();
        if (extra != null) {
            // The detail page is given logTag, the suffix this fragment listens on.
            extra.putString("com.tencent_news_list_item_read_broadcast", "news_had_read_broadcast" + logTag);
            extra.putString("activity_open_from", "RssMediaHistoryActivity");
            extra.putBoolean("isFromRssRecommend", false);
            intent.putExtras(extra);
        }
        this.startActivity(intent);
        // The read broadcast and the click reports are sent only after the detail activity has
        // been started.
        sendHadReadBroadcast(item, position);
        CpReporter.reportArticleClick(omChannelId, item.getId());
        BossReporter.reportCellEvent("qqnews_cell_click", channel, item);
    }

    public void sendHadReadBroadcast(Item item, int pos) {
        // Adds the header rows so the position matches the list: position 3 with one header sends
        // "4". The position travels as a string.
        int actualPos = pos + adapter.getHeaderViewsCount();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", item);
        bundle.putString("com.tencent_news_list_item", actualPos + "");
        intent.putExtras(bundle);
        intent.setAction("news_had_read_broadcast" + logTag);
        BroadcastUtil.sendPermissionBroadcast(getActivity(), intent);
    }

    public void setItemContext(List<Item> items) {
        // Null or empty lists are skipped; every item in a non-empty list is stamped.
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                item.setContextType(getContextType());
                item.setPageType("second_timeline");
            }
        }
    }

    public void refreshData() {
        // Before initPresenter there is no presenter and the call does nothing. Otherwise loading
        // is shown before the request is made.
        if (presenter != null) {
            showLoading();
            presenter.onRequestSucceeded(null, guestBaseTabId);
        }
    }
}
