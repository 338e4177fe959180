/*
 * Keeps a channel's news list as an ordered id list (itemIds) plus an id-to-item map, filled first
 * from in-memory last items and then from the network. A refresh request (query state 0 or 2)
 * returns the full id order with a batch of items. generateCacheData then rebuilds the map and the
 * id order, fills the first screen and computes pageCount. Each load-more (state 1) asks the
 * server for the next window of ids, startIndex to endIndex, and mergeChangeInfo appends that
 * window when it returns. loadedCount links the two steps, because it is where the next window
 * starts; load-time events begin in buildRequest and end through reportLoadChannelTime.
 */
package app.cache.item;

import android.text.TextUtils;

import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.model.pojo.FocusRelationRecommentList;
import com.tencent.news.model.pojo.Id;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemListChangeInfo;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.ItemsByRefresh;
import com.tencent.news.model.pojo.PhotoChangeInfo;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.news.cache.NewsCacheHelper;
import app.list.item.ItemValidator;
import app.util.AppLog;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.prefs.SpreadAdsCache;
import app.report2.ReuseNewsUploader;
import app.util.BossStat;
import app.util.CollectionUtils2;
import app.common.utils.CommonUtils2;
import app.channel.content.NewsChannelLog;
import app.channel.module.ChannelPrefs;
import app.news.request.NewsRequestBuilder;
import app.net.request.HttpRequest2;
import app.channel3.ChannelModel;
import g.p.l0.a.netstatus.NetStatusUtils;
import javax.annotation.Nonnull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Adds paging over the full id order on top of the parent cache; itemIds, itemMap and cacheState
 * come from the parent, and additions to itemIds are made under AbsNewsCache.lock.
 */
public class NewsItemCache2 extends NewsItemCache {

    public static final String TAG = "NewsItemCache";

    /* 刷新或者下拉，第几页 */
    public int pageIndex = -1;
    /**
     * Ids in the current load-more window whose item is missing from itemMap or has no article
     * type; buildRequest rebuilds it and sends it joined with commas.
     */
    public List<String> sn = new ArrayList<>();
    public int pageCount = -1; //上下拉的总页数
    /**
     * Start and exclusive end positions in itemIds of the window asked for by the last load-more;
     * mergeChangeInfo reads them, so buildRequest must have run for that request first.
     */
    public int startIndex = -1;
    public int endIndex = -1;
    /**
     * Id the first screen must reach; set through setFirstItemId and read only when a refresh
     * rebuilds the list.
     */
    public String firstItemId = null;
    public int loadedCount = 0; //已经加载的接口数据大小
    /**
     * Page size sent by the server with a refresh; a non-positive value makes getPageSize fall
     * back to 10.
     */
    public int pageNum = -1;
    /**
     * Server time stamp (seconds) of the last refresh; the current time when the server sent none.
     */
    public long time;
    /**
     * The channel's show type as the constructor got it; sent with each list request.
     */
    public int showType;
    /**
     * The cache's item list, the one the last result was merged into.
     */
    public List<Item> lastResultList = items;

    /**
     * Set from the constructor's hasAd flag; it forces query flag 0x01 in buildQueryFlags and adds
     * the whole id window as previous ads to load-more requests.
     */
    public boolean spreadAdsEnabled = false;

    public NewsItemCache2(ChannelModel channelModel, String channelId, String channelName, int showType, String tag, String cacheKey, boolean hasAd,String spid) {
        super(channelModel, channelId, channelName, showType, tag, cacheKey, spid);
        spreadAdsEnabled = hasAd;
        setLocalFirst(true);
        this.showType = showType;
    }

    private int getPageSize() {
        // For example pageNum 0 or -1 gives 10, and pageNum 15 gives 15.
        return pageNum > 0 ? pageNum : 10;
    }

    /**
     * Built the same way for the begin event in buildRequest and the end event in
     * reportLoadChannelTime.
     */
    private Properties createLoadProps(int pageIndex) {
        Properties prop = new PropertiesSafeWrapper();
        prop.setProperty("channelId", "" + channelId);
        prop.setProperty("page", "" + pageIndex);
        return prop;
    }

