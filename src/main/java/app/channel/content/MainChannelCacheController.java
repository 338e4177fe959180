/*
 * Ties one channel's list view to a NewsItemCache. initCache obtains the cache and registers this
 * object as its listener. refresh turns a scroll action into a query type and starts a cache
 * query, and the cache callbacks forward results to the view only when their channel id matches
 * this controller's. Static helpers delegate time-based reset decisions to ChannelResetHelper, and
 * the static pendingReset flag is shared by every instance. initCache must run before the methods
 * that use newsCache without a null check, and release unregisters the listener and clears
 * queryType.
 */
package app.channel.content;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.cache.item.CacheCallback;
import app.cache.item.ChannelSnapshot;
import app.cache.item.NewsItemCache;
import app.cache.item.NewsItemCacheManager;
import app.channel.data.ChannelDataManager;
import app.fullscreen.FullScreenPicManager;
import app.launch.source.LaunchState;
import app.list.item.AutoLoopController;
import app.list.item.ItemMatcher;
import app.channel3.ChannelModel;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要是对应的缓存策略，是一些业务逻辑
 */
public class MainChannelCacheController implements CacheCallback<Item, ChannelSnapshot> {
    public static final String TAG = "MainChannelCacheController";
    /**
     * The view that triggers refreshes and receives results; set once in the constructor.
     */
    public AbsChannelContentView listView;
    /**
     * Null until initCache; clearChannel, updateItem, release, getItemById and others dereference
     * it without a check.
     */
    public NewsItemCache newsCache;
    public String channelId;
    /**
     * Shared by all instances; consumePendingReset clears it, and only for the default recommend
     * channel.
     */
    public static boolean pendingReset = false;// 是否是对应的频道被reset了
    /**
     * Cache type, -1 meaning unresolved; a value set through setQueryType before initCache is kept
     * instead of the channel's own type.
     */
    public int queryType = -1;
    /**
     * Written only in debug mode and only for the "news_video_top" channel.
     */
    public static long lastVideoTopRefreshTime;//video top频道最后一次时间戳

    public MainChannelCacheController(AbsChannelContentView listView) {
        this.listView = listView;
    }

    private void refresh(int scrollAction, boolean autoRefresh) {
        // The final channel id drives the query-type decision, while logging and the debug
        // timestamp use listView.getChannel().
        String channelId = listView.getChannelIdFinal();
        if (DeviceConfig.isDebugMode() && "news_video_top".equals(listView.getChannel())) {
            lastVideoTopRefreshTime = System.currentTimeMillis();
        }
        int newQueryType = resolveQueryType(channelId, scrollAction, autoRefresh);
        NewsChannelLog.logFormatted(listView.getChannel(), TAG,
                "列表刷新#onRefresh，刷新操作：%s，查询类型：%s，立即显示上次结果：%b",
                ListItemHelper.getRefreshTypeLabel(scrollAction), ListItemHelper.getCacheStatusLabel(newQueryType), autoRefresh);
        // Query type 2 always shows the last result at once, e.g. action 4 resolves to 2 and
        // autoRefresh becomes true even if false was passed.
        autoRefresh = newQueryType == 2 ? true : autoRefresh;
        onFocusChanged(newQueryType);
        // -5 comes from actions 7 or 8 on a non-preload channel that may not show the last result;
        // that, or the view refusing the event, cancels the query and tells the view the refresh
        // is done.
        if (newQueryType != -5 &&  listView.handleListEvent(newQueryType, scrollAction)) {
            List<Item> curAllItems = null;
            if(listView.mainChannelListController != null && listView.mainChannelListController.channelAdapter != null){
                // The adapter's current items are copied and handed to the query; the list stays
                // null if the list controller or adapter isn't set up.
                curAllItems = listView.mainChannelListController.channelAdapter.copyItems();
            }
            this.newsCache.startQuery(scrollAction, newQueryType, autoRefresh, curAllItems);
        } else {
            NewsChannelLog.logFormatted(listView.getChannel(), TAG, "取消查询请求，查询类型：%d", newQueryType);
            listView.onRefreshDone(newQueryType, scrollAction);
        }
    }

    
    /**
     * 返回需要执行的刷新操作，无需刷新时为-1
     */
    public static int getQueryTypeForChannel(String channelId){
        return ChannelResetHelper.needRefreshByTimeWhenShow(channelId);
    }
    
