/*
 * Per-channel list cache that first loads a stored item list on a worker thread, then serves
 * queries either from a local lookup or from a network request, and hands the results to
 * registered CacheCallback listeners. The int queryState drives the whole flow: -3 after
 * construction, -2 while initCache runs, -1 when idle, and otherwise the type of the query in
 * flight. A query that arrives before initialisation is parked in pendingQueryType and replayed
 * once the stored list is loaded. Parsing, local lookups and disk writes run on thread pools, and
 * the list swap after each query is posted back through HandlerRegistry. Subclasses supply
 * storage, parsing, merging, item ids and request building through the abstract methods.
 */
package com.tencent.news.cache.item;

import app.valtalio.BossReportBuilder;
import app.bridge.ChannelManagerHolder;
import app.cache.item.CacheCallback;
import app.cache.item.CacheList;
import app.cache.item.ChannelLoadResult;
import app.cache.item.ChannelRefreshCallback;
import app.cache.item.ChannelRefreshResult;
import app.cache.item.NewsCacheHub;
import app.cache.item.NewsItemCacheManager;
import app.news.cache.NewsCacheHelper;
import app.channel.content.ChannelResetHelper;
import app.channel.content.NewsChannelLog;
import app.channel.content.RefreshPvReporter;
import pushback.PushBackHelper;
import app.common.utils.CommonUtils2;
import app.common.utils.StackTraceUtils;
import app.channel3.ChannelModel;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.report2.ReuseNewsUploader;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.task.handler.HandlerRegistry;
import app.task.pool.NewsCacheThreadPool;
import app.task.pool.RunnableThreadPool;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.StartupState;
import app.netutil.StringUtils;
import app.timeline.PerfTracer;
import tips.toast.TipsToast2;
import app.net.request.HttpRequest2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import com.tencent.news.model.pojo.Id;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.ItemsByRefresh;
import com.tencent.news.model.pojo.SpreadAdsItem;
import com.tencent.news.ui.listitem.ListItemHelper;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * 用于缓存的数据源
 */
public abstract class AbsNewsCache<T, C> implements CacheList<T>, ResponseCallback {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_PAGE = 1;

    /**
     * 空标志
     */
    public static final int FLAG_NONE = 0x00;
    /**
     * 远程请求
     */
    public static final int FLAG_REMOTE = 0x01;
    /**
     * 本地请求
     */
    public static final int FLAG_LOCAL = 0x10;
    /**
     * Mask 0x11. insertItems ANDs the result of buildQueryFlags with it, so FLAG_HAS_CACHED_DATA
     * (0x100) is dropped and only the kind of request is compared.
     */
    public static final int FLAG_REMOTE_AND_LOCAL = FLAG_REMOTE | FLAG_LOCAL;
    /**
     * 缓存有数据
     */
    public static final int FLAG_HAS_CACHED_DATA = 0x100;

    /**
     * Message that listeners receive through onQueryError when a query completes while items is
     * empty.
     */
    public static final String emptyResultMessage = "上次查询结果为空";
    public static final String LOG_TAG = "AbsNewsCache";
    public static final String LIST_DATA_TAG = "ListData";

    public final int mode;

    public final String cacheKey;
    public final String cacheLabel;
    public final String queryArg;
    public final String channelId;
    public final ChannelModel config;
    public final String channelName;

    /**
     * Path made by joining CACHE_DIR, channelId and cacheKey exactly as they are.
     */
    public final File cacheFile;

    /**
     * Task returned by NetworkExecutor.send. onSuccess, onError and onCanceled compare the
     * incoming request against it and only log any other request, so a response from a superseded
     * request never touches the list.
     */
    public TnRequest httpTask;
    /**
     * The request currently built or in flight. It is set to null when a response arrives, and
     * clear() cancels it through NetworkExecutor. onQueryComplete tells listeners whether it is
     * still non-null.
     */
    public HttpRequest2 currentRequest;

    /**
     * Worker job for the current parse or local lookup. clear() cancels it with interruption, and
     * resetQueryState drops the reference.
     */
    public Future<?> queryTask;

    /**
     * Holds the sourceType of the last accepted query: insertItems sets it, and it is -2 when
     * initCache replays a parked query. onQueryComplete treats -2 as a reason to record a refresh.
     */
    public int lastQueryType = -1;

    /**
     * -3 means created, -2 means initialising, -1 means idle, and any other value is the type of
     * the running query. It is volatile because initCache and startLocalQuery write it on worker
     * threads while the handler thread reads it.
     */
    public volatile int queryState = -3;

    /**
     * Query type parked while queryState is -3 or -2. A later call overwrites an earlier one, so
     * only the last type is replayed by initCache, which then sets this back to -1.
     */
    public int pendingQueryType = -1;

    /**
     * items holds the list order. itemMap (id to item) serves contains, getById and getNextItem.
     * itemIds (ordered ids) serves getNextItem and indexOfItem. removeItem (both forms) updates all
     * three.
     */
    public List<T> items = new ArrayList<>();
    public HashMap<String, T> itemMap = new HashMap<>();
    public List<String> itemIds = new ArrayList<>();
    public HashSet<String> idSet = new HashSet<>();

    /**
     * Should only be written through setLocalFirst. When true, buildQueryFlags turns every query
     * except load-more (type 1) into type 2. updateLocalFirst can set it before each query, and
     * onSuccess clears it once a network list replaces items.
     */
    public boolean localFirst = false;
    /**
     * Becomes true only when a network response yields a non-empty list; data from the local
     * lookup or from the stored list does not set it.
     */
    public boolean dataLoaded = false;

    // 回调的列表
    public Set<CacheCallback> listeners = new HashSet<>();

    /**
     * Recomputed on each network success as "newItems is non-empty". The posted merge step writes
     * the list to disk only when it is true.
     */
    public boolean shouldPack = true;
    /**
     * Seconds since the epoch, taken when the instance is created; getLastUpdateTime returns it.
     */
    public long createTime = System.currentTimeMillis() / 1000L;

    // 额外的参数
    public String extraParam = "";

    // 查询场景
    public int scene = 0;

    // 修改 itemIds 时使用的锁
    public static final Object lock = new Object();

    /**
     * Counts retries of a load-more whose results were all removed as duplicates. Because
     * onSuccess retries only while it is below 1, at most one retry happens before clearRetryCount
     * zeroes it.
     */
    public int retryCount = 0;

