/*
 * Shows one channel's articles as a paged list and hands all loading to RssHistoryPresenter.
 * onCreate sets pageTag and reads the arguments. onCreateView then builds the views, presenter,
 * adapter, listeners and receivers once and asks for the first page. The presenter calls back into
 * setAdapterData, addAdapterData and the inherited show and footer methods. Tapping a row opens a
 * detail intent and sends a read broadcast on the action built from pageTag, which this fragment's
 * own NewsHadReadReceiver listens on. Receivers registered in onCreateView are released in
 * onDestroy.
 */
package cp.subscribe.rss;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.Nullable;

import app.cp.focus.CpReporter;
import app.news.list.bottombar.ListStateFragment;
import app.video.host.VideoDetailHost;
import app.core.lib.util.DeviceConfig;
import app.device.BroadcastUtil;
import app.textsize.TextResizeBroadcastManager;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.report2.RssMediaReport;
import report.api.exposure.PageExposureReporter;
import report.api.click.ClickReporter;

import java.util.List;

public class RssHistoryFragment extends ListStateFragment implements
        RssContract.RssListView, RefreshCommentNumBroadcastReceiver.CommentCountListener,
        RecyclerViewAdapterEx.OnBindDataListener<Item> {

    /**
     * Cached after the first onCreateView, so later calls reuse it and skip every init step,
     * including the first-page request.
     */
    public View rootView;

    /**
     * 所属的 Activity
     */
    public VideoDetailHost parentListener;

    /**
     * Null until onCreateView runs, which is why applyTheme and clearState check it first.
     */
    public RssChannelView adapter;
    public NewsHadReadReceiver newsHadReadReceiver;
    /**
     * Passed to every presenter request started by this fragment, except refreshIfSelected.
     */
    public String guestBaseTabId;
    public RssHistoryPresenter presenter;
    public RefreshCommentNumBroadcastReceiver refreshCommentNumReceiver;

    // The page's launch arguments (see getIntentData) and its name.
    public int loadingErrorType;
    public String omChannelId;
    public String channelId;
    /**
     * Compared with the host's selected position to decide whether this page is showing, which
     * gates exposure reports in onDataBind.
     */
    public int position;
    public int headMaxScroll;
    /**
     * Set in onCreate. Receiver registration, read broadcasts and detail intents all build their
     * action from it, so onCreate has to run before onCreateView.
     */
    public String pageTag;

    /**
     * Needs channelId from initData and recyclerView from initView, so onCreateView calls it after
     * both.
     */
    private void initAdapter() {
        adapter = new RssChannelView(getActivity(), channelId);
        adapter.setOnBindDataListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies launch arguments into the fields above, using the same keys as getIntentData. Without
     * a bundle nothing is set. A failing read is rethrown only in debug mode. In release it is
     * swallowed, and fields assigned before the failure keep their new values.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                guestBaseTabId = bundle.getString("guest_base_tab_id");
                loadingErrorType = bundle.getInt("loadingErrorType");
                omChannelId = bundle.getString("omChannelId");
                channelId = bundle.getString("com.tencent_news_detail_chlid");
                position = bundle.getInt("position");
                headMaxScroll = bundle.getInt("head_max_scroll");
            } catch (Throwable e) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private void initListener() {
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int currentFootType) {
                switch (currentFootType) {
                    // footer states 10 and 11 load the next page
                    case 10:
                    case 11:
                        // onRequestFailed forwards to RssItemsLoader.loadMore with the tab id, and
                        // results come back through onLoadSuccess with the RSS_LIST_ITEMS tag.
                        presenter.onRequestFailed(guestBaseTabId);
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });

        // scrollListener is inherited and may be null. It is attached only if it was set before
        // initListener runs.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }

        recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                openItem(position);
            }
        });

        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the first-page request with a null origin, the same call loadFirstPage
                // makes.
                presenter.onRequestSucceeded(null, guestBaseTabId);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    private void initPresenter() {
        presenter = new RssHistoryPresenter(this, omChannelId);
    }

    private void registerNewsHadReadReceiver() {
        // Made only once and reused. Its filter action is "news_had_read_broadcast" plus pageTag,
        // matching what sendReadBroadcast sends.
        if (newsHadReadReceiver == null) {
            newsHadReadReceiver = new NewsHadReadReceiver(pageTag, adapter);
        }
        IntentFilter infilter = new IntentFilter("news_had_read_broadcast" + pageTag);
        getActivity().registerReceiver(newsHadReadReceiver, infilter);
    }

    private void registerReceivers() {
        registerNewsHadReadReceiver();
        registerTextResizeReceiver();
        registerRefreshCommentReceiver();
    }

    private void registerRefreshCommentReceiver() {
        if (refreshCommentNumReceiver == null) {
            refreshCommentNumReceiver = new RefreshCommentNumBroadcastReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter("refresh.comment.number.action");
        getActivity().registerReceiver(refreshCommentNumReceiver, intentFilter);
    }

    private void registerTextResizeReceiver() {
        // Unlike the other two receivers, a new one is built on every call and replaces the field.
        textResizeReceiver = new TextResizeReceiver(adapter) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
            }
        };
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
    }

    private void loadFirstPage() {
        // The presenter shows loading and then either posts an error when offline or shows the
        // footer and starts a refresh.
        presenter.onRequestSucceeded(null, guestBaseTabId);
    }

    /**
     * 指定位置打开item
     *
     * @param position
     */
    private void openItem(int position) {
        // An invalid position or a null item leaves the tap without any effect.
        if (adapter.isItemPosValid(position)) {
            final Item item = adapter.getItem(position);
            if (item != null) {
                RssMediaReport.reportRssCellClick(getActivity(), item);
                final Intent intent = ListItemHelper.createDetailIntent(getActivity(), item, channelId, item
                        .getChlname(), position);
                // The cell-click report above has already been sent. A null intent skips the
                // activity start, the read broadcast and the two later reports.
                if (intent == null) {
                    return;
                }
                // getExtras returns a copy, so the edited bundle has to be put back on the intent.
                // The action handed to the detail page is built from pageTag, like the receiver's.
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    bundle.putString("com.tencent_news_list_item_read_broadcast", "news_had_read_broadcast"
                            + pageTag);
                    bundle.putString("activity_open_from", "RssMediaHistoryActivity");
                    bundle.putBoolean("isFromRssRecommend", false);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                // Sent after the detail page is started, and it also reaches this fragment's own
                // NewsHadReadReceiver.
                sendReadBroadcast(item, position);
                CpReporter.reportArticleClick(omChannelId, item.getId());
                BossReporter.reportCellEvent("qqnews_cell_click", channelId, item);
            }
        }
    }

    @Override
    public void addAdapterData(List<Item> list) {
        // Each item is tagged before it is appended, so next-page items carry the same context and
        // page type as the first page.
        prepareItems(list);
        adapter.appendData(list);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // applyTheme can run before onCreateView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearAdapterData() {

    }

    @Override
    public void getIntentData(Intent intent) {
        // Reads the same keys as initData. Whichever of the two runs later decides the field
        // values.
        super.getIntentData(intent);
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                guestBaseTabId = bundle.getString("guest_base_tab_id");
                loadingErrorType = bundle.getInt("loadingErrorType");
                omChannelId = bundle.getString("omChannelId");
                channelId = bundle.getString("com.tencent_news_detail_chlid");
                position = bundle.getInt("position");
                headMaxScroll = bundle.getInt("head_max_scroll");
            } catch (Throwable e) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement VideoDetailHost leaves parentListener null, so
        // isCurrentSelected stays false and no item exposure is reported.
        if (context instanceof VideoDetailHost) {
            parentListener = (VideoDetailHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageTag is the class's simple name, so every instance of this fragment shares one
        // read-broadcast action.
        pageTag = RssHistoryFragment.class.getSimpleName();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: views before the adapter, the presenter before listeners that call
        // it, and the adapter before receivers that are built around it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cp_base_fragment, container, false);
            initView(rootView);
            initPresenter();
            initAdapter();
            initListener();
            registerReceivers();
            loadFirstPage();
        }
        // Reported on every onCreateView, including ones that reuse the cached rootView.
        PageExposureReporter.report(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceivers in onCreateView.
        unregisterNewsHadReadReceiver();
        unregisterTextResizeReceiver();
        unregisterRefreshCommentReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshCommentCount(String itemId, String commentId, long count) {
        // Matches the row by item id only. commentId is not used here.
        adapter.updateCommentNum(itemId, count);
    }

    @Override
    public void setAdapterData(List<Item> list) {
        prepareItems(list);
        adapter.setData(list);
    }

    @Override
    public void clearState() {
        super.clearState();
        // Reports exposure for the rows currently in the list whenever state is cleared, as long
        // as the list and adapter exist.
        if (recyclerView != null && adapter != null) {
            ItemExposeReporter.getInstance().exposeViewGroup(recyclerView, channelId);
        }
    }

    public void refreshIfSelected() {
        // Retries only after a failed load. It reruns the first-page request with an empty tab id
        // rather than guestBaseTabId.
        if (isError()) {
            //加载失败，自动重新请求
            presenter.onRequestSucceeded(null, "");
        }
    }

    public String getHistoryTag() {
        // A null omChannelId gives "rss_history_null" through Java string concatenation.
        return "rss_history_" + omChannelId;
    }

    public void unregisterNewsHadReadReceiver() {
        if (newsHadReadReceiver != null) {
            // The null check skips the case where onCreateView never registered the receiver.
            BroadcastUtil.unregisterSafely(getActivity(), newsHadReadReceiver);
        }
    }

    public void unregisterRefreshCommentReceiver() {
        if (this.refreshCommentNumReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), this.refreshCommentNumReceiver);
        }
    }

    public void unregisterTextResizeReceiver() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    @Override
    public List<Item> getAdapterData() {
        // Called through the presenter's getListData.
        return adapter.cloneListData();
    }

    public void prepareItems(List<Item> data) {
        // A null or empty list is left alone. Otherwise every item gets the context type from
        // getContextType and a fixed page type.
        if (data != null && data.size() > 0) {
            for (Item item : data) {
                item.setContextType(getContextType());
                item.setPageType("second_timeline");
            }
        }
    }

    public void sendReadBroadcast(Item item, int position) {
        // The broadcast carries the row's adapter position, headers included. For example, list
        // position 3 with one header view is sent as "4".
        position += adapter.getHeaderViewsCount();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", item);
        bundle.putString("com.tencent_news_list_item", String.valueOf(position));
        intent.putExtras(bundle);
        // Same action as the filter in registerNewsHadReadReceiver, so this fragment's receiver
        // marks the row read.
        intent.setAction("news_had_read_broadcast" + pageTag);
        BroadcastUtil.sendPermissionBroadcast(getActivity(), intent);
    }

    @Override
    public String getPageId() {
        return "om_article";
    }

    @Override
    public String getEmptyText() {
        return "TA还没有发表过文章";
    }


    @Override
    public void onDataBind(RecyclerViewHolderEx holder, Item item, int position) {
        // Binding also happens for pages the host has not selected, and those binds must not count
        // as exposure.
        if (!isCurrentSelected()) {
            return;
        }
        reportItemExposure(item, channelId, position);
    }

    public String getContextType() {
        return "cp_news";
    }

    ///////////////////////////////////private method/////////////////////////////////////////////////////

    private boolean isCurrentSelected() {
        // Without a VideoDetailHost, a page never counts as selected.
        if (parentListener == null) {
            return false;
        }
        return position == parentListener.getSelectPosition();
    }

    private void reportItemExposure(Item item, String channelId, int position) {
        ItemExposeReporter.getInstance().newImmediateExposeRequest(item, channelId, position).send();
    }
}