    public boolean hasPendingReset(String channelId) {
        // Consumes the shared flag: when this returns true the flag is cleared, so an immediate
        // second call returns false.
        return consumePendingReset(channelId);
    }

    public static boolean consumePendingReset(String channelId) {
        if (StringUtils.isEmpty(channelId)) {
            return false;
        }
        // Only the default recommend channel can consume the flag; for any other channel it stays
        // set and false is returned.
        if (channelId.equals(ChannelDataManager.getInstance().getDefaultRecommendId())) {
            if (pendingReset) {
                pendingReset = false;
                return true;
            }
        }
        return false;
    }


    public void addItem(Item item) {
        if (null != newsCache) {
            newsCache.addItem(item);
        }
    }
    
    /**
     * 按id移除新闻
     * @param itemId
     */
    public void removeItemById(String itemId) {
        if (null != newsCache && !TextUtils.isEmpty(itemId)) {
            // Removal goes by id alone; no item object is passed.
            newsCache.removeItem((Item) null, itemId);
        }
    }

    /**
     * 是否需要预加载的频道
     */
    public static boolean isSpecialChannel(String channelId) {
        return ChannelResetHelper.needRefreshByTimeWhenPreload(channelId);
    }

    public static boolean isResetEnabled(String channelId) {
        return ChannelResetHelper.isResetEnabled(channelId);
    }

    public void refreshDefault() {
        // Action 7 with autoRefresh true resolves to query type 3, or 2 on a preload channel, so
        // it never cancels as -5.
        this.refresh(7, true);
    }

    /**
     * 清除
     * @param channelId
     */
    public void clearChannel(String channelId) {
        newsCache.removeById(channelId);
    }


    /**
     * 根据刷新操作解析查询类型
     *
     * @param action
     * @param canShowLastResult
     * @return
     */
    public static int resolveQueryType(String channelId, int action, boolean canShowLastResult) {
        int r = -1;
        switch (action) {
            case 1:
            case 2:
            case 10:
            case 11:
                r = 0;
                break;
            case 3:
            case 5:
            case 6:
                r = 1;
                break;
            case 4:
            case 9:
                r = 2;
                break;
            case 7:
            case 8:
                r = 3;
                // Returns early, so a preload channel gets 2 whatever canShowLastResult is.
                if (isSpecialChannel(channelId)) {
                    return 2;
                } else if (!canShowLastResult) {
                    r = -5;
                }
                break;
            default:
                NewsChannelLog.logFormatted(channelId, TAG, "#resolveQueryType，不支持的刷新类型：%d", action);
                return -1;
        }
        return r;
    }

    /**
     * 判断是否需要刷新数据
     */
    public static boolean isAutoRefreshChannel(String channelId) {
        return ChannelResetHelper.isPreloadResetAllowed(channelId);
    }

    /**
     * 清除数据
     */
    public static void clearChannelState() {
        ChannelResetHelper.clearRefreshTimes();
    }
    
    public void initCache(ChannelModel channelModel, String channelId, String title, String channelName,
            String channelTag, String channelKey, ItemMatcher validator) {
        this.channelId = channelId;
        // Resolved only while unset, i.e. on first init or after release.
        if (queryType == -1) {//检查当前频道的缓存类型
            queryType = NewsItemCacheManager.getInstance().channelCacheType(channelId, channelName, channelKey);
        }
        this.newsCache = NewsItemCacheManager.getInstance().obtainCache(channelModel, title, channelId, channelName, channelTag, true, queryType);

        // Registering here is what routes onDataLoaded, onFinished and the other callbacks to this
        // controller; release removes it.
        this.newsCache.addListener(this);
        this.newsCache.setTitleValidater(validator);
    }