    private boolean hasMore2() {
        AppLog.debug("cache", pageIndex + " " + pageCount);
        // Before any refresh both are -1, so this is false; after a refresh with pageCount 3,
        // three load-mores take pageIndex from 0 to 3, after which it returns false.
        return pageIndex < pageCount;
    }

    @Override
    public boolean isEmpty2() {
        return hasMore2();
    }

    @Override
    public boolean hasMore() {
        return hasMore2();
    }

    @Override
    public int getPageType() {
        return pageIndex;
    }

    @Override
    public int getCacheType() {
        return pageIndex;
    }

    @Override
    public int getDefaultPageSize() {
        return 10;
    }

    @Override
    public int mergeItems(List<Item> oldItems, List<Item> newItems, int retcode) {
        return retcode;
    }

    @Override
    public int queryLocalCache(int flags, List<Item> result) {
        // 先取内存数据
        List<Item> lastResult = NewsCacheHelper.getInstance().getLastItems(cacheKey);
        // Counts only ids not already in itemIds, so a repeat call over the same memory items
        // inserts nothing and returns 0.
        int insertCount = 0;
        for (Item item : lastResult) {
            if (item == null || TextUtils.isEmpty(item.id)) {
                continue;
            }

            String itemId = item.getId();
            if (!itemIds.contains(itemId)) {
                synchronized (AbsNewsCache.lock) {
                    itemIds.add(itemId);
                }
                itemMap.put(itemId, item);
                // In debug mobile builds the title is marked as locally loaded; the startsWith
                // check keeps the prefix from stacking on repeat loads.
                if (DeviceConfig.isDebugAndMobileFlag() && !TextUtils.isEmpty(item.getTitle()) && !item.getTitle().startsWith("local |")) {
                    item.title = "local |" + item.title;
                }
                insertCount++;
            }
        }

        // Walks the id order and emits items in that order, removing ids with no item in the map
        // so itemIds and itemMap stay in step.
        Iterator<String> it = itemIds.iterator();
        String id;
        while (it.hasNext()) {
            id = it.next();
            if (itemMap.containsKey(id)) {
                Item item = itemMap.get(id);
                if (item != null) {
                    result.add(item);
                } else {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
        // The next load-more window starts after everything already returned.
        loadedCount = result.size();

        return insertCount;
    }

    @Override
    public int buildQueryFlags(int queryState, boolean needDataFlowCheck) {
        int ret = super.buildQueryFlags(queryState, needDataFlowCheck);
        if (DeviceConfig.isDebugAndMobileFlag()) {
            NewsCacheHelper.log(cacheKey + " dispatchQuery " + " ret " + ret + " queryState " + queryState);
        }
        // When data flow checking is off or there is no connection, query state 3 with local
        // refresh support has bits 0x11 cleared and 0x10 set.
        if (!needDataFlowCheck || !NetStatusUtils.isConnected()) {
            if (queryState == 3 && supportsLocalRefresh()) {
                ret &= ~0x11;
                ret |= 0x10;
            }
        }
        // Applied after the rule above, so for any state but 3 it wins: with spread ads on, bits
        // 0x11 are cleared and 0x01 is set in their place.
        if (spreadAdsEnabled && queryState != 3) {
            ret &= ~0x11;
            ret |= 0x01;
        }
        return ret;
    }

    public boolean isRefreshQuery(int queryState) {
        return queryState == 2 || queryState == 0;
    }

    /**
     * 构建请求
     *
     * @param queryState 请求状态
     * @return 新闻列表请求
     */
    @Override
    public HttpRequest2 buildRequest(int queryState) {
        HttpRequest2 request = null;
        String prvAds = null;
        // States 0 and 2 are the refresh states, as in isRefreshQuery, and fetch the whole channel
        // list; state 1 fetches the next id window; any other state returns null.
        if (queryState == 0 || queryState == 2) {
            request = buildChannelRequest();
            request.addUrlParams("channelShowType", "" + showType);
            // Asks the server for spread ads when the spread ads cache reports a fetch for this
            // channel today.
            if (SpreadAdsCache.getInstance().isFetchedToday(channelId)) {
                request.addUrlParams("needSpreadAds", "1");
                logError("[spreadads] pull down or reset need spreadads!", null);
            }
        } else if (queryState == 1) {
            //sn is  changeIdList
            startIndex = Math.max(0, loadedCount);
            endIndex = Math.min(startIndex + getPageSize(), itemIds.size());
            // When more items are loaded than ids exist, startIndex passes endIndex and null is
            // returned; an empty window still builds a request with an empty id list.
            if (startIndex <= endIndex) {
                sn.clear();
                List<String> sublist = itemIds.subList(startIndex, endIndex);
                String joinedIds;
                for (int i = startIndex; i < endIndex; i++) {
                    String id = itemIds.get(i);
                    Item item = itemMap.get(id);
                    // Only ids lacking a full item are requested; items already complete in the
                    // map are reused by mergeChangeInfo.
                    if (item == null || TextUtils.isEmpty(item.getArticletype())) {
                        sn.add(id);
                    }
                }
                // With spread ads on, the whole window, complete items included, goes as the
                // previous-ad id list.
                if (spreadAdsEnabled) {
                    joinedIds = StringUtils.join(sublist, ",");
                    prvAds = joinedIds;
                }
                joinedIds = StringUtils.join(sn, ",");
                request = buildSearchRequest(joinedIds, prvAds);
                request.addUrlParams("channelShowType", "" + showType);
            }
        }

        // Begins the load-time event even when request is null: page pageIndex + 1 for a
        // load-more, 0 otherwise.
        BossStat.trackCustomBeginKVEvent(CommonUtils2.getApplication(), "itil_load_channel_time", createLoadProps(queryState == 1 ? pageIndex + 1 : 0));
        return request;
    }


    public HttpRequest2 buildSearchRequest(String changeIdList, String prevAd) {
        return NewsRequestBuilder.buildChangeIdsRequest(channelId, changeIdList, "", prevAd);
    }

    public HttpRequest2 buildChannelRequest() {
        return NewsRequestBuilder.buildChannelListRequest(channelId, channelName, "");
    }

    public boolean isListRequest(@Nonnull HttpRequest2 httpRequest) {
        // Returns false for null; otherwise the extra tag tells a load-more list request from a
        // refresh request in parseResponse.
        return httpRequest != null && httpRequest
                .matchExtraTag("news_list_request_tag", "getQQNewsListItems");
    }

    public boolean isIndexAndItemsRequest(@Nonnull HttpRequest2 httpRequest) {
        return httpRequest != null && httpRequest
                .matchExtraTag("news_list_request_tag", "getQQNewsIndexAndItems");
    }

    @Override
    public void onItemsLoaded(List<Item> result) {
    }

    /**
     * 解析接口数据，解出每页要显示的item列表
     */
    @Override
    public int parseResponse(HttpRequest2 request, Object httpData, List<Item> oldItems, List<Item> resultList) throws CacheProcessException {
        boolean isRefresh = isIndexAndItemsRequest(request);
        if (isRefresh) {
            List<Item> newItems = null;
            reportLoadChannelTime(0, "0");
            ItemsByRefresh refreshData = httpData instanceof ItemsByRefresh ? (ItemsByRefresh) (httpData) : null;
            if (refreshData != null) {
                // pageNum is stored before generateCacheData runs, so getPageSize there already
                // uses the server's page size.
                pageNum = ((ItemsByRefresh) refreshData).pageNum;
                this.time = ((ItemsByRefresh) refreshData).getTimestamp();
                // time is in seconds; a zero server stamp falls back to the current time in
                // seconds.
                time = time == 0 ? System.currentTimeMillis() / 1000 : time;
                cacheState.showTopAnimationChecked = refreshData.getAllow_top_animal();
                // Only return code "0" is handled here; any other code falls through to the checks
                // below.
                if (((ItemsByRefresh) refreshData).getRet().equals("0")) {
                    Item[] newslist = refreshData.getIdlist()[0].getNewslist();
                    // The id order is rebuilt only when the first id list brings items or there
                    // are photo changes; otherwise oldItems is left as it was, but the version is
                    // still saved.
                    if (newslist != null && newslist.length > 0 || refreshData.getChangeInfo().getPhotolist().length > 0) {
                        newItems = generateCacheData(refreshData.getIdlist()[0].getIds(), refreshData.getIdlist()[0].getNewslist(), refreshData.getChangeInfo(), oldItems);
                        applySpreadAds(oldItems,refreshData.getSpreadAds());
                    }
                    String v = ((ItemsByRefresh) refreshData).getVersion();
                    // A blank version clears the stored channel version head instead of keeping
                    // the older one.
                    if ((v != null) && (v.trim().length() > 0)) {
                        ChannelPrefs.setChannelVersionHead(channelId, v);
                    } else {
                        ChannelPrefs.setChannelVersionHead(channelId, "");
                    }
                    if (newItems != null) {
                        resultList.addAll(newItems);
                    }
                    // Each item of the first screen is tagged page 0; load-more pages get
                    // pageIndex.
                    ListItemHelper.setArticlePage(oldItems, 0);
                    logListData("#onServerOKImpl，收到网络数据（非无限刷首屏）：", oldItems);
                    return resultList.size();
                }
            }
        }
        if (isListRequest(request)) {
            // Reported with pageIndex + 1 before the increment below, matching the page begun in
            // buildRequest.
            reportLoadChannelTime(pageIndex + 1, "0");
            ItemsByLoadMore loadMoreData = httpData instanceof ItemsByLoadMore ?
                    (ItemsByLoadMore) (httpData) : null;
            if (null != loadMoreData) {
                if (loadMoreData.getNewslist() != null) {
                    // pageIndex advances only when the response carries a news list; a load-more
                    // without one ends in the exception and leaves pageIndex unchanged.
                    pageIndex = pageIndex + 1;
                    List<Item> items = mergeChangeInfo(loadMoreData.getNewslist(), loadMoreData.getChangeInfo(), oldItems);
                    if(null!= items){
                        resultList.addAll(items);
                        ListItemHelper.setArticlePage(items, pageIndex);
                    }
                    logListData("#onServerOKImpl，收到网络数据（非无限刷上拉）：", items);
                    return resultList.size();
                }
            }
        }

        // Reached for an unknown request tag, a wrong data type, a refresh return code other than
        // "0", or a load-more without a news list.
        throw new CacheProcessException("cache error on process data from Server");
    }

    @Override
    public List<Item> removeInvalidItems(List<Item> oldItems) {
        // A valid cache shorter than one page counts as unusable: 7 valid items with page size 10
        // clears the list and returns null.
        List<Item> validOldItems = super.removeInvalidItems(oldItems);
        if (validOldItems != null) {
            if (validOldItems.size() >= getPageSize()) {
                return validOldItems;
            }

            validOldItems.clear();
        }

        return null;
    }

    private List<Item> mergeChangeInfo(List<Item> items, ItemListChangeInfo changeInfo, List<Item> oldItems) {
        List<Item> appendItems = new ArrayList<>();
        // Valid returned items replace their map entries; when the id is already cached,
        // copyItemFields gets the new and cached item first.
        for (Item item : items) {
            if (ItemValidator.isValidItem(channelId, item)) {
                Item cachedItem = itemMap.get(item.getId());
                if (cachedItem != null) {
                    copyItemFields(item, cachedItem);
                }
                putItem(item);
            } else {
                NewsChannelLog.logFormatted(channelId, TAG, "更新Item数据时发现非法，不进行更新，%s", Item.getDebugStr(item));
            }
        }

        PhotoChangeInfo[] array;
        // A missing change info is handled as an empty photo list.
        if (changeInfo != null) {
            array = changeInfo.getPhotolist();
        } else {
            array = new PhotoChangeInfo[0];
        }

        for (int i = 0; i < array.length; i++) {
            PhotoChangeInfo pItem = array[i];
            if (pItem != null) {
                Item item = itemMap.get(pItem.getId());
                if (item != null) {
                    item.setChangeInfo(pItem);
                } else {
                    logError("old item cache has a null item id " + getItemId(item), null);
                }
            }
        }

        // Appends the valid items before the window and then the valid window items to oldItems;
        // invalid or missing items are logged and skipped.
        for (int i = 0; i < startIndex; i++) {
            Item item = itemMap.get(itemIds.get(i));
            if (ItemValidator.isValidItem(channelId, item)) {
                oldItems.add(item);
            } else {
                NewsChannelLog.logFormatted(channelId, TAG, "旧数据中，存在Item数据非法，过滤掉，%s", Item.getDebugStr(item));
            }
        }

        for (int i = startIndex; i < endIndex; i++) {
            Item item = itemMap.get(itemIds.get(i));
            if (ItemValidator.isValidItem(channelId, item)) {
                appendItems.add(item);
            } else {
                NewsChannelLog.logFormatted(channelId, TAG, "新数据中，存在Item数据非法，过滤掉，%s", Item.getDebugStr(item));
            }
        }
        oldItems.addAll(appendItems);
        // The next window starts at this count: if oldItems comes in empty, 10 valid earlier items
        // and 9 valid window items give 19.
        loadedCount = oldItems.size();
        return appendItems;
    }

    @Override
    public void putItem(Item item) {
        // The map entry is always replaced, but the id is appended to itemIds only the first time,
        // so its place in the order is kept.
        itemMap.put(getItemId(item), item);
        if (!itemIds.contains(item.getId())) {
            synchronized (AbsNewsCache.lock) {
                itemIds.add(getItemId(item));
            }
        }
    }

    private List<Item> generateCacheData(Id[] idRefresh, Item[] itemRefresh, ItemListChangeInfo changeinfo, List<Item> oldItems) {

        // A refresh drops every cached item, so firstItemId and the lookups below see only this
        // response's items and placeholders made for bare ids.
        itemMap.clear();
        List<Item> newInsertItems = new ArrayList<>();
        if (itemRefresh != null && itemRefresh.length > 0) {
            // 先更新itemMap，用于下面计算newInsertItems的时候判断
            for (Item item : itemRefresh) {
                if (ItemValidator.isValidItem(channelId, item)) {
                    // Items of article type "10" without mb_data are rejected even when otherwise
                    // valid.
                    if("10".equals(item.getArticletype()) && null == item.getMb_data()){
                        NewsChannelLog.logFormatted(channelId, TAG, "Item数据非法，不进行插入，%s", Item.getDebugStr(item));
                    }else {
                        // newInsertItems keeps the first copy of each id; a later duplicate still
                        // replaces it in the map through putItem.
                        if (!itemMap.containsKey(item.getId())) {
                            newInsertItems.add(item);
                        }
                        putItem(item);
                    }
                } else {
                    NewsChannelLog.logFormatted(channelId, TAG, "Item数据非法，不进行插入，%s", Item.getDebugStr(item));
                }
            }
        }

        // hit is the firstItemId item if this response gave it a title; while it is set, the first
        // screen may grow past pageSize.
        Item hit = itemMap.get(firstItemId);
        if (hit == null || TextUtils.isEmpty(hit.getTitle())) {
            hit = null;
        }

        Map<String, PhotoChangeInfo> changeMap = new HashMap<>();
        Map<String, FocusRelationRecommentList> recommMap = new HashMap<>();
        if (changeinfo != null) {
            FocusRelationRecommentList[] reommArray = changeinfo.getRelationRecommlist();
            for (FocusRelationRecommentList recommendList : reommArray) {
                recommMap.put(recommendList.getId(), recommendList);
            }
            PhotoChangeInfo[] photoChanges = changeinfo.getPhotolist();
            for (PhotoChangeInfo photoChange : photoChanges) {
                if (photoChange != null && !StringUtils.isEmpty((CharSequence) photoChange.getId())) {
                    changeMap.put(photoChange.getId(), photoChange);
                }
            }
        }

        // 根据itemMap和idRefresh中的每个元素（id），来生成itemIds
        oldItems.clear();
        // oldItems and itemIds are rebuilt from scratch in idRefresh order.
        itemIds.clear();

        // The first screen holds as many items as the response sent, or getPageSize when it sent
        // none.
        int pageSize = CollectionUtils2.sizeOf(itemRefresh);
        if (pageSize <= 0) {
            pageSize = getPageSize();
        }

        if (idRefresh != null) {
            Id id;
            for (int i = 0; i < idRefresh.length; i++) {
                id = idRefresh[i];
                // Blank ids are skipped; ids without a full item get a bare placeholder so the map
                // covers the whole order and load-mores can request them.
                if (id == null || TextUtils.isEmpty(id.getId())) {
                    continue;
                }
                String pid = id.getId();
                Item item = itemMap.get(pid); //去重
                if (item == null) {
                    item = new Item(pid);
                    itemMap.put(pid, item);
                }
                // Recommendation lists are reset on every refresh, so an item missing from this
                // change info loses its old list; photo change info is only replaced when present.
                if (!recommMap.containsKey(item.getId())) {
                    item.setRecommList(null);
                } else {
                    item.setRecommList(recommMap.get(item.getId()));
                }
                if (changeMap.containsKey(pid)) {
                    item.setChangeInfo(changeMap.get(pid));
                }
                item.setCommentNumFromId(id.getComments()); // 更新评论数量
                item.setVideo_hits(id.getVideo_hits()); // 更新播放量
                item.setDay(id.getDay());
                item.setNight(id.getNight());
                item.setWidth(id.getWidth());
                item.setSpecial(id.getSpecial());
                item.setExpid(id.getExpid());

                // 填充首屏列表
                if (!TextUtils.isEmpty(item.getTitle()) && (oldItems.size() < pageSize || hit != null)) {
                    oldItems.add(item);
                    if (hit == null || TextUtils.equals(item.getId(), firstItemId)) {
                        hit = null; //遇到firstItemId对应的item后，不再超出pageSize添加
                    }
                }

                synchronized (AbsNewsCache.lock) {
                    // Each non-blank id joins the order, titled or not, in response order.
                    itemIds.add(id.getId());
                }
            }

            // Pages left after the first screen, rounded up: 35 ids, 10 on screen and page size 10
            // give (25 + 9) / 10 = 3.
            pageCount = (itemIds.size() - oldItems.size() + getPageSize() - 1) / getPageSize();
            pageIndex = 0;
            // The first load-more window starts right after the first screen.
            loadedCount = oldItems.size();
        }

        if (idRefresh != null && itemRefresh != null) {
            logDebug("generateCacheData: "
                    + "newItems.size= " + newInsertItems.size()
                    + " | mIdItemMap.size= " + itemMap.size()
                    + " | mItemOrders.size= " + itemIds.size()
                    + " | mLastResultList.size= " + lastResultList.size()
                    + " | idByRefresh= " + idRefresh.length
                    + " | itemByRefresh= " + itemRefresh.length);
        }
        // Returns only the first-seen valid items of this response, not the whole first screen;
        // parseResponse adds them to resultList.
        return newInsertItems;
    }

    @Override
    public void setFirstItemId(String firstItemId) {
        this.firstItemId = firstItemId;
    }

    @Override
    public void onRequestError(HttpRequest2 request, String msg) {
        // Errors and cancels end the load-time event with result code "1".
        reportLoadChannelTime(pageIndex + 1, "1");
    }

    @Override
    public void onRequestCanceled(HttpRequest2 request) {
        reportLoadChannelTime(pageIndex + 1, "1");
    }


    @Override
    public void onParseResult(int requestState, String cacheKey, List<Item> oldItems, List<Item> resultList) {
        // States 0 and 2 are reported as refreshes, like isRefreshQuery.
        ReuseNewsUploader.onItemsReceived(requestState == 2 || requestState == 0, cacheKey, resultList);
    }

    public void reportLoadChannelTime(int page, String resCode) {
        Properties prop = createLoadProps(page);
        // The clone is taken before resCode is added, so the ended event keeps only channel and
        // page while the result event also carries the code.
        Properties resultProp = (Properties) prop.clone();
        BossStat.trackEndKVEvent(CommonUtils2.getApplication(), "itil_load_channel_time", prop);
        resultProp.setProperty("resCode", "" + resCode);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), "itil_load_channel_time_result", resultProp);
    }
}