    /**
     * Optional hook. initCache hands it the freshly read list on the worker thread, so it must be
     * set before that worker gets there.
     */
    public CacheListener listCallback;

    /**
     * unpackSize is the number of items read by initCache, and startLocalQuery overwrites it with
     * cachedSize. cachedSize comes from NewsCacheHelper.getItemsSize for the cache key. Both are
     * used only for debug logs here.
     */
    public int unpackSize;
    public int cachedSize;

    public AbsNewsCache(ChannelModel params, String channelId, String channelName,
            int mode, String cacheLabel, String cacheKey, String arg) {
        this.config = params;
        this.channelId = channelId;
        this.channelName = channelName;
        this.mode = mode;
        this.cacheLabel = cacheLabel;
        this.cacheKey = cacheKey;
        this.queryArg = arg;
        this.cacheFile = new File(NewsItemCacheManager.CACHE_DIR + channelId
                + cacheKey);

        // Takes effect only when the channel is the current channel or preload reset is allowed.
        // Nothing is loaded until startInitCache is called.
        setLocalFirst(true);
        logDebug("cache created: " + channelName + " | " + cacheLabel + " | " + cacheKey + " | " + arg);
    }

    /**
     * 读本地
     */
    public abstract List<T> readCache(String name);

    /**
     * 写到本地
     */
    public abstract void writeCache(String name, List<T> data);

    /**
     * Fills list with the items for a local query and returns their count. startLocalQuery treats
     * 0 as a failure: it resets the state and tells no listener.
     */
    public abstract int queryLocalCache(int type, List<T> list);

    /**
     * Runs on a worker thread. oldItems receives the list that will replace items and newItems the
     * freshly arrived ones. The return value is the new-data count, and 0 on a load-more can
     * trigger the single retry.
     */
    public abstract int parseResponse(HttpRequest2 httpRequest,
            Object data, List<T> oldItems, List<T> newItems)
            throws CacheProcessException;

    /**
     * Called on the handler thread with the current items and the parsed list. Its return value
     * becomes totalCount for the listeners.
     */
    public abstract int mergeItems(List<T> list, List<T> newItems, int addDataType);

    /**
     * Handed to the hub as getItemCount of both the load and the refresh result objects; 0 unless
     * a subclass overrides it.
     */
    public int getPageType() {
        return 0;
    }

    /**
     * Hook called on the parse worker right after parseResponse and before the hub is told; it
     * does nothing here.
     */
    public void onParseResult(int queryType,
            String channel,
            List<T> oldItems,
            List<T> newItems) {
    }

    /**
     * Hook called on the parse worker with the raw response, before parseResponse runs.
     */
    public void onHttpResult(TnRequest request, NetworkResponse response) {
    }

    public abstract void onRequestCanceled(HttpRequest2 httpRequest);

    public abstract void onRequestError(HttpRequest2 httpRequest, String errMsg);

    /**
     * Besides answering, this swaps the stored instance for the given one through replaceItem when
     * the id is already in itemMap. A membership check therefore also refreshes the stored item.
     * Null items and unknown ids return false and change nothing.
     */
    @Override
    public boolean contains(T item) {
        if (item != null) {
            String itemId = getItemId(item);
            if (itemMap.containsKey(itemId)) {
                replaceItem(itemMap.get(itemId), item);
                return true;
            }
        }
        return false;
    }

    public abstract void applySpreadAds(List<T> newData, SpreadAdsItem[] ads);

    /**
     * Called on a worker thread before the list is swapped in on the handler thread. isFromCache
     * is true for local lookups and false for network results.
     */
    public abstract void applyItems(List<T> newItems, boolean isFromCache);

    public abstract void replaceItem(@NonNull T oldItem, @NonNull T newItem);

    /**
     * 查询完成时随结果一起回调的状态
     */
    public abstract C getCacheState();

    /**
     * 根据查询类型返回请求
     *
     * @return 返回null代表无法创建请求
     */
    public abstract HttpRequest2 buildRequest(int queryType);

    public boolean supportsLocalRefresh() {
        return false;
    }

    /**
     * The value is whatever NewsCacheHelper.getDbCount returns for the key; onSuccess passes it to
     * listeners as timeStamp.
     */
    public long getCacheTimestamp(String query) {
        return NewsCacheHelper.getInstance().getDbCount(query);
    }

    @Override
    public void removeListener(CacheCallback callback) {
        NewsChannelLog.logInfo(channelId, LOG_TAG, "#release，释放缓存");
        if (callback != null) {
            // The leaving callback gets one last onDataLoaded with a copy of the current list, the
            // current queryState as type and fromMemCachedItem true, before it is removed.
            ArrayList<T> currentData = new ArrayList<>(items);
            callback.onDataLoaded(queryState, queryArg, currentData, 0, 0, null, getCacheState(), extraParam, true, false, false, 0L);
            listeners.remove(callback);
        }
        // When no listeners are left, the list is written to disk and any running query is stopped
        // through clear(). The items themselves stay in memory.
        if (listeners.isEmpty()) {
            schedulePack();
            clear();
        }
        // The network task is cancelled even when other listeners remain.
        TnRequest currentTask = this.httpTask;
        if (null != currentTask) {
            currentTask.doCancel();
        }
    }