    /**
     * listtview里的item更新了，那么数据层也得更新
     * @param item
     */
    public void updateItem(Item item){
        newsCache.updateItem(item);
    }

    public int getItemCount() {
        // Returns the cache's type value, or 0 before initCache.
        return newsCache != null ? newsCache.getCacheType() : 0;
    }

    public boolean shouldRefreshOnShow() {
        return isAutoRefreshChannel(listView.getChannel());
    }

    public void release() {
        this.newsCache.removeListener(this);
        // Back at -1, so the next initCache resolves the channel's cache type again.
        queryType = -1;
    }


    @Override
    public void onComplete(int action) {

    }

    @Override
    public void onFinished(int finishType, String curActionChannelId, String curActionChannelKey) {
        // Only events for this controller's channel reach the view; others are dropped.
        if (TextUtils.equals(curActionChannelId, channelId)) {
            listView.handleRefreshWithTag(finishType, queryType, curActionChannelKey);
        }
    }

    @Override
    public void onDataLoaded(int resultCode, String curActionChannelId, List<Item> oldNewsList, int action,
            int arrayCount, List<Item> newNewsList, ChannelSnapshot snapShot, String channelKey, boolean isImmediateQuery,
            boolean isSuccessful, boolean isFirstPage, long serverTimeStamp) {
        if (TextUtils.equals(curActionChannelId, channelId)) {
            // Result code 3 skips all bookkeeping; the other codes read as 0 success, 1 dirty, 2
            // empty.
            if (resultCode != 3) {
                boolean isRemoteAll = NewsItemCacheManager.isSameGroup(queryType, 0);
                boolean resultDirty = (resultCode == 1);
                boolean resultSuccess = (resultCode == 0);
                boolean resultEmpty = (resultCode == 2);
                // Immediate queries never update the saved refresh time. Success or empty results
                // always save it; a dirty result saves it only when queryType is in the same group
                // as 0.
                if (!isImmediateQuery && (resultDirty || resultSuccess || resultEmpty)) {
                    if (isRemoteAll || !resultDirty) {
                        saveChannelTime(listView.getChannel(), System.currentTimeMillis());
                    }
                    // An empty result clears the channel's auto-loop state.
                    if (resultEmpty) {
                        AutoLoopController.clearLooped(listView.getChannel());
                    }
                }
                // Runs for codes 0 and 2 and any code other than 1 and 3.
                if (resultCode != 1) {
                    FullScreenPicManager.getInstance("").reCheck();
                }
            }
            // The list view sees the result before the cache is replaced. The more-flags are read
            // after the sync, so they describe the new contents.
            listView.onQueryResult(resultCode, oldNewsList, action, newNewsList, snapShot, queryType, channelKey);
            syncCacheItems(oldNewsList);
            // isEmpty2 is whether the server has more pages, hasMore whether cached ids are left.
            boolean hasMoreRemote = newsCache.isEmpty2();
            boolean hasMoreLocal = newsCache.hasMore();
            listView.onQueryCompleted(resultCode, oldNewsList, action, arrayCount, newNewsList, snapShot, queryType,
                    hasMoreRemote, hasMoreLocal, isImmediateQuery, isFirstPage, serverTimeStamp);
        }
    }

    /**
     * The list the view shows after a query becomes the cache's list, so what is written to disk
     * and handed out later matches the screen.
     */
    private void syncCacheItems(List<Item> shown) {
        // Skips a null list, and the case where the view holds the cache's own list: clearing
        // first would also empty the source, so addAll would add nothing.
        if (shown == null || shown == newsCache.items) {
            return;
        }
        // Locks the cache object so code synchronizing on it sees either the old or the new
        // contents, not a half-filled list.
        synchronized (newsCache) {
            newsCache.items.clear();
            newsCache.items.addAll(shown);
        }
    }

    /**
     * 获得当前id的item对象
     */
    public Item getItemById(String id) {
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        return newsCache.getItemById(id);
    }

