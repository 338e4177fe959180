/*
 * Shows one follow category's channels and topics in a pull-refresh list and loads further pages
 * from the server when the footer is clicked, appending only entries whose channel id is not
 * already listed. Counts in rows are kept current from two sources: subscription counts pushed by
 * MyFocusCache, and, in discovery mode only, read and join counts from ListWriteBackEvent on the
 * sticky event bus. Exposure reports fire as rows bind; in discovery mode they are queued until
 * setPageVisible(true) flushes them. The hasMore flag is written by the request callbacks and read
 * by canScrollInDirection. HeaderDragController is independent of the fragment's state and resizes
 * a header view while the list is at its top.
 */
package app.fans.page;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.model.pojo.topic.Response4GetUserSubAndTagList;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.cp.model.CpCategoryInfo;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.Nullable;

import app.prefs.AppPreferences;
import app.media.player.TouchInterceptor;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.news.request.SubAndTopicApi;
import app.report2.ItemExposeReporter;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.config.RequestHelper;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;
import app.rx.StickyEventBus;
import app.log.TraceLogger;
import app.textsize.TextResizeBroadcastManager;
import app.focus.cache2.MyFocusCache;
import app.follow.model.CpInfoItem;
import app.search.cardcache.topic.TopicExposureReporter;
import news.focus.category.list.CpCategoryAdapter;
import report.api.exposure.PageExposureReporter;
import report.core.api.page.base.BaseExposureFragment;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FocusCategoryFragment extends BaseExposureFragment implements ThemeManager.ThemeListener {
    private static final String TRACE_TAG = "TraceUserAction_F";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_TOPIC_ONLY = "topiconly";
    private static final String KEY_DISCOVERY = "discovery";
    /**
     * Computed once when the class loads; HeaderDragController counts a move as up or down only
     * when the finger is more than this many pixels from where it went down.
     */
    private static final int DRAG_THRESHOLD = DeviceConfig.dpToPx(5);
    public ThemeManager themeManager = ThemeManager.getInstance();

    private PullRefreshListView listView;
    private CpCategoryAdapter adapter;
    private CatSubAndTopicRequestController requestController;
    private CpCategoryInfo categoryInfo;
    private View rootView;
    private boolean topicOnly;
    private boolean discovery;
    private PullToRefreshFrameLayout pullRefreshLayout;
    private Subscription writeBackSubscription;
    /**
     * Written only by setPageVisible; while false, discovery-mode binds are queued in
     * pendingCpInfos instead of reported.
     */
    private boolean pageVisible = false;
    /**
     * Emptied in onCreate, in each onCreateView, by clearPendingCpInfos, and after
     * setPageVisible(true) reports every entry.
     */
    private List<CpInfoItem> pendingCpInfos = new ArrayList<>();
    /**
     * Starts true so canScrollInDirection allows scrolling before the first page arrives; cancel,
     * error and no-network set it false, and a successful response sets it to the inverse of
     * isOver.
     */
    private boolean hasMore = true;
    /**
     * Registered with MyFocusCache in onCreate; each pushed item is compared with every channel,
     * so the work is list size times channel count.
     */
    private MyFocusCache.SubCountListener syncSubCountListener = new MyFocusCache.SubCountListener() {
        @Override
        public void syncSubCount(List<SubSimpleItem> list) {
            // Pushes that arrive before onCreate has read the arguments or before init has built
            // the adapter are dropped, not held.
            if ((list == null) || (adapter == null) || (categoryInfo == null) || (categoryInfo.getChannels() == null)) {
                return;
            }
            boolean isUpdate = false;
            for (SubSimpleItem item : list) {
                for (CpInfo cpInfo : categoryInfo.getChannels()) {
                    // Ids are compared ignoring case here, while updateVisibleItems compares them
                    // exactly.
                    if (cpInfo.getChlid().equalsIgnoreCase(item.getId())) {
                        MyFocusCache.recordSubItem(FocusCategoryFragment.this.getClass(), item);
                        isUpdate = true;
                        // An empty subCount or a negative join count means the value was not sent,
                        // so the row keeps its current number.
                        if (!StringUtils.isEmpty(item.getSubCount())) {
                            cpInfo.setSubCount(item.getSubCount());
                        }
                        if (item.getTpJoinCount() >= 0) {
                            cpInfo.tpJoinCount = item.getTpJoinCount();
                        }
                    }
                }
            }
            // The adapter is notified once per push, and only when at least one channel matched.
            if (isUpdate) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Runs on every row bind, not on a tap. Outside discovery mode a bind while the fragment is
     * not user-visible is dropped; in discovery mode it is queued or reported depending on
     * pageVisible.
     */
    private CpCategoryAdapter.ItemBindListener cpItemClickListener = new CpCategoryAdapter.ItemBindListener() {
        @Override
        public void onItemBound(int position, CpInfo cpInfo) {
            if (!isDiscovery()) {
                if (getUserVisibleHint()) {
                    reportFocusItemClick(position, cpInfo);
                }
            } else {
                if (!isPageVisible()) {
                    CpInfoItem cpInfoItem = new CpInfoItem(cpInfo, position);
                    pendingCpInfos.add(cpInfoItem);
                    // pageVisible 为 false 时，保存起来等待可见以后再汇报。
                } else {
                    reportCpInfo(cpInfo, position);
                }
            }
        }
    };

    public FocusCategoryFragment() {
    }

    /**
     * Both topicOnly and discovery default to false.
     */
    public static FocusCategoryFragment newInstance(CpCategoryInfo channels) {
        return newInstanceWithOptions(channels, false, false);
    }

    /**
     * @param discovery : 是否是发现页的 focus列表
     */
    public static FocusCategoryFragment newInstanceWithOptions(CpCategoryInfo channels, boolean withTopicOnly, boolean discovery) {
        // The options go into the argument Bundle, which Android keeps when it re-creates the
        // fragment, and onCreate reads them back.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CHANNELS, channels);
        bundle.putBoolean(KEY_TOPIC_ONLY, withTopicOnly);
        bundle.putBoolean(KEY_DISCOVERY, discovery);
        FocusCategoryFragment fragment = new FocusCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs only from onCreateView when no root view exists yet, after onCreate has read
     * categoryInfo, topicOnly and discovery.
     */
    private void init() {
        pullRefreshLayout = (PullToRefreshFrameLayout) rootView.findViewById(R.id.focus_channel_list);
        listView = pullRefreshLayout.getPullRefreshListView();

        this.adapter = new CpCategoryAdapter(getActivity(), this.categoryInfo, this.topicOnly, this.discovery, this.cpItemClickListener);
        // The receiver made in onCreate was built before the adapter existed, so it is
        // unregistered and replaced by one bound to this adapter.
        if (textResizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
        }
        textResizeReceiver = new TextResizeReceiver(this.adapter);
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);

        listView.setAdapter(adapter);
        requestController = new CatSubAndTopicRequestController();

        // Footer types 10 and 11 request the next page; other types are not handled here.
        listView.setOnClickFootViewListener(new AbsPullRefreshListView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int type) {
                if (type == 10 || type == 11) {
                    requestController.loadCpList();
                    // Returns the connection state at click time; when offline, loadCpList has
                    // already set the footer and shown a toast.
                    return NetStatusUtils.isConnected();
                }
                return false;
            }
        });
        applyTheme();// 调用主题
    }

    @Override
    public void applyTheme() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.applyFrameLayoutTheme();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Package-private; created in onCreate, replaced in init, unregistered and set to null in
     * onDestroy.
     */
    TextResizeReceiver textResizeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager.addThemeListener(this);
        registerWriteBackListener();
        // Without arguments, categoryInfo stays null and both flags stay false.
        if (this.getArguments() != null) {
            this.categoryInfo = this.getArguments().getParcelable(KEY_CHANNELS);
            topicOnly = this.getArguments().getBoolean(KEY_TOPIC_ONLY);
            this.discovery = this.getArguments().getBoolean(KEY_DISCOVERY);
        }
        if (categoryInfo != null) {
            TraceLogger.info(TRACE_TAG, categoryInfo.catName + " 频道" + "Fragment创建");
        }

        // onCreate runs before onCreateView, so the adapter is normally still null here and init
        // later replaces this receiver.
        if (null == textResizeReceiver) {
            textResizeReceiver = new TextResizeReceiver(this.adapter);
        }
        // Exposures queued before this point are dropped rather than reported.
        pendingCpInfos.clear();
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
        MyFocusCache.getInstance().addSubCountListener(this.syncSubCountListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is destroyed, so a later call returns the same view
        // and skips init; the adapter, its loaded rows and the page counter carry over, and only
        // the queue is reset because rows will bind again.
        pendingCpInfos.clear();
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_focus_category, container, false);
            init();
        }
        // Exposure tracking is bound on each view creation, including reuse of the kept root view.
        PageExposureReporter.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        themeManager.removeThemeListener(this);
        unregisterWriteBackListener();
        if (categoryInfo != null) {
            TraceLogger.info(TRACE_TAG, categoryInfo.catName + " 频道" + "Fragment销毁");
        }
        if (textResizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
            textResizeReceiver = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Discards queued exposures without reporting them.
     */
    public void clearPendingCpInfos() {
        pendingCpInfos.clear();
    }

    /**
     * Calling again while subscribed does nothing, so onCreate cannot subscribe twice.
     */
    public void registerWriteBackListener() {
        if (null != writeBackSubscription) {
            return;
        }

        writeBackSubscription = StickyEventBus.getInstance()
                .observe(ListWriteBackEvent.class)
                .subscribe(new Action1<ListWriteBackEvent>() {
                    @Override
                    public void call(final ListWriteBackEvent event) {
                        // listView is read when the event arrives, so it is null before init;
                        // updateVisibleItems then returns early because the adapter is also still
                        // null.
                        onWriteBackEvent(FocusCategoryFragment.this, listView, event);
                    }
                });
    }

    /**
     * The next loadCpList asks for the first page again while rows already loaded stay, so
     * repeated entries are removed by filterDuplicates.
     */
    public void resetRefreshCount() {
        if (null != categoryInfo) {
            categoryInfo.currentRefreshCount = 1;
        }
    }

    public void unregisterWriteBackListener() {
        if (null != writeBackSubscription) {
            writeBackSubscription.unsubscribe();
            writeBackSubscription = null;
        }
    }

    /**
     * write back
     */
    private static void onWriteBackEvent(FocusCategoryFragment focusCategoryFragment, final PullRefreshListView listView, final ListWriteBackEvent event) {
        focusCategoryFragment.updateVisibleItems(listView, event);
    }

    /**
     * 通知可以向上或向下滑动
     */
    public boolean canScrollInDirection(int direction) {
        // A negative direction stays allowed while more pages may load or the bottom is not
        // reached; a positive one needs the first row away from the top; zero returns false. For
        // example, with hasMore false and the list at its bottom, -1 gives false. listView must
        // exist, so init has to have run.
        if (direction < 0) {
            return hasMore || !listView.isReachBottom();
        } else if (direction > 0) {
            return !listView.checkIsFirstViewTop();
        }
        return false;
    }

    /**
     * Only views currently attached to the list are updated in place; a row off screen keeps its
     * old count until its data changes another way.
     */
    private void updateVisibleItems(PullRefreshListView listView, ListWriteBackEvent event) {
        if (!discovery) {
            return;
        }
        if (adapter == null) {
            return;
        }
        final int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = listView.getChildAt(i);
            if (view != null) {
                final Object tag = view.getTag();
                if (null != tag && tag instanceof CpCategoryAdapter.ViewHolder) {
                    final CpCategoryAdapter.ViewHolder viewHolder = (CpCategoryAdapter.ViewHolder) tag;
                    // The event's text carries the channel id and is compared exactly, case
                    // included.
                    if (viewHolder.cpInfo != null && viewHolder.cpInfo.getChlid().equals(event.getText())) {
                        if (event.getActionType() == ListWriteBackEvent.ActionType.readCount) {
                            // The count is stored as a string, since readCount holds text.
                            viewHolder.cpInfo.readCount = "" + event.getCount();
                            adapter.bindReadCount(viewHolder);
                        } else if (event.getActionType() == ListWriteBackEvent.ActionType.joinCount) {
                            viewHolder.cpInfo.tpJoinCount = event.getCount();
                            adapter.bindJoinCount(viewHolder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the channel id as "news_focus_" plus the category id, giving "news_focus_12" for
     * category 12, or "news_focus_" alone with no category. A data type of 0 is reported as a
     * topic exposure, any other value as an item exposure.
     */
    private void reportFocusItemClick(int position, CpInfo cpInfo) {
        String cid = null;
        if (this.categoryInfo != null) {
            cid = this.categoryInfo.catId;
            this.categoryInfo.getName();
        } else {
            cid = "";
        }
        String channelId = "news_focus_" + cid;
        if (cpInfo.originalDataType == 0) {
            // 报点topic
            TopicItem topicItem = MediaModelConverter.cpInfo2TopicItem(cpInfo);
            ItemExposeReporter.getInstance().newTopicExposeRequest(topicItem, channelId, position, "timeline", "search_my_focus", true).report();
        } else {
            // 报点item
            Item item = MediaModelConverter.updateItemFromCpInfo(cpInfo);
            item.setPageType("timeline");
            item.setPageContextType("search_my_focus");

            ItemExposeReporter.getInstance().buildExposeRequest(item, channelId, position).report();
        }
    }

    public void setPageVisible(boolean pageVisible) {
        // Setting false only stops reporting, so later binds queue; setting true reports the queue
        // in insertion order, then empties it.
        this.pageVisible = pageVisible;
        if (this.pageVisible) {
            if (!CollectionUtils2.isEmpty(pendingCpInfos)) {
                for (CpInfoItem item : pendingCpInfos) {
                    reportCpInfo(item.info, item.position);
                }
                pendingCpInfos.clear();
            }
        }

    }

    private boolean isPageVisible() {
        return pageVisible;
    }

    private void reportCpInfo(CpInfo info, int position) {
        // Queued entries come only from discovery mode, and this check keeps reports limited to
        // it.
        if (discovery) {
            TopicExposureReporter.reportTopicExposure(info, this.categoryInfo, position);
        }
    }

    private boolean isDiscovery() {
        return this.discovery;
    }

    /**
     * 实现HttpCallback 接口
     */
    public class CatSubAndTopicRequestController implements HttpCallback {
        public CatSubAndTopicRequestController() {
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest httpReq) {
            // Cancelling also ends paging as far as canScrollInDirection is concerned.
            hasMore = false;
            FocusCategoryActivity.log("CatSubAndTopicRequestController #onHttpRecvCancelled, request: %s", httpReq);
        }

        @Override
        public void onHttpRecvError(HttpRequest httpReq, HttpCode errCode, String msg) {
            hasMore = false;
            FocusCategoryActivity.log("CatSubAndTopicRequestController #onHttpRecvError, request: %s, code: %s, msg: %s", httpReq, errCode, msg);
            // With rows already shown, an error is only logged and the list is left as it is; the
            // toast appears only when the list is empty.
            if (adapter != null && adapter.getCount() > 0) {
                return;
            }
            TipsToast2.getInstance().showGatedTips(msg);
        }

        @Override
        public void onHttpRecvOK(HttpRequest httpReq, Object data) {
            // Responses with any other tag are ignored, leaving hasMore and the footer unchanged.
            if ((null == httpReq) || !HttpTagDispatch.HttpTag.TAG_CP_LIST.equals(httpReq.getTag())) {
                return;
            }
            FocusCategoryActivity.log("CatSubAndTopicRequestController #onHttpRecvOK, request: %s", httpReq);
            if (null != data && data instanceof Response4GetUserSubAndTagList) {
                Response4GetUserSubAndTagList localData = (Response4GetUserSubAndTagList) data;
                if (localData.ret == 0) {
                    if (localData.data != null) {
                        // If data is null, hasMore keeps its earlier value.
                        hasMore = !localData.data.isOver;
                    }
                    // An empty page sets the same footer state as a final page, and the page
                    // counter is not advanced.
                    if (localData.data == null || localData.data.isZeroCount()) {
                        listView.setFootViewAddMore(true, false, false);
                        return;
                    }
                    // New entries go into the channel list held by the adapter's category info, in
                    // place, after repeated channel ids are removed, so the adapter shows them
                    // after the notify.
                    final List<CpInfo> cpInfos2 = MediaModelConverter.cpTagList2CpInfos(localData.data);
                    List<CpInfo> cInfos = adapter.getCategoryInfo().getChannels();
                    filterDuplicates(cInfos, cpInfos2);
                    cInfos.addAll(cpInfos2);
                    adapter.notifyDataSetChanged();
                    final String message = String.format(Locale.CHINA, "CatSubAndTopicRequestController #onHttpRecvOK：%s频道，refresh = %d，当前列表共 %d 项", categoryInfo.catName, categoryInfo.currentRefreshCount, adapter.getCount());
                    FocusCategoryActivity.log(message);
                    if (DeviceConfig.isDebugMode() && AppPreferences.isTopicDebugEnabled()) {
                        TipsToast2.getInstance().showGatedTips(message);
                    }
                    // Advanced only after a non-empty success; after resetRefreshCount sets it to
                    // 1, the first success makes it 2 and the next request asks for "2".
                    ++categoryInfo.currentRefreshCount;
                    if (!localData.data.isOver) {
                        listView.setFootViewAddMore(true, true, false);
                    } else {
                        listView.setFootViewAddMore(true, false, false);
                    }
                } else {
                    // A non-zero ret gets a toast and its own footer state; hasMore and the page
                    // counter are left unchanged.
                    TipsToast2.getInstance().showDefaultTips("数据拉取失败");

                    listView.setFootViewAddMore(true, true, true);
                }
            }
        }

        /**
         * Sends the category id, the page counter as a decimal string and the topic-only flag,
         * with this controller as the callback.
         */
        public void loadCpList() {
            if (NetStatusUtils.isConnected()) {
                RequestHelper.executeRequest(SubAndTopicApi.getCatSubAndTopic(categoryInfo.catId, "" + categoryInfo.currentRefreshCount, topicOnly), this);
            } else {
                // Offline, nothing is sent: paging is marked as over, a toast is shown, and the
                // footer gets its no-network state.
                hasMore = false;

                TipsToast2.getInstance().showDefaultTips(getResources().getString(com.tencent.R.string.string_http_data_nonet));
                if (listView != null) {
                    listView.setFootViewAddMore(false, true, true);
                }
            }
        }

        /**
         * Removes from the new batch each entry whose channel id already appears in the current
         * list, and leaves the current list as it is. With current ids A and B and new ids A and
         * C, only C remains to append. Repeats inside the new batch itself are kept.
         */
        private List<CpInfo> filterDuplicates(List<CpInfo> cInfos, List<CpInfo> props) {
            List<CpInfo> duplicates = new ArrayList<>();
            for (CpInfo removeInfo : props) {
                for (CpInfo temp : cInfos) {
                    if (temp.chlid.equals(removeInfo.chlid)) {
                        duplicates.add(removeInfo);
                    }
                }
            }

            if (duplicates.size() > 0) {
                // The removed objects are the same references collected above, so removeAll finds
                // them.
                props.removeAll(duplicates);
                String tip = String.format(Locale.CHINA, "CatSubAndTopicRequestController #distinctFilter, 新数据包含 %d 项重复，removedData: %s", duplicates.size(), describeCpList(duplicates));
                FocusCategoryActivity.log(tip);
                if (DeviceConfig.isDebugMode() && AppPreferences.isTopicDebugEnabled()) {
                    TipsToast2.getInstance().showGatedTips(tip);
                }
            }
            return duplicates;
        }

        /**
         * Builds text such as {chlid:a,chlname:x},{chlid:b,chlname:y} for the log; a null or empty
         * list gives an empty string.
         */
        private String describeCpList(List<CpInfo> list) {
            StringBuilder builder = new StringBuilder("");
            if (list != null) {
                for (Iterator<CpInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                    final CpInfo info = iterator.next();
                    builder.append('{')
                            .append("chlid:").append(info.getChlid()).append(',')
                            .append("chlname:").append(info.getChlname()).append('}');
                    if (iterator.hasNext()) {
                        builder.append(',');
                    }
                }
            }
            return builder.toString();
        }
    }

    /**
     * Intercepts touches on the list so that, at scroll top, dragging down grows the header toward
     * its measured height and dragging up shrinks it back; releasing mid-drag snaps it open or
     * closed with an animation. Call bind once per list and header pair.
     */
    public static class HeaderDragController {
        private static final int STATE_DRAGGING = 1;
        private static final int STATE_COLLAPSED = 2;
        private static final int STATE_EXPANDED = 3;
        private PullRefreshListView listView;
        private View headerView;
        //header的最大高度，用于下拉状态
        private int maxHeight;
        //header的最小高度
        private int minHeight = 1;
        private float startTouchY;
        private float lastTouchY;
        /**
         * The header starts collapsed; bind shrinks it to minHeight after its first layout.
         */
        private int state = STATE_COLLAPSED;

        //header的当前高度
        private int currentHeight;
        private ValueAnimator heightAnimator;

        public void bind(PullRefreshListView plistView, final View pheaderView) {
            this.listView = plistView;
            this.headerView = pheaderView;
            // The first layout gives the header's natural height, kept as maxHeight; the listener
            // then removes itself so later layouts, including those caused by dragging, leave
            // maxHeight unchanged.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    maxHeight = headerView.getHeight();
                    setClampedHeight(minHeight);
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            listView.setListViewTouchEventHandler(new TouchInterceptor() {

                @Override
                public boolean onInterceptTouch(MotionEvent ev, boolean listScrollAtTop) {
                    switch (ev.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Start points are recorded only when the list is at its top;
                            // otherwise the values from the last drag remain.
                            if (listScrollAtTop) {
                                startTouchY = ev.getY();
                                lastTouchY = startTouchY;
                                if (state == STATE_EXPANDED) {
                                    currentHeight = maxHeight;
                                } else {
                                    currentHeight = minHeight;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (listScrollAtTop) {
                                // The height follows each move's own offset, while direction is
                                // judged from the total distance since the down event. Adding a
                                // float to the int truncates, so 1 plus 2.7 gives 3.
                                final float offsetY = ev.getY() - lastTouchY;
                                lastTouchY = ev.getY();
                                currentHeight += offsetY;
                                // Returning true consumes the move while the header grows; on
                                // reaching maxHeight the header is marked expanded and false hands
                                // later moves back to the list.
                                if (isDraggingDown(ev) && state != STATE_EXPANDED) {
                                    state = STATE_DRAGGING;
                                    setClampedHeight(currentHeight);
                                    if (currentHeight >= maxHeight) {
                                        state = STATE_EXPANDED;
                                        currentHeight = maxHeight;
                                        return false;
                                    }
                                    return true;
                                } else if (isDraggingUp(ev) && state != STATE_COLLAPSED) {
                                    state = STATE_DRAGGING;
                                    setClampedHeight(currentHeight);
                                    if (currentHeight <= minHeight) {
                                        state = STATE_COLLAPSED;
                                        currentHeight = minHeight;
                                        return false;
                                    }
                                    return true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Only a release during a drag animates, and listScrollAtTop is not
                            // checked here. A release more than the threshold below the start
                            // point expands; anything else collapses. With maxHeight 300 and the
                            // header at 180, an expand animates from 180 to 300 over 200 ms.
                            if (state == STATE_DRAGGING) {
                                if (isDraggingDown(ev)) {
                                    heightAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, maxHeight).setDuration(200);
                                    state = STATE_EXPANDED;
                                    currentHeight = maxHeight;
                                } else {
                                    heightAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, minHeight).setDuration(200);
                                    state = STATE_COLLAPSED;
                                    currentHeight = minHeight;
                                }
                                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        headerView.getLayoutParams().height = (int) animation.getAnimatedValue();
                                        headerView.requestLayout();
                                    }
                                });
                                heightAnimator.start();
                            }
                            break;
                        default:
                            break;
                    }
                    // Any event not consumed above goes on to the list.
                    return false;
                }

                @Override
                public boolean onTouchEvent2(MotionEvent ev, boolean listScrollAtTop) {
                    return false;
                }
            });
        }

        //是否向下拉动

        private boolean isDraggingDown(MotionEvent ev) {
            // View y grows downward, so a positive difference means the finger moved down. If the
            // threshold is 10 px, a start at 100 and a finger at 112 counts as down.
            return ev.getY() - startTouchY > DRAG_THRESHOLD;
        }

        //是否向上拉动

        private boolean isDraggingUp(MotionEvent ev) {
            return startTouchY - ev.getY() > DRAG_THRESHOLD;
        }

        /**
         * Keeps the height within minHeight and maxHeight, with the minimum applied last; if
         * maxHeight is still 0, a request of 50 becomes 0 and then 1.
         */
        private void setClampedHeight(int height) {
            height = Math.min(height, maxHeight);
            height = height < minHeight ? minHeight : height;
            headerView.getLayoutParams().height = height;
            headerView.requestLayout();
        }
    }

    /**
     * Takes the same options as newInstanceWithOptions and builds the fragment the same way.
     */
    public static FocusCategoryFragment newInstance(CpCategoryInfo channels, boolean withTopicOnly, boolean discovery) {
        return newInstanceWithOptions(channels, withTopicOnly, discovery);
    }

    /**
     * Whether the page shows its list from the first row, so the pager may take the pull. In select
     * mode the page counts as shown once selected, before it is reported visible.
     */
    public boolean isPageVisible(boolean selectMode) {
        // canScrollInDirection(1) is false only when the first row is at the top. For example,
        // with selectMode false, pageVisible true and the list at its top, this gives true. It
        // needs listView, so the view must have been created.
        return (selectMode || isPageVisible()) && !canScrollInDirection(1);
    }
}