    @Override
    public void onSuccess(final TnRequest request, final NetworkResponse response) {
        final HttpRequest2 httpRequest = request.getOptions();
        // Only the task that startRemoteQuery last sent is processed. A stale response is just
        // logged, and queryState stays as it is.
        if (httpTask == request) {
            logError("onHttpRecvOK" + httpRequest.getUrl(), null);
            currentRequest = null;
            // Parsing runs on RunnableThreadPool, and the future is kept in queryTask so that
            // clear() can interrupt it.
            queryTask = RunnableThreadPool
                    .getInstance()
                    .submit(new NamedTask("AbsNewsCache#onHttpRecvOK_mQueryUpTask") {
                        @Override
                        public void run() {
                            try {
                                final List oldItems = new ArrayList<>();
                                final List newItems = new ArrayList<>();
                                final Object data = response.getData();
                                logNetworkData(queryState, data);

                                onHttpResult(request, response);

                                final int newDataSize = parseResponse(httpRequest,
                                        data, oldItems, newItems);

                                onParseResult(queryState, channelId, oldItems, newItems);

                                // The hub gets the raw data together with both parsed lists before
                                // any retry decision, so it sees every response, including one
                                // that is about to be retried.
                                NewsCacheHub.getInstance().dispatchChannelRefresh(
                                        new ChannelRefreshResult() {

                                            @Override
                                            public int getPageIndex() {
                                                return queryState;
                                            }

                                            @Override
                                            public Object getExtra() {
                                                return data;
                                            }

                                            @Override
                                            public String getCursor() {
                                                if (getExtra() instanceof ItemsByLoadMore) {
                                                    return ((ItemsByLoadMore) getExtra())
                                                            .getAdList();
                                                }
                                                if (getExtra() instanceof ItemsByRefresh) {
                                                    return ((ItemsByRefresh) getExtra())
                                                            .getAdList();
                                                }
                                                return "";
                                            }

                                            @Override
                                            public int getItemCount() {
                                                return getPageType();
                                            }

                                            @Override
                                            public List<Item> getOldItems() {
                                                return oldItems;
                                            }

                                            @Override
                                            public List<Item> getNewItems() {
                                                return newItems;
                                            }

                                            @Override
                                            public String getChannel() {
                                                return channelId;
                                            }

                                            @Override
                                            public HttpRequest2 getRequest() {
                                                return httpRequest;
                                            }

                                            @Override
                                            public List getItems() {
                                                return null;
                                            }

                                            @Override
                                            public AbsNewsCache getCache() {
                                                return AbsNewsCache.this;
                                            }

                                        });
                                // Example: a load-more returns 10 items, parseResponse drops all
                                // 10 as duplicates and returns 0, and retryCount is 0. retryCount
                                // becomes 1 and a new type-1 request is sent instead of notifying
                                // listeners.
                                if (queryState == 1) {
                                    if (newDataSize == 0 && isRetryEnabled() && retryCount < 1) {
                                        retryCount++;
                                        // 上拉加载数据全被排重，重新发起一次上拉请求
                                        NewsChannelLog
                                                .logInfo(
                                                AbsNewsCache.this.channelId,
                                                        LOG_TAG,
                                                        "====WARNING====：上拉加载数据全被排重，进行重试，当前重试次数：%d",
                                                        retryCount);
                                        if (DeviceConfig.isDebugMode() && DeviceConfig.isDebugAndMobileFlag()) {
                                            TipsToast2.getInstance().showGatedTips(channelId + " 警告：上拉加载数据全被排重，进行1次重试");
                                        }
                                        // Returning here leaves queryState at 1, so the cache
                                        // stays busy and the retried response comes back through
                                        // this same method. Because retryCount is now 1, a second
                                        // empty result falls through to the normal path.
                                        startRemoteQuery(1, null);
                                        return;
                                    }
                                    // Reached when the load-more produced data or the retry was
                                    // already used, so the next load-more may retry again.
                                    clearRetryCount();
                                }

                                applyItems(oldItems, false);

                                shouldPack = newItems.size() > 0;

                                logError("process success newData: newsize= "
                                        + newDataSize + " | " + newItems.size(), null);

                                // Listeners and the items list are touched only on the handler
                                // thread; the parse result is carried over through the effectively
                                // final lists.
                                HandlerRegistry.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int amount = mergeItems(items, oldItems, newDataSize);
                                        long cacheTimeStamp = getCacheTimestamp(cacheKey);

                                        // An empty parsed list leaves the shown items unchanged,
                                        // but listeners are still called below.
                                        if (!oldItems.isEmpty()) {
                                            items.clear();
                                            items.addAll(oldItems);
                                            logDebug("abs onHttpRecOk: " + items.size());
                                            setLocalFirst(false);
                                            dataLoaded = true;
                                            if (shouldPack) {
                                                schedulePack();
                                            }
                                        }
                                        // With isRefreshAction false, onQueryComplete resets the
                                        // state. The trailing true reaches the callback in its
                                        // forceRequested slot.
                                        dispatchQueryComplete(queryState, newDataSize, amount,
                                                newItems, false, true, cacheTimeStamp);
                                    }

                                });
                            } catch (final Exception e) {
                                // Any failure in the hook, the parse or the hub dispatch is turned
                                // into onQueryError on the handler thread, which frees the cache
                                // for the next query.
                                logError("process net data error", e);
                                HandlerRegistry.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onQueryError(queryState, "处理列表时发生异常，msg：" + StackTraceUtils.getStackTraceString(e));
                                        resetQueryState();
                                    }
                                });
                            }
                        }
                    });
        } else {
            logError(
                    "request not fit queryType= " + queryState,
                    null
            );
        }
    }

    @Override
    public void onError(TnRequest request, NetworkResponse response) {
        final HttpRequest2 httpRequest = request.getOptions();
        if (httpTask == request) {
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#onHttpRecvError，网络出错，url：%s，retCode：%d，当前请求类型：%d",
                    httpRequest.getUrl(), response.getHttpCode().getNativeInt(), queryState);
            // Must run before the state is reset, because clearRetryCount checks queryState.
            clearRetryCount();
            currentRequest = null;
            onRequestError(httpRequest, response.getMessage());
            // onQueryError only notifies while queryState is not -1, so it has to come before
            // resetQueryState. After it, the reset finds the state already at -1 and does nothing.
            onQueryError(queryState, response.getMessage());
            resetQueryState();
        } else {
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#onHttpRecvError，request不匹配！网络出错，url：%s，retCode：%d，当前请求类型：%d",
                    httpRequest.getUrl(), response.getHttpCode().getNativeInt(), queryState);
        }
    }

    /**
     * 上拉请求结束后清零重试次数
     */
    private void clearRetryCount(){
        // The counter is only ever raised by load-more (type 1), so other query types leave it
        // untouched.
        if (this.queryState == 1) {
            this.retryCount = 0;
        }
    }

    @Override
    public void onCanceled(TnRequest request, NetworkResponse response) {
        final HttpRequest2 httpRequest = request.getOptions();
        if (httpTask == request) {
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#onHttpRecvCancelled，网络请求已取消，url：%s，当前请求类型：%d",
                    httpRequest.getUrl(), queryState);
            clearRetryCount();
            currentRequest = null;
            onRequestCanceled(httpRequest);
            // isRefreshAction is false, so the state is reset and listeners receive the current
            // list unchanged, with newCount 0. If the list is empty, they get emptyResultMessage
            // through onQueryError instead.
            dispatchQueryComplete(queryState, 0, 0, null, false, false, 0L);
            resetQueryState();
        } else {
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#onHttpRecvCancelled，request不匹配！网络请求已取消，url：%s，当前请求类型：%d",
                    httpRequest.getUrl(), queryState);
        }
    }

    public int getItemIdCount() {
        return itemIds.size();
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Works only on a fresh cache. A repeated call returns at once, because the state moves from
     * -3 to -2 before any loading.
     */
    public void startInitCache() {
        PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, " initCache start "
                + cacheLabel);
        if (queryState != -3) {
            return;
        }
        queryState = -2;
        // Right after startup, until the first home list page is ready, a channel that was not
        // pre-initialised is deferred by one handler post. initCache moves the read onto a worker
        // thread either way.
        if (StartupState.getInstance().isStartupDone() &&
                !StartupState.getInstance().isFirstHomeListPageReady() &&
                !StartupState.getInstance().isPreInitChannel(channelId)) {
            PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, " post run  loadCacheAsync"
                    + cacheLabel);
            HandlerRegistry.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    initCache();
                }
            });
        } else {
            initCache();
        }
    }

    /**
     * True only after initialisation and while no query is running.
     */
    public boolean isIdle() {
        return queryState == -1;
    }

    public void schedulePack() {
        // Nothing is written until initCache has loaded the stored list, and an empty list writes
        // nothing, so the file keeps its last contents.
        if (queryState == -3 || queryState == -2) {
            return;
        }
        if (items != null && items.size() > 0) {
            // A copy is written because items can change on the handler thread while the IO pool
            // task runs.
            final List<T> snapshot = new ArrayList<>();
            snapshot.addAll(items);
            TaskDispatcher.runOnIoPool(new NamedTask("AbsNewsCache#schedulePackToFile", 2) {
                @Override
                public void run() {
                    writeCache(cacheKey, snapshot);
                }
            });
        }
    }

    /**
     * Called only when a query is rejected because another one is running. Each listener hears it
     * through onFailure with the rejected type. The loop iterates over a copy so that callbacks
     * can add or remove listeners.
     */
    private void notifyStart(int queryType) {
        if (listeners.size() > 0) {
            for (CacheCallback callback : new ArrayList<>(
                    listeners)) {
                callback.onFailure(queryType, queryArg);
            }
        }
    }

    /**
     * Posted after a network request has been sent. Each listener gets onRemoved with the query
     * type, iterating over a copy.
     */
    private void notifyFinish(int queryType) {
        if (listeners.size() > 0) {
            for (CacheCallback callback : new ArrayList<>(
                    listeners)) {
                callback.onRemoved(queryType,queryArg);
            }
        }
    }

    /**
     * Runs on RunnableThreadPool. Its future goes into queryTask, so clear() can interrupt the
     * lookup.
     */
    private void startLocalQuery(final int queryType) {
        NewsChannelLog.logInfo(channelId, LOG_TAG, "#startLocalQuery，查询本地缓存");
        queryTask = RunnableThreadPool.getInstance().submit(new NamedTask("AbsNewsCache#startLocalQuery") {
            @Override
            public void run() {
                final List newItems = new ArrayList<>();
                int newsize = queryLocalCache(queryType, newItems);
                unpackSize = cachedSize;
                // An empty lookup ends the query silently: the state returns to -1 and no listener
                // is called.
                if (newsize == 0) {
                    resetQueryState();
                    NewsChannelLog.logInfo(channelId, LOG_TAG,
                            "#startLocalQuery，查询失败，返回数据newSize为0");
                    return;
                }

                applyItems(newItems, true);

                logListData("#startLocalQuery，缓存中的数据：", newItems);

                final int fNewsize = newsize;
                HandlerRegistry.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Same swap rule as the network path: a non-empty lookup replaces the
                        // list, and listeners then receive the list copy through
                        // dispatchQueryComplete.
                        if (!newItems.isEmpty()) {
                            items.clear();
                            items.addAll(newItems);
                        }
                        NewsChannelLog.logInfo(channelId, LOG_TAG,
                                "#startLocalQuery，查询成功，当前列表数量：%d", items.size());
                        // newCount and totalCount are both the lookup size. isRefreshAction false
                        // makes onQueryComplete reset the state.
                        dispatchQueryComplete(queryState, fNewsize, fNewsize,
                                null, false, false, 0L);
                        if (DeviceConfig.isDebugAndMobileFlag()) {
                            NewsCacheHelper.log(cacheKey + " startLocalQuery mUnPackSize " + unpackSize + " newsize " + fNewsize + " mLastResultList " + items.size());
                        }
                    }
                });
            }
        });
    }

    public int getQueryState() {
        return queryState;
    }

    /**
     * Key for itemMap and itemIds. indexItem skips items whose id is null.
     */
    public abstract String getItemId(T item);

    private void startRemoteQuery(int queryType, final List<Item> cachedItems) {
        // resolveQueryType may change the type. The value it returns is the one used for the
        // request, the hub and error reporting.
        queryType = resolveQueryType(queryType);
        currentRequest = buildRequest(queryType);
        final int requestType = queryType;
        // ChannelRefreshCallback listeners hear about the request even when buildRequest returned
        // null.
        notifyRequestResult(currentRequest, queryState);
        // No request means no network call. onQueryError, posted to the handler thread, notifies
        // listeners and sets the state back to -1.
        if (null == currentRequest) {
            HandlerRegistry.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    NewsChannelLog.logInfo(channelId, LOG_TAG,
                            "【Network】 #startRemoteQuery，request为空，网络请求失败，查询类型：%d", requestType);
                    onQueryError(requestType, "创建request失败");
                }
            });
        } else {
            NewsCacheHub.getInstance().dispatchChannelResult(new ChannelLoadResult() {

                @Override
                public int getPageIndex() {
                    return requestType;
                }

                @Override
                public String getChannel() {
                    return channelId;
                }

                @Override
                public HttpRequest2 getRequest() {
                    return currentRequest;
                }

                @Override
                public int getItemCount() {
                    return getPageType();
                }

                @Override
                public List<Item> getItems() {
                    // A null cachedItems reaches the hub as an empty list, never as null.
                    return cachedItems == null ? new ArrayList<Item>() : cachedItems;
                }

                @Override
                public AbsNewsCache getCache() {
                    return AbsNewsCache.this;
                }

            });
            NewsChannelLog.logInfo(channelId, LOG_TAG, "【Network】 #startRemoteQuery，发起网络请求：%s", currentRequest.toString());
            // The returned task is what the response callbacks match against, so a newer send
            // makes any older task's response be ignored.
            httpTask = HttpRequest2.NetworkExecutor.send(currentRequest, this);
            HandlerRegistry.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyFinish(queryState);
                }
            });
        }
    }

    @Override
    public void insertItems(int sourceType, int queryType, boolean useLocalDb, List<Item> cachedItems) {
        // Entry point for every query. Before initialisation the type is parked. When idle, the
        // flags decide between a remote request, a local lookup or nothing. When busy, the call is
        // rejected and listeners are told through notifyStart.
        PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, cacheLabel + " queryNext mQueryState:" + queryState, true);
        if (DeviceConfig.isDebugAndMobileFlag()) {
            NewsCacheHelper.log(cacheKey + " enter queryNext mQueryState: " + queryState + " type：" + queryType + " immediateResult：" + useLocalDb);
        }
        if (queryState == -3 || queryState == -2) {
            pendingQueryType = queryType;
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#queryNext，等待缓存初始化中，记录查询类型：%s，缓存初始化完毕后会再次查询",
                    ListItemHelper.getCacheStatusLabel(queryType));
        } else if (queryState == -1) {
            // From here until a reset the cache is busy with this type, and any further call goes
            // to the final else branch.
            queryState = queryType;
            lastQueryType = sourceType;

            boolean showLastResult;

            // Must come before buildQueryFlags, because the flag can turn the query into type 2
            // there.
            updateLocalFirst();

            // buildQueryFlags may rewrite queryState. Example: type 0 with localFirst true sets
            // queryState to 2 and returns FLAG_REMOTE, plus 0x100 if items exist. So the remote
            // request and the listeners see type 2.
            int queryFlags = buildQueryFlags(queryState, localFirst);
            int flags = queryFlags & FLAG_REMOTE_AND_LOCAL;
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#queryNext，查询类型：%s，强制拉取网络：%b，存在上次拉取的数据：%b，查询flag：0x%03x",
                    ListItemHelper.getCacheStatusLabel(queryType), localFirst, !items.isEmpty(),
                    flags);
            // A one-shot flag that is consumed here. Unless the "news_news_top" channel needs a
            // timed reset, it forces a local lookup instead of the network.
            if (PushBackHelper.showNotification) {
                CommonUtils2.getErrorHandler().d("pushDetail", "要闻频道刷新-要求查询本地");
                PushBackHelper.showNotification = false;
                if (ChannelResetHelper.needRefreshByTimeWhenShow("news_news_top") != -1) {
                    CommonUtils2.getErrorHandler().d("pushDetail", "要闻频道刷新-要求查询本地-触发reset条件-不做处理");
                } else {
                    CommonUtils2.getErrorHandler().d("pushDetail", "要闻频道刷新-要求查询本地-没有触发reset条件-确定查询本地");
                    flags = FLAG_LOCAL;
                }
            }

            if (flags == FLAG_REMOTE) {
                BossReporter.reportListRefresh(channelId, sourceType, queryState);
                startRemoteQuery(queryState, cachedItems);
                showLastResult = true;
            } else if (flags != FLAG_LOCAL) {
                showLastResult = false;
            } else {
                startLocalQuery(queryState);
                showLastResult = true;
            }
            // With cached items and useLocalDb, listeners immediately get the current list as a
            // placeholder while any request runs.
            if ((queryFlags & FLAG_HAS_CACHED_DATA) != 0 && useLocalDb) {
                NewsChannelLog.logInfo(channelId, LOG_TAG,
                        "#queryNext，查询期间，显示上次结果占屏，是否要预处理数据：%b",
                        false);
                // isAddLoadAction is flags != 0. While a request or lookup is in flight, the state
                // is not reset, so the real result can still arrive. With flags 0, this call
                // itself resets the state and passes getCacheState.
                dispatchLocalResult(queryState, flags != 0, false);
                showLastResult = true;
            }

            // Neither a query nor a placeholder went out, so the cache would otherwise stay busy
            // forever.
            if (!showLastResult) {
                NewsChannelLog.logInfo(channelId, LOG_TAG, "#queryNext，未发起网络请求（查询类型：%s）",
                        ListItemHelper.getCacheStatusLabel(queryType));
                resetQueryState();
            }
        } else {
            notifyStart(queryType);
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#queryNext，正在执行查询操作（查询类型：%s），跳过本次查询行为（查询类型：%s）",
                    ListItemHelper.getCacheStatusLabel(queryState),
                    ListItemHelper.getCacheStatusLabel(queryType));
        }
    }

    /**
     * Hook applied only in startRemoteQuery; returns the type unchanged here.
     */
    public int resolveQueryType(int queryType) {
        return queryType;
    }

    /**
     * 获取预备情况
     */
    public int buildQueryFlags(int queryType, boolean shouldPreload) {
        // Has a side effect on queryState. Example: type 3 with items present returns 0x100 (no
        // request). Type 3 with an empty list and preload reset allowed becomes type 2 and returns
        // FLAG_REMOTE. Type 3 with an empty list and reset not allowed returns 0. FLAG_LOCAL is
        // never returned.
        boolean hasCache = !items.isEmpty();
        // Load-more (type 1) keeps its type even when localFirst is set.
        if (shouldPreload && queryType != 1) {
            queryState = 2;
        }
        int state = hasCache ? FLAG_HAS_CACHED_DATA : 0;
        if (queryState == 3) {
            if (hasCache) {
                return state & (~(FLAG_LOCAL | FLAG_REMOTE));
            } else {
                if (!ChannelResetHelper.isPreloadResetAllowed(channelId)) {
                    return state & (~(FLAG_LOCAL | FLAG_REMOTE));
                } else {
                    // 本地没有数据，改为请求网络
                    queryState = 2;
                }
            }
        }
        // Every type other than 3 requests the network, with the cached-data bit kept for
        // insertItems.
        return state | FLAG_REMOTE;
    }

    /**
     * Only listeners that implement ChannelRefreshCallback are told. The loop runs over a copy of
     * the set.
     */
    private void notifyRequestResult(HttpRequest2 request, int queryState) {
        if (listeners.size() > 0) {
            for (final CacheCallback callback : new ArrayList<CacheCallback>(listeners)) {
                if (callback instanceof ChannelRefreshCallback) {
                    ((ChannelRefreshCallback) callback).onRefreshed(request, queryState);
                }
            }
        }
    }

    private void resetQueryState() {
        // Does nothing when the state is already idle, so callers can invoke it after
        // onQueryError. Unlike onQueryError, it also drops queryTask.
        if (queryState != -1) {
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "#resetQueryState，重置请求状态，原请求类型：%s", ListItemHelper.getCacheStatusLabel(queryState));
            queryState = -1;
            queryTask = null;
        }
    }

    public T getNextItem(T damn) {
        // Example: with itemIds [a, b, c], item b gives index 2 and returns c, and item c returns
        // null. An id not in itemIds makes indexOf return -1, so index is 0 and the first indexed
        // item is returned.
        String damnId = getItemId(damn);
        int index = itemIds.indexOf(damnId) + 1;
        return index < itemIds.size() ? itemMap.get(itemIds.get(index)) : null;
    }


    /**
     * Adds the item to the id indexes (itemMap, itemIds and idSet); the list itself is not changed.
     */
    public void indexItem(T item) {
        // Null items and null ids are ignored, so they never enter any index.
        if (item == null) {
            return;
        }
        String itemId = getItemId(item);
        if (itemId == null) {
            return;
        }
        itemMap.put(itemId, item);
        // The lock is static, so all caches share it. The contains check keeps itemIds free of
        // duplicates, while itemMap simply replaces the stored item.
        synchronized (lock) {
            if (!itemIds.contains(itemId)) {
                itemIds.add(itemId);
            }
        }
        idSet.add(itemId);
    }

    /**
     * Whether a load-more whose items were all duplicates is sent once more; subclasses can turn
     * it off.
     */
    public boolean isRetryEnabled() {
        return true;
    }

    public int indexOfItem(T item) {
        // Returns -1 for null or an id not in itemIds. Positions follow itemIds, which indexItem
        // appends to.
        if (item == null) {
            return -1;
        }
        String itemId = getItemId(item);
        return itemIds.indexOf(itemId);
    }

    public void logFormat(String type, String format, Object... args) {
        // A bad format or bad arguments are caught and logged as an error line instead of
        // throwing. Numbers are formatted with Locale.CHINA.
        try {
            CommonUtils2.getErrorHandler().i(LOG_TAG + "_" + type + "_" + channelId,
                    String.format(Locale.CHINA, format, args));
        } catch (Exception ex) {
            CommonUtils2.getErrorHandler().e(
                    LOG_TAG + "_" + type + "_" + channelId, "log error, msg: "
                            + ex.getMessage());
        }
    }

    public void logDebug(String msg) {
        // In debug-and-mobile mode the message goes through the error handler at info level;
        // otherwise it goes to AppLog.info.
        if (DeviceConfig.isDebugAndMobileFlag()) {
            logError(msg, null);
        } else {
            AppLog.info(LOG_TAG + "_" + channelId, msg);
        }
    }

    public void logError(String msg, Throwable e) {
        // A null throwable logs at info level; only a real exception logs at error level.
        if (e == null) {
            CommonUtils2.getErrorHandler().i(LOG_TAG + "_" + channelId, msg);
        } else {
            CommonUtils2.getErrorHandler().e(LOG_TAG + "_" + channelId, msg, e);
        }
    }

    public void logErrorIfNeeded(String msg, Throwable e) {
        // Same routing as logDebug, but at error level with the throwable attached.
        if (DeviceConfig.isDebugAndMobileFlag()) {
            logError(msg, e);
        } else {
            AppLog.error(LOG_TAG + "_" + channelId, msg, e);
        }
    }

    public void logListData(String desc, List<Item> newItems) {
        NewsChannelLog.logInfo(channelId, LIST_DATA_TAG, desc + NewsChannelLog.dumpItemList(newItems));
    }

    /**
     * 打印收到的网络数据概要
     */
    private void logNetworkData(int state, @NonNull Object data) {
        // Logs only the first idlist entry of a refresh response; the counts fall back to 0 when
        // the arrays are null.
        if (data instanceof ItemsByRefresh) {
            ItemsByRefresh refreshData = (ItemsByRefresh) data;
            String ret = refreshData.getRet();
            Item[] newslist = refreshData.getIdlist()[0].getNewslist();
            int itemNum = newslist != null ? newslist.length : 0;
            Id[] ids = refreshData.getIdlist()[0].getIds();
            int idNum = ids != null ? ids.length : 0;
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "【Network】 收到网络数据，ItemsByRefresh：[ret=%s] [itemSize=%d] [idSize=%d]", ret, itemNum, idNum);
        } else if (data instanceof ItemsByLoadMore) {
            ItemsByLoadMore loadMoreData = (ItemsByLoadMore) data;
            String ret = loadMoreData.ret;
            int itemNum = loadMoreData.getNewslist().size();
            int fixPosNum = loadMoreData.getFixedPosList().length;
            String wording = loadMoreData.recommWording;
            NewsChannelLog.logInfo(channelId, LOG_TAG,
                    "【Network】 收到网络数据，ItemsByLoadMore：[ret=%s] [itemSize=%d] [fixPosSize=%d] [wording=%s]",
                    ret, itemNum, fixPosNum, wording);
            // Example: a type-2 query whose load-more returns 4 items sends
            // "boss_reset_data_not_enough" with size 4; 6 items send nothing.
            if (state == 2 && itemNum <= 5) {
                new BossReportBuilder("boss_reset_data_not_enough")
                        .put2("size", itemNum).put2("channel", channelId).send();
            }
        }
    }

    /**
     * isRefreshAction becomes isAddLoadAction, fromMemCachedItem is always false, and isFromCache
     * is passed on as forceRequested.
     */
    private void dispatchQueryComplete(int queryType, int newCount, int totalCount,
                                       List<T> newItems, boolean isRefreshAction, boolean isFromCache, long timeStamp) {
        onQueryComplete(queryType, newCount, totalCount,
                newItems, isRefreshAction, false, false, isFromCache, timeStamp);
    }

    /**
     * Used only for the placeholder in insertItems. fromMemCachedItem is true, counts are 0 and
     * newItems is null.
     */
    private void dispatchLocalResult(int queryType, boolean isAddLoadAction, boolean isFromCache) {
        onQueryComplete(queryType, 0, 0,
                null, isAddLoadAction, isFromCache, true, false, 0L);
    }

    private void onQueryComplete(final int queryType, int newumber,
                                 int totalamount, List<T> newItems, boolean isAddLoadAction, boolean isFromCache, boolean fromMemCachedItem, boolean forceRequested, long timeStamp) {
        // A result that arrives after a reset or clear() is only logged, so a cancelled query
        // never reaches listeners.
        if (queryState != -1) {
            // An empty list is never delivered as data; it becomes an error with
            // emptyResultMessage, which also frees the cache.
            if (!items.isEmpty()) {
                C cacheState = null;
                // For an add-load placeholder the query stays running and no cache state is sent;
                // otherwise the state is reset before listeners run, so they can start the next
                // query.
                if (!isAddLoadAction) {
                    resetQueryState();
                    cacheState = getCacheState();
                }
                if (listeners.size() > 0) {
                    PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, " onQueryComplete start "
                            + cacheLabel);
                    for (CacheCallback callback : new ArrayList<CacheCallback>(
                            listeners)) {
                        // Each listener gets its own copy, so one listener changing its list
                        // cannot affect another.
                        ArrayList<T> resultList = new ArrayList<>(items);
                        // Since resultList is non-empty here, this reduces to "lastQueryType is -2
                        // or newCount is not 0". Example: a replayed parked query with newCount 0
                        // records (-2, 3).
                        if (!(resultList.isEmpty() || lastQueryType != -2) || newumber != 0) {
                            if (newumber == 0) {
                                RefreshPvReporter.recordRefresh(channelId, -2, 3);
                            } else {
                                RefreshPvReporter.recordRefresh(channelId, lastQueryType, queryType);
                            }

                            if (null != channelId && channelId.equals(ItemExposeReporter.currentChannel)) {
                                RefreshPvReporter.reportRefresh(channelId);
                            }
                        }
                        // The tenth argument reports whether a request is still pending, which is
                        // true while a placeholder precedes the network result.
                        callback.onDataLoaded(queryType, queryArg,
                                resultList, newumber, totalamount, newItems,
                                cacheState,
                                extraParam, fromMemCachedItem, null != currentRequest, forceRequested, timeStamp);
                    }
                } else {
                    NewsChannelLog
                            .logInfo(
                                    channelId,
                            LOG_TAG,
                                    "#onQueryComplete，未绑定查询回调，舍弃查询结果");
                }
            } else {
                // Goes through onQueryError, which sets the state to -1.
                onQueryError(queryType, emptyResultMessage);
            }
        } else {
            NewsChannelLog
                    .logInfo(
                            channelId,
                            LOG_TAG,
                            "#onQueryComplete，查询状态非法（类型：%d），舍弃查询结果",
                            queryType);
        }
    }

    /**
     * Notifies only while a query is running, so a second error for the same query reaches nobody.
     */
    private void onQueryError(int queryType, String msg) {
        if (queryState != -1) {
            if (listeners.size() > 0) {
                for (CacheCallback callback : new ArrayList<CacheCallback>(
                        listeners)) {
                    callback.onFinished(queryType, queryArg, msg);
                }
            }
            NewsChannelLog
                    .logInfo(
                            channelId,
                            LOG_TAG,
                            "#onQueryError，数据查询失败，查询类型：%d，原因：%s",
                            queryType, msg);
            // Only the state is reset; queryTask and currentRequest are left as they are.
            queryState = -1;
        }
    }

    @Override
    public void clear() {
        // Only a running query is stopped. The -2 and -3 states are left alone so that
        // initialisation still finishes.
        if (queryState != -1 && queryState != -2 && queryState != -3) {
            logError("stopRequest type " + queryState, null);
            NewsChannelLog.logInfo(channelId, LOG_TAG, "#stopRequestTask，重置请求状态");
            queryState = -1;
            HttpRequest2 request = currentRequest;
            if (request != null) {
                // Cancelling through NetworkExecutor sets no state of its own. The state is
                // already -1, so any response callback that still arrives goes nowhere.
                HttpRequest2.NetworkExecutor.cancel(request);
                currentRequest = null;
            }
            Future<?> future = queryTask;
            if (future != null) {
                // true interrupts a running parse or lookup job.
                future.cancel(true);
                queryTask = null;
            }
        }
    }

    @Override
    public synchronized T getFirst() {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(0);
    }

    @Override
    public synchronized T getById(String itemId) {
        return itemMap.get(itemId);
    }

    @Override
    public long getLastUpdateTime() {
        return createTime;
    }

    /**
     * Always returns a new list, never null, even when items is empty.
     */
    public List<T> copyItems() {
        List<T> newList = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(items)) {
            newList.addAll(items);
        }
        return newList;
    }

    public void setListCallback(CacheListener listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void addListener(CacheCallback callback) {
        // The set ignores a callback that is already registered, so registering twice still gives
        // one notification per event.
        listeners.add(callback);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public void addItemAt(T item, int pos) {
        // Only the ordered list changes; the id indexes are not touched.
        items.add(pos, item);
    }

    @Override
    public void removeItem(T item) {
        String itemId = getItemId(item);
        itemMap.remove(itemId);
        synchronized (lock) {
            itemIds.remove(itemId);
        }
        items.remove(item);
    }

    public void removeItem(T item, String articleId) {
        // A non-null item wins, and its own id is used. Only when the item is null is the article
        // id looked up in itemMap to find the instance to drop from the list.
        if (item != null) {
            articleId = getItemId(item);
        } else if (!StringUtils.isEmpty(articleId)) {
            item = itemMap.get(articleId);
        }
        itemMap.remove(articleId);
        synchronized (lock) {
            itemIds.remove(articleId);
        }
        items.remove(item);
    }

    /**
     * 把数据插入到指定条目之后，找不到时插入到倒数第二个位置
     */
    @Override
    public void replaceInList(List<T> items, T item) {
        // Example: with 5 stored items and the anchor at index 2, the list goes in at 3. If the
        // anchor is absent or null, it goes in at 4, before the last item. An empty cache inserts
        // at 0. An empty argument list changes nothing.
        if (items != null && items.size() > 0) {
            int index = Math.max(this.items.size() - 1, 0);
            if (item != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    String id = getItemId(this.items.get(i));
                    // The id of every stored item is dereferenced, so a stored item whose id is
                    // null throws NullPointerException here.
                    if (id.equals(getItemId(item))) {
                        index = i + 1;
                        break;
                    }
                }
            }
            CommonUtils2.getErrorHandler().v(LOG_TAG, "AbsNewsCache insert item, itemid:" + getItemId(item) + " list size:"+this.items.size()+ "insertPosition:"+index);
            this.items.addAll(index, items);
        }
    }

    public void insertItems(List<T> items, T item, int position) {
        if (items != null && items.size() > 0) {

            // The fallback is size - 1, before the last item. A position that
            // CollectionUtils2.isValidPosition rejects is replaced by it. An anchor found below
            // overrides any position.
            int defaultPosition = Math.max(this.items.size() - 1, 0);
            // position无效时使用默认位置
            if (!CollectionUtils2.isValidPosition(this.items, position)) {
                position = defaultPosition;
            }
            if (item != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    //找到应该插入的position
                    String id = getItemId(this.items.get(i));
                    if (id.equals(getItemId(item))) {
                        position = i + 1;
                        break;
                    }
                }
            }
            CommonUtils2.getErrorHandler().v(LOG_TAG, "AbsNewsCache insert item, itemid:" + getItemId(item) + " list size:" + this.items.size() + "insertPosition:" + position);
            this.items.addAll(position, items);
        }
    }

    /**
     * 缓存初始化完成后的回调
     */
    public class CacheListener {
        /**
         * Empty by default. initCache calls it on the worker thread with the live items list, not
         * a copy.
         */
        public void saveList(String channel, List<T> list) {
        }
    }

    private void initCache() {
        NewsCacheThreadPool.getInstance().execute(new NamedTask("AbsNewsCache#initCache") {
            @Override
            public void run() {
                // The list is cleared before the read, so a failed or empty read leaves the cache
                // empty instead of stale.
                items.clear();
                final List<T> cacheList = readCache(cacheKey);
                CollectionUtils2.appendAll(items, cacheList);
                unpackSize = items.size();
                cachedSize = NewsCacheHelper.getInstance().getItemsSize(cacheKey);
                if (DeviceConfig.isDebugAndMobileFlag()) {
                    NewsCacheHelper.log(cacheKey + " initCache mUnPackSize " + unpackSize);
                }
                // Rebuilds the id indexes from the stored list; the indexes are not cleared first.
                for (T t : items) {
                    indexItem(t);
                }

                // The id set is read on the worker thread and restored on the handler thread
                // below.
                final Set<String> reuseIds = ReuseNewsUploader.readCache(channelId);

                PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, " initCache end in work thread "
                        + cacheLabel);
                // From here new queries are accepted directly. The parked type is replayed only by
                // the runnable posted below, which runs after any query already queued on the
                // handler.
                queryState = -1;

                if (listCallback != null) {
                    listCallback.saveList(channelId, items);
                }

                HandlerRegistry.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ReuseNewsUploader.restoreCache(channelId, reuseIds);
                        PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, " initCache end in UI thread "
                                + cacheLabel + " mQueryStateBeforeReady:" + pendingQueryType);

                        // The replay uses sourceType -2 and useLocalDb true, so listeners get the
                        // freshly read list as a placeholder, and onQueryComplete records the
                        // refresh.
                        if (pendingQueryType != -1) {
                            //初始化完成后立即处理上次请求
                            NewsChannelLog.logInfo(channelId,LOG_TAG,"缓存读取成功，个数：%d，恢复查询（类型：%s）",
                                            unpackSize, ListItemHelper.getCacheStatusLabel(pendingQueryType));
                            insertItems(-2, pendingQueryType, true, null);
                            pendingQueryType = -1;
                        }
                    }
                });
            }

        });
    }

    private void updateLocalFirst() {
        // Only ORs in a reset signal and never clears the flag. The channel being shown checks the
        // on-show timer, any other channel the preload timer.
        if (channelId.equals(ItemExposeReporter.currentChannel)) {
            setLocalFirst(localFirst || ChannelResetHelper
                    .needRefreshByTimeWhenShow(channelId) != -1);
        } else {
            setLocalFirst(localFirst
                    || ChannelResetHelper
                    .needRefreshByTimeWhenPreload(channelId));
        }
    }

    public void setLocalFirst(boolean localFirst) {
        // true sticks only for the current channel or when preload reset is allowed; false always
        // clears the flag.
        if (localFirst) {
            if (ChannelManagerHolder.getBridge().getCurrentChannel().equals(
                    channelId) ||
                    ChannelResetHelper.isPreloadResetAllowed(channelId)) {
                this.localFirst = true;
            }
        } else {
            this.localFirst = false;
        }
    }

    public static final class CacheProcessException extends Exception {

        /**
         * Thrown by parseResponse; onSuccess catches it and reports it to listeners through
         * onQueryError.
         */
        public CacheProcessException(String msg) {
            super(msg);
        }
    }

    /**
     * The cache's key: its channel id.
     */
    public String getKey() {
        return channelId;
    }

    public void setCacheListener(CacheCallback callback) {
        // Same as addListener.
        addListener(callback);
    }

    public void refreshCache(int sourceType, int queryType, boolean useLocalDb, List<Item> cachedItems) {
        // Same as insertItems with the same arguments.
        insertItems(sourceType, queryType, useLocalDb, cachedItems);
    }

    public void replaceItem(List<T> list, T omitItem) {
        // Delegates to replaceInList, so the list is inserted after omitItem's position rather
        // than replacing anything.
        replaceInList(list, omitItem);
    }

    /**
     * Puts the item into the id indexes; caches that index in their own way override it
     * (indexItem by default).
     */
    public void putItem(T item) {
        indexItem(item);
    }
}