    /**
     * 点击不感兴趣时从缓存中移除新闻，有推荐视频的也一并移除
     */
    public void removeDislikedItem(Item item) {
        NewsChannelLog.logFormatted(listView.getChannel(), TAG, "点击不感兴趣：%s", Item.getDebugStr(item));
        // The linked recommended video is looked up and removed before the item itself, while the
        // item is still in the cache.
        if (item.hadRecommendTLVideo()) {
            Item recommendItem = newsCache.findRecommendVideoItem(item);
            if (recommendItem != null) {
                newsCache.removeItem(recommendItem);
            }
        }
        newsCache.removeItem(item);
    }

    @Override
    public void onRemoved(int removedNum, String curActionChannelId) {
        if (TextUtils.equals(curActionChannelId, channelId)) {
            listView.onViewScroll(removedNum, queryType);
        }
    }
    @Override
    public void onFailure(int arrayCount, String curActionChannelId) {
        if (TextUtils.equals(curActionChannelId, channelId)) {
            listView.onListScroll(arrayCount, queryType);
        }
    }

    public void onForeground(boolean canShowLastResult) {
        if (isAutoRefreshChannel(listView.getChannel())) {
            NewsChannelLog.logFormatted(listView.getChannel(), TAG, "#onForeGround，切换到前台，尝试刷新数据，立即显示上次结果：%b", canShowLastResult);
            refresh(7, canShowLastResult);
        } else {
            NewsChannelLog.logFormatted(listView.getChannel(), TAG, "#onForeGround，切换到前台，未开启预加载reset，无需刷新数据");
        }
    }
    
    /***
     * 初始化的时候执行checkReset
     * 
     * @param canShowLastResult
     * @return
     */
    public boolean checkResetWhenContentViewShow(boolean canShowLastResult) {
        boolean initReset = false;
        // initReset applies only to channels without preload reset, and only when the cache has no
        // data loaded.
        if(!isAutoRefreshChannel(listView.getChannel())){
            initReset = !newsCache.isDataLoaded();
        }
        int refreshAction = getQueryTypeForChannel(listView.getChannel());
        boolean checkTime = refreshAction != -1;
        boolean result = false;
        // This local shadows the static field; calling hasPendingReset clears the shared flag when
        // it was set.
        boolean pendingReset = hasPendingReset(listView.getChannel());
        // An "autoreset" launch extra forces a reset even when nothing else calls for one.
        if ("autoreset".equals(LaunchState.getExtra(listView.getChannel()))) {
            NewsChannelLog.logFormatted(listView.getChannel(), TAG, "页卡 onShow "
                    + "，收到EXTRA_ACT_CHANNEL_AUTORESET事件，强制刷新: " + LaunchState.getFromPage());
            pendingReset = true;
        }
        // Refreshes when data is missing, when the reset time is reached and the last result may
        // be shown, or when a reset is pending or forced.
        if (initReset || (canShowLastResult && checkTime) || pendingReset) {
            result = true;
            // The reset helper's action becomes the scroll action; with none, 9 is used, which
            // resolveQueryType maps to 2. Example: pending reset and refreshAction -1 give
            // refresh(9, true), i.e. query type 2.
            int scrollType = ((refreshAction == -1) ? 9 : refreshAction);
            NewsChannelLog.logFormatted(listView.getChannel(), TAG, "#checkResetWhenContentViewShow，[initReset:%b] "
                    + "切换到列表时达到reset时间，尝试发起reset，立即显示上次结果：true", initReset);
            refresh(scrollType, true);
        }
        return result;
    }
    
