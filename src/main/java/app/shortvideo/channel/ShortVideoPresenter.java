/*
 * Drives a two-column short-video channel list: it owns a cache loader, a list adapter, a scroll
 * preloader and a player controller, and feeds them from one list host view. Set-up calls must
 * come in order: setChannelInfo, then setListViewHost (which builds the adapter from the channel
 * id and list view), then setAdapter (which binds listeners, loader callbacks and the player and
 * builds the tips controller), then destroy (which uses that tips controller and registers the
 * grid and preloader). Loads start through setPageState, which hands a query type to the cache
 * loader; its data, page and error callbacks update the adapter and view states and then emit on
 * dataSubject, which refresh() and loadMore() return. onShow and onHide bracket stay-time
 * reporting, and the scroll position is saved to and restored from TempDataStore under keys 4 (top
 * offset) and 5 (first visible position) for the channel.
 */
package app.shortvideo.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.live.model.LiveChannelInfo;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.ui.ChannelPreviewActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.article.meta.ActivityRouter;
import app.bridge.RouterBridgeHolder;
import app.cache.item.NewsItemCacheManager;
import app.cache.item.TempDataStore;
import app.channel.content.AbsChannelContentView;
import app.channel.content.ChannelDebugLog;
import app.channel.content.MainChannelCacheController;
import app.channel.content.NewsChannelLog;
import app.channel.refreshtips.RefreshTipsController;
import app.launch.source.LaunchState;
import app.list.cell.ListScrollListener;
import app.media.player.GlobalState;
import app.valtalio.stay.ChannelStayTimeReporter;
import app.elravel.ElraVelUtil;
import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.ItemTypeUtils;
import app.player.detail.anim.PlayerLayoutHelper;
import app.preload.RecyclerPreloader;
import app.prefs.AppPreferences;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.rx.StickyEventBus;
import app.rx.event.EmptyEvent;
import app.shortvideo.vertical.ItemDividerDecoration;
import app.shortvideo.vertical.ProviderRegistry;
import app.shortvideo.vertical.VideoDataProvider2;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.video.channel.VideoChannelContract.ChannelDataProvider;
import app.video.channel.VideoChannelContract.ListViewHost;
import app.video.channel.VideoChannelContract.VideoChannelPresenter;
import app.video.channel.adapter.VideoChannelAdapter;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;
import g.p.l0.a.netstatus.NetStatusUtils;
import news.jump.ItemDetailJump;
import rx.subjects.BehaviorSubject;
import rx.Observable;
import rx.subjects.PublishSubject;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortVideoPresenter implements VideoChannelPresenter, ChannelDataProvider, VideoDataProvider2 {

    /**
     * Single loader for every query type; setPageState sends it requests, bindDataSubscriptions
     * installs its three callbacks, and setChannelInfo passes it the channel.
     */
    public final LiveVideoDataLoader cacheLoader = new LiveVideoDataLoader(null, "");
    public LiveChannelInfo channelInfo;
    public VideoChannelAdapter adapter;
    public IListScrollListener scrollListener;
    public RecyclerPreloader loadMoreHelper;
    public ListViewHost view;
    /**
     * A BehaviorSubject, so a subscriber joining through observePosition gets the last detail
     * index passed to prefetch right away.
     */
    public BehaviorSubject<Integer> indexSubject = BehaviorSubject.create();
    /**
     * Wall-clock and elapsed start times taken in bindPlayerState; saveOnPause falls back to them
     * when the timer pool has no "channel" timing.
     */
    public long beginTime, beginElapsedTime;
    public AbsChannelContentView pageProvider;
    public RefreshTipsController contentController;
    /**
     * Set true by the loader's error callback and false by any non-empty result or a page
     * callback; while true, an empty result skips the tips update and list animation.
     */
    public boolean restoringPosition;
    /**
     * Pending selection for a query type 3 result that arrived while the page was not resumed;
     * onResume runs it once and clears it.
     */
    public SetSelectionTask tsk;
    public NewsListPlayLogic playerController;
    /**
     * Hot subject, so subscribers from refresh() or loadMore() only receive lists emitted after
     * they subscribe; every data or page callback emits one list.
     */
    public PublishSubject<List<Item>> dataSubject = PublishSubject.create();
    public static final String TAG = "ShortVideoPresenter";

    /**
     * Connects the host's callbacks to this presenter's dispatch methods; returns without binding
     * anything when no host is set.
     */
    private void bindViewListeners() {
        if (view == null) {
            return;
        }

        view.setTopRefreshListener(this::dispatchTopRefresh)
                .setItemFilter(this::handleItemFilter)
                .setPositionViewBinder(this::dispatchPositionView)
                .setViewBinder(this::dispatchScrolled)
                .setViewCreator(this::dispatchScrollStateChanged)
                .setActionListener(this::dispatchTipsViewClick);

        view.getListView().setOnItemClickListener(ClickUtils.singleTriggerProxy(this::onItemClick, "onItemClick", null, 1500));
    }

    /**
     * Only UPDATE is handled; on it an offline tip is shown but query type 1 is still requested,
     * immediately only when the adapter is empty, and list scrolling is stopped.
     */
    private void dispatchTopRefresh(BaseContract.TopRefresh topRefresh) {
        switch (topRefresh) {
            case UPDATE:
                if (!NetStatusUtils.isConnected()) {
                    TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(com.tencent.R.string.string_net_tips_text));
                }

                setPageState(1, adapter.isEmpty());
                if (view != null) {
                    view.stopScroll();
                }
                break;
        }
    }

    /**
     * Maps host codes 9, 10 and 11 to query types 3, 5 and 6 and passes other codes unchanged;
     * code 12 opens the recommend page and returns false. A load is only requested when the
     * adapter holds data: code 10 with items calls setPageState(5, false) and returns true, with
     * no items it returns false and loads nothing.
     */
    private Boolean handleItemFilter(int code) {
        switch (code) {
            case 9: {
                code = 3;
                break;
            }
            case 10:
                code = 5;
                break;
            case 11:
                code = 6;
                break;
            case 12: {
                ElraVelUtil.jumpToRecommend(getContextOf(this), true);
                return false;
            }
        }

        if (!adapter.isEmpty()) {
            setPageState(code, false);
            return true;
        }
        return false;
    }

    /**
     * These three methods forward host scroll events to the listener from addScrollListener and
     * drop them while none is set; bindViewListeners pairs setPositionViewBinder with onScroll,
     * setViewBinder with onScrolled and setViewCreator with onScrollStateChanged.
     */
    private void dispatchPositionView(ViewGroup vg, Integer indexFirst, Integer indexLast, Integer indexCount) {
        if (getScrollListener(this) != null) {
            getScrollListener(this).onScroll(vg, indexFirst, indexLast, indexCount);
        }
    }

    private void dispatchScrollStateChanged(ViewGroup vg, Integer state) {
        if (getScrollListener(this) != null) {
            getScrollListener(this).onScrollStateChanged(vg, state);
        }
    }

    private void dispatchScrolled(ViewGroup vg, Integer dx, Integer dy) {
        if (getScrollListener(this) != null) {
            getScrollListener(this).onScrolled(vg, dx, dy);
        }
    }

    /**
     * A tips click shows status 3 and requests query type 4 immediately.
     */
    private void dispatchTipsViewClick() {
        if (view != null) {
            view.setShowingStatus(3);
        }

        setPageState(4, true);
    }

    /**
     * pos is an adapter data position; negative values are ignored.
     */
    private void onItemClick(View view, int pos) {
        if (pos < 0) {
            return;
        }

        Item item = getAdapter(this).getItemAt(pos);
        // The activity class resolved for the item picks the branch: the vertical player activity,
        // or the router for any other class.
        Class cls = ActivityRouter.getItemActivityClass(item);

        // 播放器跳转
        if (VerticalVideoVideoActivity.class == cls) {
            // The preloader learns the clicked item and prepares before the player activity
            // starts.
            if (getLoadMoreHelper(this) != null) {
                getLoadMoreHelper(this).setClickedItem(item);
                getLoadMoreHelper(this).prepareForDetail();
            }

            Intent intent = new Intent(getContextOf(this), VerticalVideoVideoActivity.class);
            Bundle bundle = new Bundle();
            // The provider key has the same "<channel id>_list" form that destroy() uses to
            // register this presenter with ProviderRegistry.
            bundle.putString("key_short_video_provider", getChannelIdOf(this) + "_list");
            bundle.putParcelable("com.tencent.news.detail", item);
            bundle.putString("com.tencent_news_detail_chlid", getChannelIdOf(this));
            bundle.putString("url", ItemTypeUtils.getItemTag(item));
            bundle.putBoolean("key_from_list", true);
            intent.putExtras(bundle);
            getContextOf(this).startActivity(intent);

            // The adapter position is converted to a filtered-list index here; prefetch converts
            // it back, scrolls the list to it and emits it on indexSubject.
            prefetch(convertPosFromAdapterOf(this, pos));
        }
        // 详情页跳转
        else {
            RouterBridgeHolder.getBridge().route(ActivityRouteKey.newsItem,
                    new ItemDetailJump(getContextOf(this), item, getChannelIdOf(this), "示例资讯", pos, ""),
                    null);
        }

        // The click is reported for both branches.
        BossReporter.reportCellEvent("qqnews_cell_click", getChannelIdOf(this), item);
    }

    /**
     * Resets the list to the top, then installs the loader callbacks; without a host nothing is
     * installed.
     */
    private void bindDataSubscriptions() {
        if (view == null) {
            return;
        }
        view.getListView().setSelectionFromTop(0, 0);

        // An error sets restoringPosition so a following empty result leaves tips and animation
        // untouched.
        cacheLoader
                .setErrorCallback((errCode, msg) -> setRestoringPositionOf(this, true))
                .setDataCallback(result -> {
                    // Results that arrive after the host is gone or the page provider is detached
                    // are dropped.
                    if (getView(this) == null || getPageProvider(this).isDetached()) {
                        return;
                    }

                    int preAdapterDataCount = getAdapter(this) == null ? 0 : getAdapter(this).getDataCount();
                    List<Item> items = result.items;
                    int cacheId = result.cacheId;
                    int queryType = result.queryType;
                    boolean hasMorePos = result.hasMoreRemote;
                    boolean empty = result.listEmpty;
                    int newSize = result.newSize;
                    int resetSize = result.resetSize;
                    String channel = result.channelId;
                    long time = result.time;

                    // Only a non-empty result ends the restoring state; an empty one keeps
                    // whatever state was set.
                    if (!empty) {
                        setRestoringPositionOf(this, false);
                    }

                    // Query type 3 restores the saved position, at once if the page is resumed,
                    // otherwise through a SetSelectionTask run by onResume.
                    if (3 == queryType) {
                        if (getPageProvider(this).isResumed()) {
                            restoreListPositionOf(this);
                        } else {
                            setPendingSelectionTaskOf(this, new SetSelectionTask(queryType));
                        }
                    } else {
                        boolean isSameGroup = NewsItemCacheManager.isSameGroup(cacheId, 0);

                        boolean isAutoReset = queryType == 1;
                        boolean isActReset = queryType == 0;
                        boolean isUserDefinedReset = queryType == 2;

                        // The channel's refresh time is saved for non-empty results of query types
                        // 0, 1 and 2, but type 1 only when cacheId is in the same group as 0. For
                        // example, a non-empty type 2 result is always saved, while a type 1
                        // result outside that group is not.
                        if (!empty && (isAutoReset || isActReset || isUserDefinedReset) &&
                                (isSameGroup || !isAutoReset)) {
                            MainChannelCacheController.saveChannelTime(getChannelIdOf(this), System.currentTimeMillis());
                        }

                        // Query type 2 drops the saved position, so a later restore falls back to
                        // the top.
                        if (isUserDefinedReset) {
                            clearSavedPositionOf(this);
                        }
                    }

                    // Types other than 1 and 3 update the tips controller and hide the top refresh
                    // state; types 1 and 3 instead have their items preprocessed for the channel.
                    if (1 != queryType && 3 != queryType) {
                        updateStatusOf(this, empty, cacheId, queryType, channel, hasMorePos, newSize, resetSize, time);
                        getView(this).setTopStatus(false, true);
                    } else {
                        ListItemHelper.preProcessList(items, getChannelIdOf(this));
                    }

                    // Only a non-empty type 0 result posts an EmptyEvent on the sticky bus.
                    if (0 == queryType && !empty) {
                        StickyEventBus.getInstance().post(new EmptyEvent());
                    }

                    TempDataStore.getInstance().put(2, getChannelIdOf(this), -1);
                    // The adapter's selection is cleared and its items replaced; the animation
                    // mode is 1 when shouldShowAnimation allows it, otherwise -1.
                    getAdapter(this)
                            .setSelectedIndex(-1)
                            .setItems(result.items)
                            .setAnimationMode(shouldShowAnimationOf(this, queryType, newSize, empty) ? 1 : -1);

                    getView(this).setShowingStatus(0);

                    // For type 1 the bottom state's first flag reflects whether new items arrived;
                    // every other type passes true. A type 1 retry that brings zero items while
                    // more remain is logged.
                    if (1 == queryType) {
                        getView(this).setBottomStatus(newSize > 0, hasMorePos, false);

                        if (newSize == 0 && hasMorePos) {
                            String msg = "上拉加载，重试后，数据仍为0（数据异常或排重问题？）";
                            NewsChannelLog.logInfo(getChannelIdOf(this), TAG, msg);

                            // The toast is only shown in debug mode with the list-debug preference
                            // on.
                            if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
                                TipsToast2.getInstance().showGatedTips(msg);
                            }
                        }
                    } else {
                        getView(this).setBottomStatus(true, hasMorePos, false);
                    }

                    // Emission comes last, after the adapter and view states are updated, so
                    // subscribers see the list already applied.
                    getDataSubject(this).onNext(items);
                })
                .setPageCallback((status, channelId) -> {
                    if (getView(this) == null) {
                        return;
                    }

                    setRestoringPositionOf(this, false);
                    if (!isLoading()) {
                        getView(this).setShowingStatus(0);
                        getView(this).setTopStatus(false, false);
                    } else {
                        getView(this).setShowingStatus(2);
                    }
                    getView(this).setBottomStatus(false, true, true);
                    getDataSubject(this).onNext(new ArrayList<>());
                });
    }


    @Override
    public LiveChannelInfo getData() {
        return channelInfo;
    }

    @Override
    public Item getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public boolean isReady() {
        return channelInfo != null && adapter != null && pageProvider != null;
    }

    @Override
    public void onHide() {
        saveListPosition();
        saveOnPause();

        if (loadMoreHelper != null) {
            loadMoreHelper.unbind();
        }

        if (view != null) {
            ListScrollListener.ChannelReporter.reportHide(view.getListView(), getChannelId());
        }
    }

    @Override
    public void onResume() {
        ChannelDebugLog.logDebug(getChannelId(), "LiveVideoPresenter onResume");
        if (tsk != null) {
            tsk.doTask();
            tsk = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onShow() {
        bindPlayerState();
        if (isBound()) {
            checkResetWhenShown(MainChannelCacheController.isChannelChanged(getChannelId(), ItemExposeReporter.currentChannel));
        }

        if (loadMoreHelper != null) {
            loadMoreHelper.bind();
        }

        if (view != null) {
            ListScrollListener.ChannelReporter.reportShow(view.getListView(), getChannelId());
        }
    }

    @Override
    public Observable<List<Item>> loadFirst() {
        return null;
    }

    @Override
    public Observable<List<Item>> refresh() {
        return dataSubject;
    }

    @Override
    public void refresh2() {
        cacheLoader.releaseCache();
        if (loadMoreHelper != null) {
            loadMoreHelper.onDestroy();
        }

        view.setTopStatus(false, true);
        ProviderRegistry.getInstance().removeProvider(getChannelId() + "_list");
        ListItemImagePreLoader.getInstance().cancelPreload(getChannelId());
    }

    @Override
    public void release() {
        if (adapter != null) {
            adapter.cancelPreload();
        }
    }

    @Override
    public NewsListPlayLogic getVideoController() {
        return playerController;
    }

    @Override
    public void destroy() {
        contentController.init();
        adapter.setChannel(getChannelId());
        ProviderRegistry.getInstance().putProvider(getChannelId() + "_list", this);
        setPageState(7, true);

        setupGridLayout();
        loadMoreHelper = new RecyclerPreloader(view.getListView(), adapter, getChannelId(), 6);
    }

    @Override
    public Observable<List<Item>> loadPrevious() {
        return null;
    }

    @Override
    public Observable<List<Item>> loadMore() {
        if (view.getListView() != null) {
            setPageState(6, false);
        }
        return dataSubject;
    }

    @Override
    public void applyTheme() {
        if (adapter != null) {
            adapter.notifyDataChanged();
        }

        if (view != null) {
            view.applyTheme();
        }
    }

    @Override
    public Observable<Integer> observePosition() {
        return indexSubject;
    }

    private Context getContext3() {
        // Needs a host with a list view; it is called during setListViewHost before the adapter
        // exists.
        return view.getListView().getContext();
    }

    /**
     * Returns a new list of the adapter's items without null entries and without articletype "501"
     * (any letter case); it is empty when the adapter has no items. Detail positions index this
     * list, while adapter positions index the full one.
     */
    private List<Item> getFilteredItems() {
        List<Item> newsList = new ArrayList<Item>();
        List<Item> items = adapter.getItems();
        if (CollectionUtils2.isEmpty(items)) {
            return newsList;
        }

        for (Item newsItem : items) {
            if (newsItem == null || "501".equalsIgnoreCase(newsItem.articletype)) {
                continue;
            }

            newsList.add(newsItem);
        }
        return newsList;
    }

    /**
     * Converts only when the filtered size differs from the adapter count, then looks up the
     * filtered item in the adapter; it falls back to pos when out of range or not found. With
     * adapter [A, X(501), B], detail position 1 is B and gives adapter index 2.
     */
    private int convertPosFromDetailToAdapter2(int pos) {
        log("->convertPosFromDetailToAdapter(" + pos + ")");
        List<Item> items = getFilteredItems();
        if (items == null || items.size() != adapter.getDataCount()) {
            if (!CollectionUtils2.isEmpty(items) && pos >= 0 && pos < items.size()) {
                Item item = items.get(pos);
                if (item != null) {
                    int index = adapter.indexOfItem(item);
                    log("convert result:" + index);
                    return index != -1 ? index : pos;
                }
            }
        }
        return pos;
    }

    /**
     * The reverse of the conversion above: it finds the first filtered item whose id matches the
     * adapter item's id, ignoring case. With adapter [A, X(501), B], position 2 gives filtered
     * index 1; when both sizes match, pos is returned unchanged.
     */
    private int convertPosFromAdapterToDetail2(int pos) {
        log("->convertPosFromAdapterToDetail(" + pos + ")");
        if (adapter == null || adapter.getDataCount() == 0) {
            return pos;
        }

        List<Item> items = getFilteredItems();
        if (items == null || items.size() != adapter.getDataCount()) {
            Item item = adapter.getItemAt(pos);
            if (item != null) {
                int count = items.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        if (items.get(i) != null && items.get(i).id.equalsIgnoreCase(item.id)) {
                            log("convert result:" + i);
                            return i;
                        }
                    }
                }
            }
        }
        return pos;
    }

    private int getPageIndex2() {
        // Uses 0 while no page provider is set.
        return pageProvider != null ? pageProvider.getPageIndex() : 0;
    }

    private Item getItemAt(int position) {
        List<Item> items = getFilteredItems();
        if (CollectionUtils2.isEmpty(items) || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void bindPlayerState() {
        // Opens the retention event with its begin time and starts the "channel" timer in
        // TimerPool; saveOnPause closes both.
        beginTime = System.currentTimeMillis();
        beginElapsedTime = SystemClock.elapsedRealtime();

        HashMap<String, String> extra = new HashMap<>();
        extra.put("begin_time", String.valueOf(beginTime));
        BossReporter.beginPendingEvent("qqnews_channel_retention", getChannelId(), extra);

        TimerPool.log("channel %s begin", getChannelId());
        ChannelStayTimeReporter timeReporter = new ChannelStayTimeReporter(getChannelId(), getPageIndex2());
        TimerPool.getInstance().startTiming("channel", (HashMap<String, String>) timeReporter.getExtraParams());
    }

    /**
     * Builds a two-span grid in which data rows take one span, so two fit per row, and headers and
     * footers take both. With 1 header, 10 items and 1 footer, getItemCount is 12: positions 1 to
     * 10 span 1, and positions 0 and 11 span 2.
     */
    private void setupGridLayout() {
        PullRefreshRecyclerView listView = view.getListView();
        GridLayoutManager lm = new GridLayoutManager(getContext3(), 2);

        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int headerCount = getAdapter(ShortVideoPresenter.this).getHeaderViewsCount();
                int footerCount = getAdapter(ShortVideoPresenter.this).getFooterViewsCount();
                int totalItemCount = getAdapter(ShortVideoPresenter.this).getItemCount();

                if (position >= headerCount && position < totalItemCount - footerCount) {
                    return 1;
                }
                return 2;
            }
        });
        listView.setLayoutManager(lm);

        ItemDividerDecoration itemDivider = new ItemDividerDecoration();
        itemDivider.setDividerColor(Color.parseColor("#00000000"));
        listView.addItemDecoration(itemDivider);
        listView.setEnableFootUp(true);
    }

    /**
     * Finishes the retention event with an end time and stops the "channel" timer. A returned
     * holder supplies full begin and duration times; without one the reporter gets only the start
     * times from bindPlayerState.
     */
    public void saveOnPause() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("end_time", String.valueOf(System.currentTimeMillis()));
        BossReporter.finishPendingEvent("qqnews_channel_retention", getChannelId(), extra);

        TimerPool.TimeHolder timeHolder = TimerPool.getInstance().stopAndGet("channel");
        if (timeHolder != null) {
            ChannelStayTimeReporter timeReporter = new ChannelStayTimeReporter(getChannelId(), getPageIndex2());
            timeReporter.setAllTimes(timeHolder.begin, timeHolder.beginBoot, timeHolder.duration, timeHolder.durationBoot);
        } else {
            ChannelStayTimeReporter timeReporter = new ChannelStayTimeReporter(getChannelId(), getPageIndex2());
            timeReporter.setStartTimes(beginTime, beginElapsedTime);
        }
    }

    /**
     * Stores the first visible position under key 5 and its top offset under key 4. At the exact
     * top (position 0, offset 0), or with a negative position, both are removed so a restore goes
     * to the top. Any exception, such as a missing first child, is swallowed and the store is left
     * as it was.
     */
    public void saveListPosition() {
        if (view == null || view.getListView() == null) {
            return;
        }

        if (adapter != null && adapter.getDataCount() > 0) {
            try {
                String chId = getChannelId();
                int pos = view.getListView().getFirstVisiblePosition();
                int top = view.getListView().getChildAt(0).getTop();

                if ((pos == 0 && top == 0) || pos < 0) {
                    TempDataStore.getInstance().remove(4, chId);
                    TempDataStore.getInstance().remove(5, chId);
                    ChannelDebugLog.logDebug(getChannelId(), "postrace recordListViewPosition delete record");
                } else {
                    TempDataStore.getInstance().put(4, chId, top);
                    TempDataStore.getInstance().put(5, chId, pos);
                    ChannelDebugLog.logDebug(getChannelId(), "postrace recordListViewPosition realPos= " + pos + " | top= " + top);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Restores only when both keys are present; if either is missing it scrolls to the top. The
     * host must be set, and exceptions, including from the Integer casts, are swallowed.
     */
    private void restoreListPosition() {
        if (view.getListView() == null || adapter == null || adapter.getDataCount() <= 0) {
            return;
        }

        try {
            String channelId = getChannelId();
            Integer top = (Integer) TempDataStore.getInstance().get(4, channelId);
            Integer pos = (Integer) TempDataStore.getInstance().get(5, channelId);

            if (pos != null && top != null) {
                ChannelDebugLog.logDebug(channelId, "postrace recoverListViewPosition lastPos= " + pos + " | lastTop= " + top);
                view.getListView().setSelectionFromTop(pos, top);
            } else {
                ChannelDebugLog.logDebug(channelId, "postrace recoverListViewPosition no record");
                view.getListView().setSelectionFromTop(0, 0);
            }
        } catch (Exception ignored) {
        }
    }

    private boolean isBound() {
        return channelInfo != null &&
                view != null;
    }

    private String getChannelId() {
        // Never null: an empty string when no info is set or its chlid is null.
        return channelInfo != null ? StringUtils.emptyIfNull(channelInfo.chlid) : "";
    }

    private String getChannelName() {
        return channelInfo != null ? StringUtils.emptyIfNull(channelInfo.chlname) : "";
    }

    @Override
    public int getCount() {
        return getFilteredItems().size();
    }

    private void log(String msg) {
    }


    @Override
    public void setActive(int status) {
        cacheLoader.setActive(status);
    }

    @Override
    public VideoChannelPresenter setChannelInfo(LiveChannelInfo info) {
        this.channelInfo = info;
        cacheLoader.setChannelInfo(info);
        return this;
    }

    @Override
    public VideoChannelPresenter setListViewHost(ListViewHost listViewHost) {
        this.view = listViewHost;
        adapter = new VideoChannelAdapter(getContext3(), getChannelId(), view.getListView());

        view.setFeatureFlags(false, false)
                .setAdapter(adapter);
        return this;
    }

    @Override
    public List<Item> getItems() {
        return getFilteredItems();
    }

    @Override
    public VideoChannelPresenter setAdapter(AbsChannelContentView absChannelContentView) {

        view.setShowingStatus(3);
        pageProvider = absChannelContentView;

        bindViewListeners();
        bindDataSubscriptions();
        initPlayer();

        contentController = new RefreshTipsController(getContext3(), getChannelId(), getChannelName(), view);
        return this;
    }

    /**
     * An "autoreset" launch extra forces a reset with action type 9. Otherwise the channel's
     * stored query type is used, and a change only triggers a reset if this is not the first load
     * (type -1 with a missing or loaded cache); a consumed pending reset always triggers one.
     * consumePendingReset runs on every non-autoreset check, so the flag is spent even when a
     * reset was already due. For example, a changed channel with stored type 0 requests
     * setPageState(0, true).
     */
    private boolean checkResetWhenShown(boolean fromViewShown) {
        boolean needReset = fromViewShown;
        int actionType = 0;
        boolean isAutoReset = "autoreset".equals(LaunchState.getExtra(getChannelId()));

        if (isAutoReset) {
            NewsChannelLog.logInfo(getChannelId(), TAG,
                    "checkResetWhenContentViewShow，收到EXTRA_ACT_CHANNEL_AUTORESET事件，强制刷新: " +
                            LaunchState.getFromPage());
            needReset = true;
            actionType = 9;
        } else {
            AbsNewsCache cache = cacheLoader.getCache();
            actionType = MainChannelCacheController.getQueryTypeForChannel(getChannelId());
            boolean isFirstLoad = actionType == -1 && (cache == null || cache.isDataLoaded());
            boolean leftReloadState = MainChannelCacheController.consumePendingReset(getChannelId());
            needReset = (needReset && !isFirstLoad) || leftReloadState;
        }

        if (needReset) {
            NewsChannelLog.logInfo(getChannelId(), TAG, "#checkResetWhenContentViewShow，尝试发起reset，立即显示上次结果：true");
            int queryType = actionType;
            setPageState(queryType, true);
            return true;
        }

        return false;
    }

    @Override
    public void addScrollListener(IListScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public VideoChannelPresenter setPageState(int queryType, boolean immediately) {
        switch (queryType) {
            case 2:
            case 9:
            case 10:
            case 11:
                if (!NetStatusUtils.isConnected()) {
                    TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(com.tencent.R.string.string_net_tips_text));
                }

                if (view != null) {
                    view.setTopStatus(true, true);
                }

                cacheLoader.refresh(queryType, immediately);
                break;
            default:
                cacheLoader.refresh(queryType, immediately);
        }
        return this;
    }

    /**
     * Without a video container, or if the factory returns nothing, playerController stays null;
     * getVideoController then returns null.
     */
    private void initPlayer() {
        VideoPlayerViewContainer videoContainer = MainChannelListController.getVideoContainer(getContext3());

        if (videoContainer == null) {
            return;
        }

        playerController = (NewsListPlayLogic) PlayLogicFactory
                .createPlayLogic(2,
                        new ChannelIndexProvider() {
                            @Override
                            public int getAbsoluteTopMarin() {
                                // The layout callbacks read this presenter's page provider and
                                // host at call time, so they follow later changes to either.
                                return DeviceConfig.getDimensionPixelSize2(com.tencent.news.R.dimen.channel_bar_layout_height);
                            }

                            @Override
                            public int getTopHeaderHeight() {
                                // The header height is 0 inside the channel preview activity and
                                // GlobalState.sFirst elsewhere.
                                if (getPageProvider(ShortVideoPresenter.this).getContext() instanceof ChannelPreviewActivity) {
                                    return 0;
                                }
                                return GlobalState.sFirst;
                            }

                            @Override
                            public int getCurrentChannelIndex() {
                                return getPageProvider(ShortVideoPresenter.this).getPageIndex();
                            }

                            @Override
                            public ViewGroup getBindListView() {
                                return getView(ShortVideoPresenter.this).getListView();
                            }

                            @Override
                            public ViewGroup getRoot() {
                                return PlayerLayoutHelper.getRootView(getPageProvider(ShortVideoPresenter.this).getActivity());
                            }

                            @Override
                            public void refreshTopHeaderHeight() {
                            }

                            @Override
                            public void videoInnerScreen() {
                            }

                            @Override
                            public void bindPlayer() {
                            }

                            @Override
                            public void unBindPlayer() {
                            }

                            @Override
                            public String getChannel() {
                                return "shortvideo";
                            }
                        },
                        videoContainer
                );

        if (playerController == null) {
            return;
        }

        // Both player listeners are installed with empty bodies, so exit and animation events
        // cause no action here.
        playerController.setExitListener(new DarkDetailPageListeners.ExitAnimListener() {
            @Override
            public void onExitDarkDetailPageAnimStart() {

            }

            @Override
            public void onExitDarkDetailPageAnimStop(boolean isVisible) {

            }
        });

        playerController.setAnimStateListener(new DarkDetailPageListeners.AnimStateListener() {
            @Override
            public void onAnimEnd() {

            }

            @Override
            public void onAnimChanged(boolean isVisible) {

            }
        });
    }

    @Override
    public boolean isLoading() {
        return adapter != null ? adapter.isEmpty() : true;
    }

    /**
     * result is the list-empty flag. Animation is off for an empty result while restoring.
     * Otherwise it needs type 0 with more than 5 new items or type 1 with any new items, plus
     * adapter data and the timeline switch on: type 0 with 6 new items animates, with 5 it does
     * not.
     */
    private boolean shouldShowAnimation(int queryType, int newSize, boolean result) {
        if (result && restoringPosition) {
            return false;
        }

        boolean isAnimEnable = (queryType == 0 && newSize > 5)
                || (queryType == 1 && newSize > 0);
        return isAnimEnable && adapter != null
                && adapter.getDataCount() > 0 && CommonValuesHelper.tLAnimSwitchOn();
    }

    private void updateStatus(boolean listEmpty, int pageSize, int queryType, String channelId, boolean hasMoreRemote, int newSize, int resetSize, long time) {
        // Only an empty list during restoring skips the tips update; time is not forwarded.
        if (!listEmpty || !restoringPosition) {
            contentController.updateStatus(listEmpty, pageSize, queryType, channelId, hasMoreRemote, newSize, resetSize);
        }
    }

    @Override
    public void prefetch(int pos) {
        if (view.getListView() != null) {
            if (adapter != null) {
                int pos2 = convertPosFromDetailToAdapter2(pos);
                int headerCount = adapter.getHeaderViewsCount();
                int listPos = pos2 + headerCount;
                view.getListView().setSelection(listPos);

                Item item = adapter.getItemAt(pos2);
                if (item != null) {
                    log("setCurrentCursor expose:" + item.title);
                    ItemExposeReporter.getInstance().newExposeRequest(item, getChannelId(), listPos).report();
                }
            }
            indexSubject.onNext(pos);
        }
    }

    /**
     * Holds a query type for onResume; types other than 2 and 3 do nothing when run.
     */
    public class SetSelectionTask {

        public int queryType;

        public SetSelectionTask(int queryType) {
            this.queryType = queryType;
        }

        /**
         * 执行指定的滚动位置操作。
         * 如果时查询最后一次记录的位置，则恢复上次滚动位置
         * 如果是刷新，则直接滚动到0位置
         */
        public void doTask() {
            ChannelDebugLog.logDebug(getChannelIdOf(ShortVideoPresenter.this), " ListViewSetSelectionTask doTask mQueryType:" + queryType);
            if (queryType == 3) {
                restoreListPositionOf(ShortVideoPresenter.this);
            } else if (queryType == 2) {
                ShortVideoPresenter.getView(ShortVideoPresenter.this).getListView().setSelectionFromTop(0, 0);
            }
        }
    }

    /**
     * These static accessors let the lambdas and inner classes read fields and call private
     * methods; they add no null checks.
     */
    private static AbsChannelContentView getPageProvider(ShortVideoPresenter presenter) {
        return presenter.pageProvider;
    }

    private static void clearSavedPositionOf(ShortVideoPresenter presenter) {
        presenter.clearSavedPosition();
    }

    private static void restoreListPositionOf(ShortVideoPresenter presenter) {
        presenter.restoreListPosition();
    }

    /**
     * Returns the subject as a raw type, so its element type is not checked where it is used.
     */
    private static PublishSubject getDataSubject(ShortVideoPresenter presenter) {
        return presenter.dataSubject;
    }

    private static VideoChannelAdapter getAdapter(ShortVideoPresenter presenter) {
        return presenter.adapter;
    }

    private static IListScrollListener getScrollListener(ShortVideoPresenter presenter) {
        return presenter.scrollListener;
    }

    private static RecyclerPreloader getLoadMoreHelper(ShortVideoPresenter presenter) {
        return presenter.loadMoreHelper;
    }

    private void clearSavedPosition() {
        TempDataStore.getInstance().remove(5, getChannelId());
        TempDataStore.getInstance().remove(4, getChannelId());
    }

    private static String getChannelIdOf(ShortVideoPresenter presenter) {
        return presenter.getChannelId();
    }

    private static Context getContextOf(ShortVideoPresenter presenter) {
        return presenter.getContext3();
    }

    private static void setRestoringPositionOf(ShortVideoPresenter presenter, boolean restoringPosition) {
        presenter.restoringPosition = restoringPosition;
    }

    private static void updateStatusOf(ShortVideoPresenter presenter, boolean listEmpty, int pageSize, int queryType, String channelId,
                                       boolean hasMoreRemote, int newSize, int resetSize, long time) {
        presenter.updateStatus(listEmpty, pageSize, queryType, channelId, hasMoreRemote, newSize, resetSize, time);
    }

    private static boolean shouldShowAnimationOf(ShortVideoPresenter presenter, int queryType, int newSize, boolean result) {
        return presenter.shouldShowAnimation(queryType, newSize, result);
    }

    private static int convertPosFromAdapterOf(ShortVideoPresenter presenter, int pos) {
        return presenter.convertPosFromAdapterToDetail2(pos);
    }

    private static void setPendingSelectionTaskOf(ShortVideoPresenter presenter, SetSelectionTask task) {
        presenter.tsk = task;
    }

    private static ListViewHost getView(ShortVideoPresenter presenter) {
        return presenter.view;
    }
}