    /**
     * 其他方式处理checkreset
     * @param channelId
     * @param canShowLastResult
     * @return
     */
    public static boolean checkResetWhenShow(String channelId, NewsItemCache newsCache, boolean canShowLastResult) {
        boolean initReset = false;
        if(!isAutoRefreshChannel(channelId)){
            initReset = !newsCache.isDataLoaded();
        }
        boolean checkTime = getQueryTypeForChannel(channelId) != -1;
        boolean result = false;
        boolean pendingReset = consumePendingReset(channelId);
        if ("autoreset".equals(LaunchState.getExtra(channelId))) {
            NewsChannelLog.logFormatted(channelId, TAG, "页卡 onShow "
                    + "，收到EXTRA_ACT_CHANNEL_AUTORESET事件，强制刷新: " + LaunchState.getFromPage());
            pendingReset = true;
        }
        if (initReset || (canShowLastResult && checkTime) || pendingReset) {
            result = true;
            NewsChannelLog.logFormatted(channelId, TAG, "#checkResetWhenContentViewShow，[initReset:%b] "
                    + "切换到列表时达到reset时间，尝试发起reset，立即显示上次结果：true", initReset);
        }
        return result;
    }

    /**
     * A cache type set before initCache is used instead of the channel's own.
     */
    public void setForceCacheType(int type) {
        setQueryType(type);
    }

    public void setDetailType(int type) {
        setQueryType(type);
    }

    public void setQueryType(int type) {
        this.queryType = type;
    }

    public int getQueryType() {
        return queryType;
    }
    /**
     * 外面调用判定一下
     * @param channelId
     * @return
     */
    public static boolean isChannelChanged(String channelId, String preChannelId) {
        // Case-insensitive. A null channelId always gives false; a non-null one against a null
        // preChannelId gives true.
        return channelId != null && !channelId.equalsIgnoreCase(preChannelId);
    }

    /**
     * @param items
     * @param header
     */
    /**
     * Replaces oldItem in the cache by the first of the given items.
     */
    public void replaceItems(List<Item> items, Item oldItem) {
        // Only the first item replaces oldItem; any later items are ignored.
        if (newsCache != null && items != null && !items.isEmpty()) {
            newsCache.replaceItem(oldItem, items.get(0));
        }
    }

    public void appendItem(List<Item> items,Item header){
        if(null != newsCache){
            newsCache.appendItem(items,header);
        }
    }
    
    /**
     * 插入新闻
     * @param items
     * @param timeStamp 
     */
    public void putItems(List<Item> items,int timeStamp){
        if(null != newsCache){
            newsCache.insertItems(items, (Item) null, timeStamp);
        }
    }
    
    /**
     * 返回缓存的新闻列表
     * @return
     */
    public List<Item> getItems(){
        if(null != newsCache){
            return newsCache.copyItems();
        }
        // Without a cache a fresh empty list is returned, never null.
        return new ArrayList<Item>();
    }
    
    /**
     * @param item
     * @return
     */
    public boolean removeItemFromCache(Item item){
        // Returns true for any non-null item, whether or not the cache held it.
        if(null == item){
            return false;
        }else{
            newsCache.removeItem(item);
            return true;
        }
    }
    
    /**
     * 判断缓存中是否存在该id的新闻
     * @param newsId
     * @return
     */
    public boolean hasItemById(String newsId){
        if(StringUtils.isEmpty(newsId)){
            return false;
        }
        return newsCache.containsId(newsId);
    }
    
    public static void saveChannelTime(String channelId, long time) {
        // Called from onDataLoaded after a non-immediate success or empty result, and for dirty
        // results of same-group-as-0 caches.
        ChannelResetHelper.saveChannelRefreshTime(channelId, time);
    }

    public void onListViewRefresh(int actionType, boolean canShowResult) {
        NewsChannelLog.logFormatted(listView.getChannel(), TAG, "#onListViewRefresh，用户手动刷新，操作：%s，立即显示上次结果：%b", ListItemHelper.getRefreshTypeLabel(actionType), canShowResult);
        refresh(actionType, canShowResult);
    }

    /**
     * Empty hook; refresh calls it with each newly resolved query type before deciding whether to
     * query.
     */
    public void onFocusChanged(int queryType) {
    }

    public boolean removeItem(Item item) {
        return removeItemFromCache(item);
    }

    public void onPullRefresh(int actionType, boolean canShowResult) {
        onListViewRefresh(actionType, canShowResult);
    }

    public void onEnterForeground(boolean canShowLastResult) {
        onForeground(canShowLastResult);
    }
}
