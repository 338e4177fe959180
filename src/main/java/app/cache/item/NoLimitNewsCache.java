/*
 * Keeps one channel's ordered article list in the inherited itemIds and itemMap and merges each
 * server page into it. buildRequest sends neighbouring channel ids, fixed-item ids and paging
 * state. parseResponse then applies deletions and modifications and, on a refresh (queryState 2),
 * moves the current list into cachedIds. It deduplicates the new page into itemIds, lets
 * ModuleManager place module articles, and finally collects the list and re-slots fixed-position
 * items. resultItems and resultIds hold only what the current pass added. duplicateItems carries
 * repeats found in a queryState 1 pass until the next pass with another state inserts them.
 */
package app.cache.item;

import android.text.TextUtils;

import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.Id;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemPosition;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.PhotoChangeInfo;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.news.cache.NewsCacheHelper;
import app.bridge.ChannelManagerHolder;
import app.common.utils.CommonUtils2;
import app.list.item.ItemCache;
import app.list.item.ItemValidator;
import app.channel.content.NewsChannelLog;
import app.channel3.ChannelModel;
import app.net.request.HttpRequest2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.prefs.DislikeHandler;
import app.prefs.SpreadAdsCache;
import app.report2.ListItemReport;
import app.report2.ReportKeys;
import app.report2.ReuseNewsUploader;
import app.news.request.NewsRequestBuilder;
import app.util.BossStat;
import app.util.FileUtil;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * 无条数上限的频道列表缓存
 */
public class NoLimitNewsCache extends NewsItemCache {

    public static final String TAG = "NewsItemNoLimitCache";
    public static final String TAG_INSERT_CHANNEL = "NewsItemNoLimitCache/insertChannel";
    public static final int DEFAULT_START_INDEX = 0;
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int RECYCLE_TIMES_DEFAULT = 3;
    public static final int MAX_CACHED_ID_COUNT = 30;
    /**
     * Appended to loadTipUrl in the constructor before it reaches the superclass.
     */
    public static final String DOUBLE_PULL_SUFFIX = "double_pull";
    /**
     * Channels with these ids are left out of the neighbour-channel list that buildRequest sends.
     */
    public static final String[] NO_LIMIT_CHANNEL_IDS = new String[]{"hobby_square", "news_video_top", "news_news_audio",
            "news_news_auto", "news_news_house", "news_news_msh", "news_video_main", "news_news_doco"};
    /**
     * Set by saveLastItemIds and read by getItemIdByType to pick the base id of the next request.
     */
    public String firstItemId = null;
    public String lastItemId = null;
    /**
     * "1" when the last collected list held any title-only item, otherwise "0"; sent back on the
     * next request.
     */
    public String lastPageType = null;
    /**
     * Reset to 0 by a type 2 request and incremented after each parsed response, so it serves as
     * the page counter sent with requests and stamped on articles.
     */
    public int loadCount = 0;
    public int newsTopPage = 0;
    /**
     * Cached ids are flushed back into the list, and hasMore reports true, only while this is
     * negative; clearListAndSaveToLocalCache(true) sets it to 0.
     */
    public int pendingCount = 0;
    public boolean hasMore = true;
    /**
     * Items inserted during the current dedupe or local query, in insertion order; parseResponse
     * copies them into modifyItems.
     */
    public List<Item> resultItems = new ArrayList();
    /**
     * Parallel to resultItems, holding the same items' ids.
     */
    public List<String> resultIds = new ArrayList();
    /**
     * Ids kept from a cleared list, guarded by lock2; writeCache persists their items and
     * flushPendingItems can restore them.
     */
    public List<String> cachedIds = new ArrayList();
    public Object lock2 = new Object();
    /**
     * Keyed by article id, so a later repeat of the same id replaces the earlier one.
     */
    public HashMap<String, Item> duplicateItems = new HashMap();
    /**
     * Raw fixed positions from the last response that carried them; updateFixedPosList derives
     * fixedPosList from it.
     */
    public ArrayList<ItemPosition> fixedPositions = new ArrayList();
    public ArrayList<String> fixedIds = new ArrayList();
    /**
     * Sorted by fixed_pos with unique ids and positions, and limited to ids present in itemMap
     * when it was built.
     */
    public ArrayList<ItemPosition> fixedPosList = new ArrayList();
    public ModuleManager moduleManager = new ModuleManager();
    /**
     * Countdown of queryState 0 responses left before unexposed items are recycled;
     * computeRecycleTimes keeps it at least 1.
     */
    public int recycleTimes = this.computeRecycleTimes();
    /**
     * True for the current HTTP result when it triggered recycling or was a refresh under refresh
     * type 3; reset at the start of every result.
     */
    public boolean forceRecycle = false;

    public NoLimitNewsCache(ChannelModel config, String channelId, String publisher, int type,
                            String loadTipUrl, String appid, String loadTipsText) {
        super(config, channelId, publisher, type, loadTipUrl + DOUBLE_PULL_SUFFIX, appid, loadTipsText);
    }

    /**
     * Runs each new item through validation and the skip rules and inserts it at a running index,
     * returning the index after the last insert. On queryState 1 an id already in the list or in a
     * module is parked in duplicateItems instead of moving. On other states the old copy is
     * removed and the new one takes the running slot, and parked duplicates are then placed after
     * the batch. A null list leaves resultItems and resultIds untouched and returns startIndex
     * unchanged.
     */
    private int dedupeItems(int startIndex, List<Item> newItems) {
        NewsChannelLog.logInfo(this.channelId, "NewsItemNoLimitCache", "===========开始数据去重===========");
        if (newItems != null) {
            this.resultItems.clear();
            this.resultIds.clear();

            for (Item item : newItems) {
                // Staggered-grid items are reported before validation, so an item rejected below
                // is still reported.
                if (item != null && (item.isShowStaggeredGridImage1v1() || item.isShowStaggeredGridImage4v3()
                        || item.isShowStaggeredGridImage16v9() || item.isShowStaggeredGridTextMode())) {
                    ListItemReport.reportStaggeredItem(item.getId(), item.getTitle(), this.channelId, item.getArticletype(), item.picShowType);
                }

                if (!ItemValidator.isValidItem(this.channelId, item)) {
                    NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "Item数据非法，不进行插入，%s", new Object[]{Item.getDebugStr(item)});
                    continue;
                }

                // Only in the news_news_top channel, an incoming push-labelled article that is
                // already listed passes its labels to the existing item; it still goes through the
                // skip check below and may also be inserted if its version changed.
                if ("news_news_top".equals(this.channelId) && this.itemMap.containsKey(item.getId()) && item.containPushLabel()) {
                    Item oldItem = this.itemMap.get(item.getId());
                    if (oldItem != null) {
                        oldItem.labelList = item.labelList;
                        NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "已有Push文章，显示“推送”标识，%s", new Object[]{Item.getDebugStr(item)});
                    }
                }

                // With forceInsert true, a repeated id is skipped only when its version is
                // unchanged, so an updated article can replace the listed one.
                if (this.shouldSkipItem(item, true, startIndex)) {
                    continue;
                }

                // Outside queryState 1, insertItemAt first removes any older copy, so the article
                // moves to the new position.
                if (this.queryState != 1) {
                    startIndex = this.insertItemAt(startIndex, item);
                    continue;
                }

                startIndex = this.insertOrRecordDuplicate(startIndex, item);
            }

            if (this.queryState != 1) {
                // Example: article A is parked during a load-more; the next refresh batch lacks A,
                // so A is inserted at the running index right after the batch. Had the batch
                // contained A, the parked copy would only be logged and discarded.
                for (String id : this.duplicateItems.keySet()) {
                    Item item = this.duplicateItems.get(id);
                    if (item == null) {
                        continue;
                    }

                    if (!this.resultIds.contains(id)) {
                        if (DeviceConfig.isDebugAndMobileFlag()) {
                            Item oldItem = this.itemMap.get(id);
                            if (oldItem == null) {
                                oldItem = this.moduleManager.findModuleItem(id);
                            }

                            // Debug builds append the new and old version numbers to the title so
                            // updated reinserts are visible on screen.
                            item.title = item.title + "--更新插入 nv= " + item.version + " | ov= "
                                    + (oldItem == null ? "0" : oldItem.version + " - showType= " + oldItem.showType);
                        }

                        startIndex = this.insertItemAt(startIndex, item);
                        NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "下拉时插入之前更新的文章，%s", new Object[]{Item.getDebugStr(item)});
                        continue;
                    }

                    NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "下拉新数据中已包含更新的文章，不插入，%s", new Object[]{Item.getDebugStr(item)});
                }

                // Emptied after placement so a parked duplicate is inserted at most once.
                this.duplicateItems.clear();
            }
        }

        NewsChannelLog.logInfo(this.channelId, "NewsItemNoLimitCache", "===========数据去重结束===========");
        return startIndex;
    }

    /**
     * Rebuilds fixedPosList from fixedPositions. The first item decides the column: the item fixed
     * at position 0 if it is in itemMap, otherwise the head of listItems. A "focus" showType
     * selects fixed_pos, anything else fixed_pos_2. Copies are made, so the server entries keep
     * both values. With no first item, fixedPosList is left as it was.
     */
    private void updateFixedPosList(List<Item> listItems) {
        Item firstItem = null;
        if (!this.fixedPositions.isEmpty() && this.fixedPositions.get(0).fixed_pos == 0) {
            firstItem = this.itemMap.get(this.fixedPositions.get(0).id);
        }

        if (firstItem == null && !listItems.isEmpty()) {
            firstItem = listItems.get(0);
        }

        if (firstItem != null) {
            boolean isFocusType = "focus".equals(firstItem.showType);
            this.fixedPosList.clear();

            for (ItemPosition source : this.fixedPositions) {
                ItemPosition tmp = new ItemPosition();
                tmp.id = source.id;
                tmp.stick = source.stick;
                if (isFocusType) {
                    tmp.fixed_pos = source.fixed_pos;
                } else {
                    tmp.fixed_pos = source.fixed_pos_2;
                }

                // Entries with a negative position or with an id no longer in itemMap are dropped;
                // addFixedPosition keeps the rest sorted and rejects repeats.
                if (tmp.fixed_pos >= 0 && this.itemMap.containsKey(tmp.id)) {
                    this.addFixedPosition(this.fixedPosList, tmp);
                }
            }
        }

    }

    /**
     * Walks cachedIds under lock2. Ids already back in itemIds are discarded. Other ids are
     * appended to itemIds only on queryState 1 while pendingCount is negative, and are then
     * removed from cachedIds. In every other case they stay cached. lock2 is taken before
     * AbsNewsCache.lock here.
     */
    private void flushPendingItems() {
        synchronized (this.lock2) {
            Iterator<String> it = this.cachedIds.iterator();

            while (it.hasNext()) {
                String key = it.next();
                if (this.itemIds.contains(key)) {
                    it.remove();
                } else if (this.queryState == 1 && this.pendingCount < 0) {
                    synchronized (AbsNewsCache.lock) {
                        this.itemIds.add(key);
                    }

                    Item tmp = this.itemMap.get(key);
                    // Debug builds prefix restored titles with "local |" once, and the startsWith
                    // check prevents a double prefix.
                    if (DeviceConfig.isDebugAndMobileFlag() && !tmp.getTitle().startsWith("local |")) {
                        tmp.title = "local |" + tmp.title;
                    }

                    this.addFocusId(this.itemMap.get(key));
                    it.remove();
                }
            }

        }
    }

    /**
     * Each unexposed item goes through reinsertItem, which takes it out of the list, and the count
     * of such items is returned.
     */
    private int insertNewItems(List<Item> items) {
        int recycleCnt = 0;
        if (!CollectionUtils2.isEmpty(items)) {
            // reinsertItem removes items from this.items, and onHttpResult passes this.items
            // itself, so iterating the caller's list directly would fail with a
            // ConcurrentModificationException.
            List<Item> itemsCopy = new ArrayList(items);

            for (Item item : itemsCopy) {
                if (!item.hasExposed()) {
                    this.reinsertItem(item);
                    ++recycleCnt;
                }
            }
        }

        return recycleCnt;
    }

    /**
     * Uses the iterator form of removeItem so the walk over itemIds can continue. It drops ids
     * whose item is gone and articles whose id is shown as the focus of a special item in idSet,
     * then lets every module holder drop invalid items.
     */
    private void clearDuplicateFocus() {
        Iterator<String> it = this.itemIds.iterator();

        while (it.hasNext()) {
            String id = it.next();
            Item tempItem = this.itemMap.get(id);
            if (tempItem == null) {
                this.logError("clearItems found null item: " + id, (Throwable) null);
                it.remove();
            } else if (this.idSet.contains(tempItem.id)) {
                this.logError("delete normal dipulicate with special focus: " + tempItem.id + " | " + tempItem.getTitleForDebug(), (Throwable) null);
                this.removeItem(tempItem, it);
            }
        }

        this.moduleManager.clearModules();
    }

    /**
     * A null list leaves lastPageType unchanged; a single title-only item is enough to mark the
     * page "1".
     */
    private void updatePageType(List<Item> listItems) {
        if (listItems != null) {
            boolean isOnlyTitlePage = false;

            for (Item item : listItems) {
                if (item.isOnlyTitle()) {
                    isOnlyTitlePage = true;
                    break;
                }
            }

            if (isOnlyTitlePage) {
                this.lastPageType = "1";
            } else {
                this.lastPageType = "0";
            }
        }

    }

    /**
     * A configured value of 0 or below becomes 1, which makes every queryState 0 response trigger
     * recycling.
     */
    private int computeRecycleTimes() {
        return Math.max(1, this.config.getRecycleTimes());
    }

    private ArrayList<String> collectPicShowType150Ids() {
        ArrayList<String> ids = new ArrayList();

        for (Item item : this.items) {
            if (150 == item.picShowType) {
                ids.add(item.id);
            }
        }

        return ids;
    }

    /**
     * Builds the same key set for the begin event in buildRequest and the end event in
     * reportLoadChannelTime, so the two can be paired; page is always "-1".
     */
    private Properties buildLoadProperties() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("channelId", "" + this.channelId);
        properties.setProperty("page", "-1");
        properties.setProperty(ReportKeys.KEY_QUERY_STATE, "" + this.queryState);
        return properties;
    }

    /**
     * Reports the page counter rather than a fixed type.
     */
    @Override
    public int getCacheType() {
        return this.loadCount;
    }

    public Set<CacheCallback> getCachedIdSet() {
        return this.listeners;
    }

    public int getRefreshType() {
        return this.config.getRefreshType();
    }

    /**
     * Type 1 gives lastItemId, type 0 gives firstItemId, and every other type, including 2, gives
     * an empty base id.
     */
    public String getItemIdByType(int type) {
        if (type == 1) {
            return this.lastItemId;
        } else {
            return type == 0 ? this.firstItemId : "";
        }
    }

    @Override
    public int getItemIdCount() {
        return this.loadCount;
    }

    /**
     * When the first fixed slot is position 0 and its item exists with a title, that item takes
     * precedence over the superclass's first item.
     */
    @Override
    public synchronized Item getFirst() {
        if (!this.fixedPosList.isEmpty() && this.fixedPosList.get(0).fixed_pos == 0) {
            String id = this.fixedPosList.get(0).id;
            Item item = this.itemMap.get(id);
            if (item != null && item.getTitle() != null) {
                return item;
            }

            return super.getFirst();
        }
        return super.getFirst();
    }

    /**
     * Builds the list request. A type 2 request resets loadCount so paging restarts. The channel
     * scan skips index 0 and collects at most 7 ids outside NO_LIMIT_CHANNEL_IDS; for example,
     * channels [x, news_video_top, b, c] give "b,c". Fixed items are sent by the id of the item
     * currently mapped under each fixed key. The timing event begun here is ended by
     * reportLoadChannelTime.
     */
    @Override
    public HttpRequest2 buildRequest(int type) {
        int channelCount = 0;
        if (type == 2) {
            this.loadCount = 0;
        }

        this.logDebug("begin send request type: " + type);
        List<ChannelInfo> channels = ChannelManagerHolder.getBridge().getChannels();
        ArrayList<String> channelList = new ArrayList();

        for (int i = 1; i < channels.size() && channelCount < 7; ++i) {
            ChannelInfo channel = channels.get(i);
            if (!this.isNoLimitChannel(channel)) {
                channelList.add(String.valueOf(channel.getChannelId()));
                ++channelCount;
            }
        }

        String nolimitChannels = StringUtils.join(channelList, ",");
        ArrayList<String> fixedItemIds = new ArrayList();

        for (ItemPosition position : this.fixedPositions) {
            String baseid = position.id;
            if (this.itemMap.containsKey(baseid)) {
                String id = this.itemMap.get(baseid).getId();
                fixedItemIds.add(id);
                this.logError("prepare request with fix item: [ " + baseid + " | " + id + " | " + this.itemMap.get(baseid).title + " ]", (Throwable) null);
            }
        }

        String baseId = this.getItemIdByType(type);
        String itemId = StringUtils.join(fixedItemIds, ",");
        HashMap<String, String> body = new HashMap();
        body.put("red_packet_ids", BannerIdStore.getInstance().getBannerIdsString());
        if (!TextUtils.isEmpty(this.lastPageType)) {
            body.put("lastPageType", this.lastPageType);
        }

        body.put("channelShowType", "" + this.mode);
        BossStat.trackCustomBeginKVEvent(CommonUtils2.getApplication(), "itil_load_channel_time", this.buildLoadProperties());
        HttpRequest2 request = NewsRequestBuilder.buildHobbyHomeListRequest(type, this.channelId, this.loadCount, this.newsTopPage, this.createTime, baseId, nolimitChannels, itemId, body);
        this.onRequestProgress(request, type);
        if (DeviceConfig.isDebugMode() && FileUtil.getInstance().isPaused()) {
            request.addUrlParams("clear_history", "1");
        }

        // Spread ads are requested only on a type 2 request when SpreadAdsCache says this channel
        // should fetch.
        if (type == 2 && SpreadAdsCache.getInstance().shouldFetch(this.channelId)) {
            request.addUrlParams("needSpreadAds", "1");
            this.logError("[spreadads] reset with need spreadads!", (Throwable) null);
        }

        return request;
    }

    /**
     * idSet holds the focus article ids of special and video-special items; removing the special
     * frees its focus article to be listed again.
     */
    private void removeFocusId(Item item) {
        if ((item.isSpecial() || item.isVideoSpecial()) && !StringUtils.isEmpty(item.getFocusNewsId())) {
            this.logDebug("remove focus id: " + item.getFocusNewsId());
            this.idSet.remove(item.getFocusNewsId());
        }

    }

    /**
     * Null-tolerant so module and restored items can be passed directly. While an id is in idSet,
     * shouldSkipItem, queryLocalCache, indexItem and isBlocked keep that article out of the list.
     */
    private void addFocusId(Item item) {
        if (item != null && (item.isSpecial() || item.isVideoSpecial()) && !StringUtils.isEmpty(item.getFocusNewsId())) {
            this.logDebug("add focus id: " + item.getFocusNewsId());
            this.idSet.add(item.getFocusNewsId());
        }

    }

    /**
     * Delegates to reinsertItem, which takes the item out of the list or its module.
     */
    @Override
    public void addItem(Item data) {
        this.reinsertItem((Item) data);
    }

    // 刷新时前4条与原列表相同则视为没有新数据
    @Override
    public int mergeItems(List<Item> oldItems, List<Item> newItems, int count) {
        // Applies only on queryState 2 with both lists non-empty. Example: old [A,B,C,D,E] and new
        // [A,B,C,D,F] reach i == 4 and return 0. If either list has fewer than 4 items, i stops
        // below 4 and count is returned.
        if (!CollectionUtils2.isEmpty(oldItems) && !CollectionUtils2.isEmpty(newItems) && this.queryState == 2) {
            int oldSize = oldItems.size();
            int newSize = newItems.size();
            int i;
            for (i = 0; i < 4 && i < oldSize && i < newSize; i++) {
                Item oldItem = oldItems.get(i);
                Item newItem = newItems.get(i);
                if (oldItem == null || newItem == null || !oldItem.getId().equals(newItem.getId())) {
                    break;
                }
            }

            if (4 == i) {
                return 0;
            }
            return count;
        }
        return count;
    }

    /**
     * Adjusts the superclass flags with bit arithmetic: 17 is bits 1 and 16 together and -18 is
     * its complement. The second branch runs only for queryType 3 with local refresh supported,
     * and not when forced while connected; it forces bit 16 alone. Otherwise, if either bit is
     * set, only bit 1 remains. Example: 17 becomes 1 in the first branch and 16 in the second, and
     * 0 stays 0 in the first.
     */
    @Override
    public int buildQueryFlags(int queryType, boolean force) {
        int flags = super.buildQueryFlags(queryType, force);
        if (DeviceConfig.isDebugAndMobileFlag()) {
            NewsCacheHelper.log(this.cacheKey + " dispatchQuery  ret " + flags + " queryState " + queryType);
        }

        if (force && NetStatusUtils.isConnected() || queryType != 3 || !this.supportsLocalRefresh()) {
            if ((flags & 17) != 0) {
                flags &= -18;
                flags |= 1;
            }
        } else {
            flags &= -18;
            flags |= 16;
        }

        return flags;
    }

    /**
     * Converts a position that counts each module placeholder as one slot into one that counts
     * every article inside the modules before it. Example: items [P with 3 articles, X, Y] and
     * index 2 give 2 + 2 = 4. A negative index is returned unchanged, and an empty module adds
     * nothing because of the max.
     */
    private int adjustForModules(List<Item> items, int index) {
        if (index < 0) {
            return index;
        } else {
            int count = index;

            for (int i = 0; i < Math.min(items.size(), index); ++i) {
                Item item = items.get(i);
                if (item.isModulePlaceholderItem() && item.getNewsModule() != null && item.getNewsModule().getNewslist() != null) {
                    count += Math.max(item.getNewsModule().getNewslist().size() - 1, 0);
                    this.logDebug("getModifyPos meet moduleItem: " + item.getTitleForDebug() + ", newPos:" + count);
                }
            }

            return count;
        }
    }

    /**
     * Restores the items last saved under cacheKey, appending those not already listed and not
     * hidden as focus articles. Restored items are recorded as this pass's results.
     * fillCachedItems then fills expList with the whole list, fixed positions applied. Returns how
     * many items were restored.
     */
    @Override
    public int queryLocalCache(int startIndex, List<Item> expList) {
        this.logDebug("nolimit makeResultList: " + this.cachedIds.size() + " | " + startIndex + " | " + this.pendingCount);
        this.resultItems.clear();
        this.resultIds.clear();

        for (Item item : NewsCacheHelper.getInstance().getLastItems(this.cacheKey)) {
            if (item != null && !TextUtils.isEmpty(item.id)) {
                String itemId = item.getId();
                if (!this.itemIds.contains(itemId) && !this.idSet.contains(itemId)) {
                    synchronized (AbsNewsCache.lock) {
                        this.itemIds.add(itemId);
                    }

                    this.itemMap.put(itemId, item);
                    if (DeviceConfig.isDebugAndMobileFlag() && !TextUtils.isEmpty(item.getTitle()) && !item.getTitle().startsWith("local |")) {
                        item.title = "local |" + item.title;
                    }

                    this.addFocusId(item);
                    this.resultIds.add(itemId);
                    this.resultItems.add(item);
                }
            }
        }

        this.fillCachedItems(expList);
        return this.resultItems.size();
    }

    /**
     * Removes an item from wherever it lives: a module article is handled through its holders, a
     * placeholder goes through adjustForRemoval with index 0, so no index shift applies, and a
     * plain article goes through removeItem. Dropping it from duplicateItems stops a parked copy
     * from being re-added by dedupeItems.
     */
    public void reinsertItem(Item item) {
        if (item.isModuleItemBody()) {
            this.moduleManager.updateIndex(item);
        } else if (item.isModulePlaceholderItem()) {
            this.moduleManager.adjustForRemoval(0, item);
        } else {
            this.removeItem(item, (Iterator) null);
        }

        this.duplicateItems.remove(item.getId());
    }

    /**
     * Uses the same two conditions that let flushPendingItems restore cached ids.
     */
    @Override
    public boolean hasMore() {
        synchronized (this.lock2) {
            return this.cachedIds.size() > 0 && this.pendingCount < 0;
        }
    }

    /**
     * With forceInsert false, any id already listed or held in a module counts as a repeat
     * regardless of version. Returns null for null or empty input, and possibly an empty list
     * otherwise.
     */
    private List<Item> filterSkipped(List<Item> rawItems, int startIndex) {
        if (rawItems != null && rawItems.size() > 0) {
            List<Item> validItems = new ArrayList();
            for (int i = 0; i < rawItems.size(); ++i) {
                Item item = rawItems.get(i);
                if (!this.shouldSkipItem(item, false, startIndex)) {
                    validItems.add(item);
                }
            }

            return validItems;
        } else {
            return null;
        }
    }

    /**
     * Moves the current order into the front of cachedIds, keeping its order and skipping ids
     * already cached. The size check runs before each add, so up to 31 ids can be held. Items that
     * are not kept are logged. itemIds, idSet and the module contents are then emptied, itemMap
     * keeps only cached ids, and saveToFile also resets pendingCount to 0.
     */
    public void clearListAndSaveToLocalCache(boolean saveToFile) {
        String debugLog;
        synchronized (this.lock2) {
            debugLog = "clearListAndSaveToLocalCache remove Items: \n";
            int insertIndex = 0;

            for (String id : this.itemIds) {
                if (id != null && !this.cachedIds.contains(id)) {
                    Item item = this.itemMap.get(id);
                    if (item != null) {
                        // Example: cachedIds [X] and itemIds [A,B] become [A,B,X], since
                        // insertIndex keeps the list order ahead of older cached ids.
                        if (!item.isForceNotCached() && this.cachedIds.size() <= 30) {
                            this.cachedIds.add(insertIndex, id);
                            ++insertIndex;
                            continue;
                        }

                        debugLog = debugLog + item.id + " | " + item.getTitleForDebug() + "\n";
                        this.itemMap.remove(id);
                    }
                }
            }
        }

        this.logDebug(debugLog);
        this.itemIds.clear();
        synchronized (this.lock2) {
            // itemIds is empty by now, so only cached items survive in itemMap.
            this.itemMap.keySet().retainAll(this.cachedIds);
        }
        if (saveToFile) {
            this.pendingCount = 0;
        }

        this.idSet.clear();
        this.moduleManager.resetModules();
    }

    /**
     * Load-more path: new ids are appended through insertIntoList and the index advances. Ids
     * already listed or held in a module are parked in duplicateItems, the latest copy winning,
     * and the index stays put.
     */
    private int insertOrRecordDuplicate(int index, Item item) {
        if (!this.itemIds.contains(item.getId()) && !this.moduleManager.containsModuleItem(item.getId())) {
            index = this.insertIntoList(index, item);
        } else {
            this.duplicateItems.put(item.id, item);
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "位置：%d，上拉时发现重复文章，进行记录，%s", new Object[]{index, Item.getDebugStr(item)});
        }

        return index;
    }

    private boolean isNoLimitChannel(ChannelInfo channel) {
        return containsChannelId(NO_LIMIT_CHANNEL_IDS, channel.getChannelId());
    }

    /**
     * Exact, case-sensitive comparison; a null channelId matches nothing.
     */
    public static boolean containsChannelId(String[] channelList, String channelId) {
        for (String candidate : channelList) {
            if (candidate.equals(channelId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 把已存在的缓存item取出添加在listItems中作为结果返回
     * 所有item的排序按之前缓存的排序
     */
    private void fillCachedItems(List<Item> listItems) {
        // The index returned by collectCachedItems is discarded here.
        this.collectCachedItems(listItems, 0);
    }

    /**
     * The clone is taken before the end event, so the end event carries the same keys as the begin
     * event while only the result event gets resCode: "0" on success, "1" on error or cancel.
     */
    private void reportLoadChannelTime(boolean isSuccess) {
        Properties properties = this.buildLoadProperties();
        Properties properties2 = (Properties) properties.clone();
        BossStat.trackEndKVEvent(CommonUtils2.getApplication(), "itil_load_channel_time", properties);
        if (isSuccess) {
            properties2.setProperty("resCode", "0");
        } else {
            properties2.setProperty("resCode", "1");
        }

        BossStat.trackCustomEvent(CommonUtils2.getApplication(), "itil_load_channel_time_result", properties2);
    }

    @Override
    public void onRequestError(HttpRequest2 request, String errMsg) {
        this.reportLoadChannelTime(false);
    }

    @Override
    public void onRequestCanceled(HttpRequest2 request) {
        this.reportLoadChannelTime(false);
    }

    /**
     * Merges one server page. The order matters: deletions and modifications are applied before a
     * refresh moves the list into cachedIds. The new page is then deduplicated and its extras
     * applied before module articles are placed. Pending cached ids are flushed before the whole
     * list is collected into deleteItems and fixed positions are applied. The returned count is
     * the start index after fixed-position handling, not the list size.
     */
    @Override
    public int parseResponse(HttpRequest2 request, Object requestResult, List<Item> deleteItems, List<Item> modifyItems) throws AbsNewsCache.CacheProcessException {
        if (!(requestResult instanceof ItemsByLoadMore)) {
            throw new AbsNewsCache.CacheProcessException("result type unmatch");
        }

        ItemsByLoadMore result = (ItemsByLoadMore) requestResult;
        if (DeviceConfig.isDebugMode()) {
            this.logLoadMore(result);
        }

        // Only a refresh stores the server update timestamp as extraParam.
        if (this.queryState == 2) {
            this.extraParam = result.getUpdateTimestamp();
        }

        this.hasMore = result.isHasMore();
        this.cacheState.lastItemId = result.recommWording;
        this.cacheState.lastPosition = result.allow_top_animal;
        this.createTime = result.timestamp;
        // A missing server timestamp falls back to the current time in seconds, matching the
        // seconds that formatTime multiplies by 1000.
        if (this.createTime == 0L) {
            this.createTime = System.currentTimeMillis() / 1000L;
        }

        ListItemHelper.setArticlePage(result.getNewslist(), this.loadCount);
        NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "#onServerOKImpl，查询类型：%s，当前数据量：%d，新数据量：%d，还有更多数据：%b，刷新提示语：%s，大图模式：%d, 刷新时间：%s", new Object[]{ListItemHelper.getCacheStatusLabel(this.queryState), this.itemIds.size(), result.getNewslist().size(), this.hasMore, this.cacheState.lastItemId, this.cacheState.lastPosition, StringUtils.formatTime(this.createTime * 1000L)});
        this.logListData("#onServerOKImpl，收到网络数据：", result.getNewslist());
        this.newsTopPage = result.getNewsTopPage();
        this.logLoadMoreResult(result);
        // A load-more response without fixed positions keeps the previous ones; every other
        // response replaces them, and an empty array clears them.
        if (!CollectionUtils2.isEmptyArray(result.getFixedPosList()) || this.queryState != 1) {
            this.loadFixedPositions(result.getFixedPosList(), this.fixedPositions, this.fixedIds);
        }

        if (!this.fixedPositions.isEmpty()) {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "#onServerOKImpl，固定位置列表：%s", new Object[]{this.fixedPositions});
        }

        if (!CollectionUtils2.isEmptyArray(result.delete_list)) {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "#onServerOKImpl，清除文章列表：%s", new Object[]{Arrays.asList(result.delete_list)});
            BannerIdStore.getInstance().removeBannerIds(result.delete_list);
        }

        BannerIdStore.getInstance().addBannerItems(result.getNewsList());
        // Outside load-more, focus duplicates and server-deleted ids leave the list before the new
        // page is merged.
        if (this.queryState != 1) {
            this.clearDuplicateFocus();
            this.removeItemsById(result.delete_list);
        }

        // Runs before a refresh clears the list, so cached items are updated too.
        this.applyModifyList(result);
        if (this.isRefreshQuery(this.queryState)) {
            this.clearListAndSaveToLocalCache(false);
        }

        // Load-more appends after the current list; every other state inserts from the top.
        int newItemStartIndex = this.queryState == 1 ? this.itemIds.size() : 0;
        this.saveLastItemIds(this.queryState, result.getNewsList(), result.getLast_id());
        this.dedupeItems(newItemStartIndex, result.getNewslist());
        this.applyIdExtras(result.ids, this.itemMap);
        this.updateChangeInfo(result);
        // Starts as the number of items this pass added and is advanced by each module's
        // placement.
        int normalStartIndex = this.resultItems.size();

        for (Item moduleItem : result.getNewslist()) {
            NewsModule newsModule = moduleItem.getNewsModule();
            if (newsModule != null && !this.moduleManager.isForbiddenPicShowType(moduleItem.picShowType)) {
                // dropIfMeetDropCondition is true outside load-more, so a module article that
                // repeats a listed article replaces the listed copy instead of being dropped.
                normalStartIndex = this.moduleManager.computeIndex(this.queryState != 1, newsModule, normalStartIndex);
            }
        }

        // Must run before collection so that restored cached ids appear in the collected list.
        this.flushPendingItems();
        int itemCount = this.collectCachedItems(deleteItems, normalStartIndex);
        if (this.queryState == 2) {
            this.applySpreadAds(deleteItems, result.getSpreadAds());
        }

        this.reportLoadChannelTime(true);
        // Receives only this pass's additions, including fixed items that dealFixPos placed.
        modifyItems.addAll(this.resultItems);
        this.updatePageType(deleteItems);
        // Incremented last so the next request asks for the following page.
        ++this.loadCount;
        return itemCount;
    }

    @Override
    public boolean isEmpty2() {
        return this.hasMore;
    }

    /**
     * Insert path outside load-more. A placeholder already mapped has its old module removed
     * first; any other id has an older copy removed before the slot, and the holders then adjust
     * the index. Example: itemIds [A,B,C], index 2 and an incoming A: A at 0 is removed, the index
     * drops to 1, and the result is [B,A,C].
     */
    private int insertItemAt(int index, Item item) {
        int insertIndex;
        if (item.isModulePlaceholderItem() && this.itemMap.containsKey(item.getId())) {
            insertIndex = this.moduleManager.adjustForRemoval(index, this.itemMap.get(item.getId()));
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "位置：%d，非上拉时清除重复模块，%s", new Object[]{insertIndex, Item.getDebugStr(item)});
        } else {
            int tmp = this.removeDuplicateBefore(index, item.getId());
            insertIndex = this.moduleManager.adjustIndex(tmp, item.getId());
        }

        // A special item also removes its focus article from the list, since that article is shown
        // through the special.
        if (item.isSpecial() || item.isVideoSpecial()) {
            int tmp = this.removeDuplicateBefore(insertIndex, item.getFocusNewsId());
            insertIndex = this.moduleManager.adjustIndex(tmp, item.getFocusNewsId());
        }

        return this.insertIntoList(insertIndex, item);
    }

    /**
     * Removes a listed copy of id and moves the index back one when the removed slot was before
     * it, never below 0. Example: index 2 with the copy at 2 leaves the index at 2. An unlisted or
     * unmapped id leaves everything unchanged.
     */
    private int removeDuplicateBefore(int index, String id) {
        if (this.itemIds.contains(id)) {
            Item removeItem = this.itemMap.get(id);
            if (removeItem != null) {
                NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "位置：%d，非上拉时清除重复文章：%s", new Object[]{index, Item.getDebugStr(removeItem)});
                int tmp = this.removeItem(removeItem, (Iterator) null);
                if (tmp >= 0 && tmp < index) {
                    --index;
                    index = Math.max(index, 0);
                }
            }
        }

        return index;
    }

    /**
     * Pulls fixed items out of the list and re-inserts each at its position, rewriting listItems
     * and itemIds to match. The return value falls by one for each fixed item taken out of this
     * pass's results. On refresh it rises by one for each timeline content item put back. Nothing
     * changes when either the list or fixedPosList is empty.
     */
    private int dealFixPos(List<Item> listItems, int normalStartIndex) {
        if (listItems != null && !listItems.isEmpty() && !this.fixedPosList.isEmpty()) {
            List<Item> validList = new ArrayList(listItems);
            List<Item> fixItems = new ArrayList();
            List<ItemPosition> fixPositions = new ArrayList(this.fixedPosList);
            // Size of the list with module articles counted individually; the bound for valid
            // fixed positions.
            int realValidListCount = this.adjustForModules(validList, validList.size());
            ListItemHelper.getInstance().printItemList(this.channelId, listItems);
            this.logError("==================== dealFixPos start =====================", (Throwable) null);
            // Outside load-more every fixed entry is pulled; fixedPosList was just rebuilt from
            // ids present in itemMap.
            if (this.queryState != 1) {
                int posCount = fixPositions.size();
                for (int i = 0; i < posCount; ++i) {
                    ItemPosition fixedPos = fixPositions.get(i);
                    Item item = this.itemMap.get(fixedPos.id);
                    item.fixed_pos = fixedPos.fixed_pos;
                    item.stick = fixedPos.stick;
                    fixItems.add(item);
                    validList.remove(item);
                    synchronized (AbsNewsCache.lock) {
                        this.itemIds.remove(item.getId());
                    }

                    // An item added during this pass leaves the results so it is re-added below at
                    // its fixed slot, and the start index moves back over it.
                    if (this.resultIds.contains(item.getId())) {
                        this.resultIds.remove(item.getId());
                        this.resultItems.remove(item);
                        --normalStartIndex;
                    }

                    this.removeFocusId(item);
                    --realValidListCount;
                    this.logError("remove item to fix later 1 pos is: " + fixedPos.fixed_pos + " | " + item.id + " | " + item.getTitleForDebug(), (Throwable) null);
                }
            } else {
                // On load-more a fixed item already listed from earlier passes keeps its place;
                // only new or unlisted ones are repositioned.
                int posCount = fixPositions.size();
                for (int i = 0; i < posCount; ++i) {
                    ItemPosition fixedPos = fixPositions.get(i);
                    Item item = this.itemMap.get(fixedPos.id);
                    if (this.itemIds.contains(fixedPos.id) && !this.resultIds.contains(fixedPos.id)) {
                        this.logError("dealFixPos fixitem already exist and is not newadd pos is: " + this.itemIds.indexOf(item.id) + " | " + fixedPos.id + " | " + item.getTitleForDebug(), (Throwable) null);
                    } else {
                        item.fixed_pos = fixedPos.fixed_pos;
                        item.stick = fixedPos.stick;
                        fixItems.add(item);
                        validList.remove(item);
                        synchronized (AbsNewsCache.lock) {
                            this.itemIds.remove(item.getId());
                        }

                        if (this.resultIds.contains(item.getId())) {
                            this.resultIds.remove(item.getId());
                            this.resultItems.remove(item);
                            --normalStartIndex;
                        }

                        this.removeFocusId(item);
                        --realValidListCount;
                        this.logError("remove item to fix later 2 pos is: " + fixedPos.fixed_pos + " | " + item.id + " | " + item.getTitleForDebug(), (Throwable) null);
                    }
                }
            }

            // fixedPosList is sorted by position, so placement runs from front to back and earlier
            // placements count for later ones.
            int fixCount = fixItems.size();
            for (int i = 0; i < fixCount; ++i) {
                Item item = fixItems.get(i);
                item.isFixPosData = true;
                int fixedPos = item.fixed_pos;
                int realPos = this.adjustForModules(validList, fixedPos);
                // realPos is the fixed position in article terms; beyond the current article count
                // the item is left out of this pass's list.
                if (realPos <= realValidListCount) {
                    int finalPos;
                    // Starts at fixedPos minus the extra articles modules add, then steps over
                    // fixed items and placeholders. Example: [P with 3 articles, X, Y, Z] and
                    // fixedPos 3 give realPos 5 and start 1; X is ordinary, so the item lands at
                    // 1, right after P's three articles.
                    for (finalPos = Math.max(0, fixedPos - (realPos - fixedPos)); finalPos < item.fixed_pos; ++finalPos) {
                        Item tempItem = ListItemHelper.getItemAt(validList, finalPos);
                        if (tempItem == null || !tempItem.isFixPosData && !tempItem.isModulePlaceholderItem()) {
                            break;
                        }
                    }

                    this.logError("dealFixPos add item to fix id= " + item.id + " | title= " + item.getTitleForDebug() + " | fixed_pos= " + item.fixed_pos + " | newPos= " + realPos + " | realPos= " + finalPos + " | listSize= " + realValidListCount, (Throwable) null);
                    // The same index is used for validList and itemIds so the two stay aligned.
                    if (finalPos >= 0 && finalPos <= validList.size()) {
                        validList.add(finalPos, item);
                        synchronized (AbsNewsCache.lock) {
                            this.itemIds.add(finalPos, item.getId());
                            ++realValidListCount;
                        }
                    }

                    // Added at the end of resultItems so modifyItems reports it; only a refresh
                    // advances the start index for timeline content.
                    if (finalPos >= 0 && finalPos <= this.resultItems.size()) {
                        this.resultItems.add(item);
                        this.resultIds.add(item.getId());
                        if (this.queryState == 2 && ListItemHelper.isTimelineContentItem(item)) {
                            ++normalStartIndex;
                        }
                    }
                } else {
                    this.logError("dealFixPos item abort because fix outside pos" + item.id + " | title= " + item.getTitleForDebug() + " | fixed_pos= " + item.fixed_pos + " | newPos= " + realPos + " | realPos= " + fixedPos + " | listSize= " + realValidListCount, (Throwable) null);
                }
            }

            // Rewritten in place so the caller's list sees the new order.
            listItems.clear();
            listItems.addAll(validList);
            this.logError("==================== dealFixPos end =====================", (Throwable) null);
            ListItemHelper.getInstance().printItemList(this.channelId, listItems);
            return normalStartIndex;
        } else {
            return normalStartIndex;
        }
    }

    /**
     * Acts only for refresh type 3. A refresh forces recycling and restarts the countdown. Each
     * queryState 0 response counts down, and the one that finds 1 or less recycles the unexposed
     * items in this.items. Example: with 3, the counter goes 3 to 2, then 2 to 1, and the third
     * response recycles and resets to 3.
     */
    @Override
    public void onHttpResult(TnRequest request, NetworkResponse response) {
        this.forceRecycle = false;
        if (this.getRefreshType() == 3) {
            if (this.queryState == 2) {
                this.forceRecycle = true;
                this.recycleTimes = this.computeRecycleTimes();
            } else if (this.queryState == 0) {
                int times = this.recycleTimes;
                if (times <= 1) {
                    this.forceRecycle = true;
                    this.recycleTimes = this.computeRecycleTimes();
                    NewsChannelLog.logInfo(this.channelId, "NewsItemNoLimitCache", "==== 开始回收未曝光文章 ====");
                    int recycledCnt = this.insertNewItems(this.items);
                    NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "==== 回收结束，移除 %d篇 ====", new Object[]{recycledCnt});
                } else {
                    this.recycleTimes = times - 1;
                    NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "下拉后，回收触发次数：%d/%d", new Object[]{this.recycleTimes, this.computeRecycleTimes()});
                }
            }
        }

    }

    /**
     * Tells the reuse uploader whether this response recycled or refreshed the list.
     */
    @Override
    public void onParseResult(int queryStat, String channelId, List<Item> rawItems, List<Item> modifyItems) {
        ReuseNewsUploader.onItemsReceived(this.forceRecycle || this.isRefreshQuery(queryStat), channelId, modifyItems);
    }

    /**
     * Both outputs are cleared first, so an empty array empties them; null entries are skipped.
     */
    private void loadFixedPositions(ItemPosition[] list, ArrayList<ItemPosition> outputPosList, ArrayList<String> outputIdList) {
        outputPosList.clear();
        outputIdList.clear();

        for (ItemPosition item : list) {
            if (item != null) {
                outputPosList.add(item);
                outputIdList.add(item.id);
            }
        }
    }

    /**
     * Ids not mapped as list items, including module articles, are ignored.
     */
    private void removeItemsById(String[] ids) {
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                if (!TextUtils.isEmpty(id) && this.itemMap.containsKey(id)) {
                    this.reinsertItem(this.itemMap.get(id));
                }
            }
        }
    }

    /**
     * Records the item as a result, inserts its id into itemIds and maps it, returning the slot
     * after it so successive calls keep their order. Callers check for an existing id; this method
     * adds without checking. An index past the end is clamped to the end with a warning.
     */
    private int insertIntoList(int startIndex, Item baseItem) {
        this.resultItems.add(baseItem);
        this.resultIds.add(baseItem.id);
        synchronized (AbsNewsCache.lock) {
            if (startIndex > this.itemIds.size()) {
                startIndex = this.itemIds.size();
                NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "警告：列表插入位置与mItemOrders不匹配，addIndex：%d，%s", new Object[]{startIndex, Item.getDebugStr(baseItem)});
            }

            this.itemIds.add(startIndex, baseItem.getId());
            ++startIndex;
        }

        this.itemMap.put(baseItem.getId(), baseItem);
        this.addFocusId(baseItem);
        // Items added during a refresh are flagged isResetData.
        if (this.queryState == 2) {
            baseItem.isResetData = true;
        }

        if (baseItem.isHotSpotV1() || baseItem.isHotSpotV2()) {
            ItemCache.putItem(this.channelId, baseItem);
        }

        this.logDebug("addItem:  addIndex= " + startIndex + " | id= " + baseItem.getId() + " | title= " + baseItem.getTitleForDebug());
        return startIndex;
    }

    /**
     * A photo change goes to the listed item when its id is mapped, otherwise to every module
     * holder.
     */
    private void updateChangeInfo(ItemsByLoadMore result) {
        if (result.getChangeInfo() != null && result.getChangeInfo().getPhotolist() != null) {
            for (PhotoChangeInfo photoChangeInfo : result.getChangeInfo().getPhotolist()) {
                String id = photoChangeInfo.getId();
                if (this.itemMap.containsKey(id)) {
                    this.itemMap.get(id).setChangeInfo(photoChangeInfo);
                } else {
                    this.moduleManager.updatePhotoChange(id, photoChangeInfo);
                }
            }
        }

    }

    /**
     * Checks in order: a disliked channel-choice entry is always skipped, and any other disliked
     * item is skipped except on refresh. An item shown as a special's focus is skipped, as is a
     * repeat per isDuplicateItem.
     */
    private boolean shouldSkipItem(Item item, boolean forceInsert, int startIndex) {
        if (DislikeHandler.isChannelChoiceEntry(item) && DislikeHandler.isDisliked(this.channelId, item)) {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "位置：%d，首屏特殊数据已被dislike，不插入，%s", new Object[]{startIndex, Item.getDebugStr(item)});
            return true;
        }
        if (this.queryState != 2 && DislikeHandler.isDisliked(this.channelId, item)) {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "位置：%d，非首屏数据已被dislike，不插入，%s", new Object[]{startIndex, Item.getDebugStr(item)});
            return true;
        }

        if (this.idSet.contains(item.id)) {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "位置：%d，文章与专题外显文章发生重复，不插入，%s", new Object[]{startIndex, Item.getDebugStr(item)});
            return true;
        } else if (this.isDuplicateItem(item, forceInsert)) {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "位置：%d，文章重复且版本号未更新，不插入，%s", new Object[]{startIndex, Item.getDebugStr(item)});
            return true;
        }

        return false;
    }

    /**
     * Appends cached items in cachedIds order to the outgoing list, skipping ids without an item
     * and stopping once the list reaches maxCacheSize, then lets the superclass write it.
     */
    @Override
    public void writeCache(String account, List<Item> items) {
        synchronized (this.lock2) {
            if (this.cachedIds.size() > 0) {
                for (String id : this.cachedIds) {
                    Item item = this.itemMap.get(id);
                    if (item != null) {
                        items.add(item);
                        if (items.size() >= this.maxCacheSize) {
                            break;
                        }
                    }
                }
            }
        }

        super.writeCache(account, items);
    }

    /**
     * Drops later repeats of an id within the batch, keeping the first. It then filters with the
     * repeat rules, ignoring versions. Id extras are applied only to items of this batch. Returns
     * null when nothing is left.
     */
    public List<Item> processLoadedItems(Id[] ids, List<Item> items, int startIndex) {
        if (items != null && items.size() > 0) {
            HashMap<String, Item> newItems = new HashMap();
            Iterator<Item> it = items.iterator();

            while (it.hasNext()) {
                Item item = it.next();
                if (newItems.containsKey(item.id)) {
                    it.remove();
                } else {
                    newItems.put(item.id, item);
                }
            }

            List<Item> validItems = this.filterSkipped(items, startIndex);
            if (validItems != null && validItems.size() > 0) {
                this.applyIdExtras(ids, newItems);
                return validItems;
            }
        }
        return null;
    }

    /**
     * After the superclass filter, later items repeating an earlier id are removed, keeping the
     * first; null passes through.
     */
    @Override
    public List<Item> removeInvalidItems(List<Item> items) {
        List<Item> result = super.removeInvalidItems(items);
        if (result != null) {
            HashSet<String> ids = new HashSet();
            Iterator<Item> it = result.iterator();

            while (it.hasNext()) {
                Item item = it.next();
                if (ids.contains(item.getId())) {
                    it.remove();
                } else {
                    ids.add(item.getId());
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Appends an item keyed by getItemKey unless its id is already listed or hidden as a focus
     * article.
     */
    @Override
    public void indexItem(Item item) {
        if (item != null && !this.itemIds.contains(item.getId()) && !this.idSet.contains(item.getId())) {
            this.itemMap.put(this.getItemKey(item), item);
            synchronized (AbsNewsCache.lock) {
                this.itemIds.add(this.getItemKey(item));
            }

            this.addFocusId(item);
        }
    }

    /**
     * Inserts the list right after omitItem when it is listed, otherwise at the end. Example:
     * itemIds [A,B,C], omitItem B and list [X,Y] give [A,B,X,Y,C]. The superclass then handles its
     * own view.
     */
    @Override
    public void replaceInList(List<Item> list, Item omitItem) {
        if (list != null && list.size() > 0) {
            int startIndex = this.itemIds.size();
            int contentCount = Math.max(startIndex, 0);

            for (int i = 0; omitItem != null && i < this.itemIds.size(); ++i) {
                if (this.itemIds.get(i).equals(omitItem.id)) {
                    contentCount = i + 1;
                    break;
                }
            }

            CommonUtils2.getErrorHandler().v("NewsItemNoLimitCache", "AbsNewsCache insert item, itemid:" + this.getItemKey(omitItem) + " list size:" + this.items.size() + "insertPosition:" + contentCount);

            for (int i = 0; i < list.size(); ++i) {
                this.insertIntoList(contentCount, list.get(i));
                ++contentCount;
            }

            super.replaceInList(list, omitItem);
        }
    }

    /**
     * Records the item in this cache's structures before the superclass adds it.
     */
    @Override
    public void addItemAt(Item item, int index) {
        this.insertIntoList(index, item);
        super.addItemAt(item, index);
    }

    /**
     * Position priority: the slot after omitItem when listed, else insertIndex when valid, else
     * the end. Each item advances the slot, so the batch keeps its order.
     */
    @Override
    public void insertItems(List<Item> insertItems, Item omitItem, int insertIndex) {
        if (insertItems != null && insertItems.size() > 0) {
            int lastItemIndex = this.itemIds.size();
            int contentCount = Math.max(lastItemIndex, 0);
            if (CollectionUtils2.isValidPosition(this.itemIds, insertIndex)) {
                contentCount = insertIndex;
            }

            if (omitItem != null) {
                for (int i = 0; i < this.itemIds.size(); ++i) {
                    if (this.itemIds.get(i).equals(this.getItemKey(omitItem))) {
                        contentCount = i + 1;
                        break;
                    }
                }
            }

            for (int i = 0; i < insertItems.size(); ++i) {
                this.insertIntoList(contentCount, insertItems.get(i));
                ++contentCount;
            }

            super.insertItems(insertItems, omitItem, insertIndex);
        }
    }

    /**
     * Removes the item from results, map, items and itemIds, and drops its focus id. Returns its
     * former index in itemIds, or -1 if absent, read before removal so callers can shift
     * positions. Callers already iterating itemIds pass their iterator so the removal does not
     * break the walk.
     */
    private int removeItem(Item item, Iterator<String> iterator) {
        this.resultItems.remove(item);
        this.resultIds.remove(item.id);
        this.itemMap.remove(item.id);
        this.items.remove(item);
        int index;
        synchronized (AbsNewsCache.lock) {
            index = this.itemIds.indexOf(item.id);
            if (iterator != null) {
                iterator.remove();
            } else {
                this.itemIds.remove(item.getId());
            }
        }

        this.removeFocusId(item);
        if (index >= 0) {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "移除列表文章【成功】：%s", new Object[]{Item.getDebugStr(item)});
        } else {
            NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "移除列表文章【失败】：%s", new Object[]{Item.getDebugStr(item)});
        }

        return index;
    }

    /**
     * Builds the ordered list from itemIds and prunes ids without an item. fixedPosList must be
     * rebuilt from this list, whose head picks the position column, before dealFixPos uses it.
     */
    private int collectCachedItems(List<Item> listItems, int normalStartIndex) {
        Iterator<String> it = this.itemIds.iterator();

        while (it.hasNext()) {
            String key = it.next();
            if (this.itemMap.containsKey(key)) {
                Item item = this.itemMap.get(key);
                if (item != null) {
                    listItems.add(item);
                } else {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }

        this.updateFixedPosList(listItems);
        return this.dealFixPos(listItems, normalStartIndex);
    }

    /**
     * Inserts in ascending fixed_pos order, rejecting an entry whose id or position matches one
     * checked before its insertion point. Example: positions [0,3,5] plus 4 give [0,3,4,5]; adding
     * 3 again is rejected and logged.
     */
    private void addFixedPosition(ArrayList<ItemPosition> fixPositions, ItemPosition position) {
        int size = fixPositions.size();

        for (int i = 0; i < size; ++i) {
            ItemPosition tmp = fixPositions.get(i);
            if (StringUtils.equalsSafe(tmp.id, position.id)) {
                NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "固定位置存在 id 重复 [%s，冲突位置：%d，已有位置：%d]", new Object[]{position.id, position.fixed_pos, tmp.fixed_pos});
                return;
            }

            if (tmp.fixed_pos == position.fixed_pos) {
                NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "固定位置存在 pos 重复 [%s，位置：%d]", new Object[]{position.id, position.fixed_pos});
                return;
            }

            if (tmp.fixed_pos > position.fixed_pos) {
                fixPositions.add(i, position);
                return;
            }
        }

        fixPositions.add(fixPositions.size(), position);
    }

    /**
     * A listed item is replaced in itemMap while itemIds keeps its position; other ids are offered
     * to the module holders.
     */
    private void applyModifyList(ItemsByLoadMore result) {
        Item[] modifyItems = result.modify_list;
        if (modifyItems != null) {
            for (Item item : modifyItems) {
                if (item != null) {
                    if (this.itemMap.containsKey(item.id)) {
                        this.itemMap.put(item.id, item);
                    } else {
                        this.moduleManager.putItem(item.id, item);
                    }
                }
            }
        }

    }

    /**
     * Copies comment count, video hits, like info and subscribe count from each Id onto the item
     * with the same id; ids without a matching item are ignored.
     */
    private void applyIdExtras(Id[] baseList, HashMap<String, Item> resultItems) {
        if (baseList != null && resultItems != null) {
            for (Id item : baseList) {
                if (item != null) {
                    String key = item.getId();
                    if (resultItems.containsKey(key)) {
                        Item tmp = resultItems.get(key);
                        tmp.setCommentNumFromId(item.getComments());
                        tmp.setVideo_hits(item.getVideo_hits());
                        tmp.likeInfo = item.getLike_info();
                        tmp.setSubscribeNum(item.getSubscribeNum());
                    }
                }
            }
        }

    }

    /**
     * An id neither listed nor in a module is never a duplicate, and neither is one whose old item
     * cannot be found. With forceInsert, it is a duplicate only when versions match; without it,
     * any presence counts.
     */
    private boolean isDuplicateItem(Item item, boolean forceInsert) {
        if (!this.itemIds.contains(item.id) && !this.moduleManager.containsModuleItem(item.id)) {
            return false;
        } else {
            Item old = this.itemMap.get(item.id);
            if (old == null) {
                old = this.moduleManager.findModuleItem(item.id);
            }

            if (old != null) {
                if (forceInsert) {
                    boolean result = !(StringUtils.safeString(item.version)).equals(StringUtils.safeString(old.version));
                    if (result) {
                        NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "文章重复，版本号发生更新，尝试进行插入，%s，verChange：%s->%s", new Object[]{Item.getDebugStr(item), old.version, item.version});
                        if (this.queryState == 1 && DeviceConfig.isDebugAndMobileFlag()) {
                            TipsToast2.getInstance().showTipsIfEnabled("有更新：" + old.getTitle() + " | [ " + item.version + "-" + old.version + " ]", 1);
                        }
                    }

                    return !result;
                } else {
                    NewsChannelLog.logFormatted(this.channelId, "NewsItemNoLimitCache", "文章重复，无视版本号，%s，verChange：%s->%s", new Object[]{Item.getDebugStr(item), old.version, item.version});
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Type 1 records the server's last id and type 0 the first item's id, while type 2 records
     * both. An empty list, or a first item without an id, leaves the stored value unchanged.
     */
    public void saveLastItemIds(int type, List<Item> items, String last_id) {
        if (items != null && items.size() != 0) {
            if (type == 1) {
                this.lastItemId = last_id;
            } else if (type == 0) {
                Item firstItem = items.get(0);
                if (firstItem != null && !TextUtils.isEmpty(firstItem.getId())) {
                    this.firstItemId = firstItem.getId();
                }
            } else if (type == 2) {
                Item firstItem = items.get(0);
                if (firstItem != null && !TextUtils.isEmpty(firstItem.getId())) {
                    this.firstItemId = firstItem.getId();
                }

                this.lastItemId = last_id;
            }
        }

    }

    private void logLoadMore(ItemsByLoadMore result) {
    }

    private void logLoadMoreResult(ItemsByLoadMore result) {
    }

    @Override
    public int size2() {
        return 0;
    }

    @Override
    public void removeById(String state) {
    }

    @Override
    public void addItems(List<Item> items) {
    }

    public void onRequestProgress(HttpRequest2 request, int type) {
    }

    /**
     * Only queryState 2 counts as a refresh for clearing the list and reporting reuse.
     */
    public boolean isRefreshQuery(int queryState) {
        return queryState == 2;
    }

    /**
     * Fans each operation out to one ChannelItemHolder per configured module id and serves as each
     * holder's ItemInserter. Index-adjusting calls thread the index through the holders in order.
     */
    public class ModuleManager implements ItemInserter {
        public final Collection<ChannelItemHolder> modules = new ArrayList();
        public final List<String> forbiddenPicShowTypes = new ArrayList();

        /**
         * Module ids come from a remote comma-separated list, and the LinkedHashSet drops repeats
         * while keeping order. When the list is empty or splitting fails, "503" and "527" are
         * used. Forbidden picShowType values come from a second remote list.
         */
        public ModuleManager() {
            boolean isConfig = false;
            Set<String> builtinModuleIds = new LinkedHashSet();

            String allModuleConfigStr = RemoteValuesHelper.getListModuleFilterConfig();
            if (!StringUtils.isEmpty(allModuleConfigStr)) {
                try {
                    builtinModuleIds.addAll(Arrays.asList(allModuleConfigStr.split(",")));
                    isConfig = true;
                } catch (Exception e) {
                    isConfig = false;
                }
            }

            if (!isConfig) {
                builtinModuleIds.add("503");
                builtinModuleIds.add("527");
            }

            for (String id : builtinModuleIds) {
                this.modules.add(new ChannelItemHolder(id, this));
            }

            String picShowTypeConfigStr = RemoteValuesHelper.getListModuleForbidPicShowTypeConfig();
            if (!StringUtils.isEmpty(picShowTypeConfigStr)) {
                try {
                    CollectionUtils2.appendAll2(this.forbiddenPicShowTypes, Arrays.asList(picShowTypeConfigStr.split(",")));
                } catch (Exception e) {
                }
            }

        }

        /**
         * Values are compared as strings, so 7 matches a configured "7".
         */
        public boolean isForbiddenPicShowType(int picShowType) {
            return !this.forbiddenPicShowTypes.isEmpty() && this.forbiddenPicShowTypes.contains(String.valueOf(picShowType));
        }

        public boolean containsModuleItem(String id) {
            for (ChannelItemHolder holder : this.modules) {
                if (holder.containsId(id)) {
                    return true;
                }
            }

            return false;
        }

        public Item findModuleItem(String id) {
            for (ChannelItemHolder holder : this.modules) {
                Item result = holder.getItem(id);
                if (result != null) {
                    return result;
                }
            }

            return null;
        }

        public int adjustIndex(int index, String omitId) {
            for (ChannelItemHolder holder : this.modules) {
                index = holder.adjustIndex(index, omitId);
            }

            return index;
        }

        public void clearModules() {
            for (ChannelItemHolder holder : this.modules) {
                holder.removeInvalidItems();
            }

        }

        public void resetModules() {
            for (ChannelItemHolder holder : this.modules) {
                holder.clear();
            }

        }

        public int computeIndex(boolean dropIfMeetDropCondition, NewsModule newsModule, int startIndex) {
            for (ChannelItemHolder holder : this.modules) {
                startIndex = holder.computeIndex(dropIfMeetDropCondition, newsModule, startIndex);
            }

            return startIndex;
        }

        public void updateIndex(Item omitItem) {
            for (ChannelItemHolder holder : this.modules) {
                holder.indexOf(omitItem);
            }

        }

        /**
         * Removes curItem from the list; when it was not in itemIds, the position reported by a
         * holder is used instead, the last holder that finds it winning. The index moves back one
         * if the removed slot was before it, never below 0.
         */
        public int adjustForRemoval(int index, Item curItem) {
            int moduleIndex = -1;

            for (ChannelItemHolder holder : this.modules) {
                int tmp = holder.findModuleIndex(curItem);
                if (tmp >= 0) {
                    moduleIndex = tmp;
                }
            }

            int resetIndex = NoLimitNewsCache.this.removeItem(curItem, (Iterator) null);
            if (resetIndex < 0) {
                resetIndex = moduleIndex;
            }

            if (resetIndex >= 0 && resetIndex < index) {
                --index;
                index = Math.max(index, 0);
            }

            return index;
        }

        public void updatePhotoChange(String photolistId, PhotoChangeInfo changeInfo) {
            for (ChannelItemHolder holder : this.modules) {
                holder.updatePhotoChange(photolistId, changeInfo);
            }

        }

        public void putItem(String id, Item item) {
            for (ChannelItemHolder holder : this.modules) {
                holder.putItem(id, item);
            }

        }

        /**
         * Keeps module articles that are valid and not already in a module. One that repeats a
         * listed article or a focus id is dropped when dropIfMeetDropCondition is false; when it
         * is true, the listed copy is removed and startIndex steps back. The placeholder is then
         * looked up in this pass's results by module id, ignoring case. Returns startIndex + kept
         * count; example: 5, found, 3 kept gives 4 + 3 = 7.
         */
        @Override
        public int insertModuleItems(boolean dropIfMeetDropCondition, List<String> unique, HashMap<String, Item> map, NewsModule newsModule, int startIndex) {
            NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "====模块排重开始====：%s", new Object[]{newsModule.toString()});
            List<Item> inserted = new ArrayList();
            if (!CollectionUtils2.isEmpty(newsModule.getNewslist())) {
                Iterator<Item> it = newsModule.getNewslist().iterator();

                while (it.hasNext()) {
                    Item newItem = it.next();
                    if (ItemValidator.isValidItem(NoLimitNewsCache.this.channelId, newItem) && !this.containsModuleItem(newItem.id)) {
                        if (NoLimitNewsCache.this.itemIds.contains(newItem.id) || this.isBlocked(newItem.id)) {
                            if (!dropIfMeetDropCondition) {
                                NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "    [-]与普通文章重复：%s", new Object[]{Item.getDebugStr(newItem)});
                                it.remove();
                                continue;
                            }

                            int conflictIndex = NoLimitNewsCache.this.itemIds.indexOf(newItem.getId());
                            NoLimitNewsCache.this.removeDuplicateBefore(conflictIndex, newItem.getId());
                            --startIndex;
                            startIndex = Math.max(startIndex, 0);
                        }

                        // The article's uid is derived from its id's hash code.
                        newItem.uid = newItem.id.hashCode();
                        inserted.add(newItem);
                        unique.add(newItem.id);
                        map.put(newItem.id, newItem);
                        NoLimitNewsCache.this.addFocusId(newItem);
                        NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "    [+]添加：%s", new Object[]{Item.getDebugStr(newItem)});
                        continue;
                    }

                    NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "    [-]与模块文章重复：%s", new Object[]{Item.getDebugStr(newItem)});
                    it.remove();
                }
            }

            boolean moduleFound = false;
            Item moduleItem = null;
            Item lastItem = null;

            // Only this pass's results are searched, so a placeholder from an earlier pass is not
            // found and only logged.
            for (Item resultItem : NoLimitNewsCache.this.resultItems) {
                lastItem = resultItem;
                if (StringUtils.isEmpty(resultItem.getId()) || !resultItem.getId().equalsIgnoreCase(newsModule.getId())) {
                    continue;
                }

                moduleFound = true;
                --startIndex;
                startIndex = Math.max(startIndex, 0);
                if (inserted.size() <= 0) {
                    NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "====[×]模块排重结束====，数据为空或全被去重，移除，%s", new Object[]{Item.getDebugStr(resultItem)});
                    // 模块内容为空时移除模块占位
                    moduleItem = resultItem;
                    break;
                }

                resultItem.setNewsModule(newsModule);
                NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "====[√]模块排重结束====：%s, 包含 %d 篇文章", new Object[]{Item.getDebugStr(resultItem), inserted.size()});
                break;
            }

            if (moduleItem != null) {
                NoLimitNewsCache.this.removeItem(moduleItem, (Iterator) null);
            }

            if (!moduleFound) {
                NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "====[×]模块排重结束====，列表中尚未插入该文章，%s", new Object[]{Item.getDebugStr(lastItem)});
            }

            return startIndex + inserted.size();
        }

        /**
         * Removes the article from the holder's ids and map and frees its focus id. If its parent
         * placeholder is listed, the article leaves the module, and an emptied module's
         * placeholder is removed. Returns that placeholder's former index, or -1.
         */
        @Override
        public int insertItem(List<String> itemIds, HashMap<String, Item> itemMap, Item newItem) {
            if (itemIds.contains(newItem.id)) {
                NewsChannelLog.logFormatted(NoLimitNewsCache.this.channelId, "NewsItemNoLimitCache", "--移除模块文章：%s", new Object[]{Item.getDebugStr(newItem)});
            }

            int removeIndex = -1;
            itemIds.remove(newItem.id);
            itemMap.remove(newItem.id);
            NoLimitNewsCache.this.removeFocusId(newItem);
            if (NoLimitNewsCache.this.itemIds.contains(newItem.getModuleId())) {
                Item moduleItem = NoLimitNewsCache.this.itemMap.get(newItem.getModuleId());
                if (moduleItem != null && moduleItem.getNewsModule() != null) {
                    moduleItem.getNewsModule().getNewslist().remove(newItem);
                    if (moduleItem.getNewsModule().getNewslist().isEmpty()) {
                        removeIndex = NoLimitNewsCache.this.removeItem(moduleItem, (Iterator) null);
                    }
                }
            } else {
                NoLimitNewsCache.this.logError("remove moduleItem but miss: " + newItem.id + " | " + newItem.title, (Throwable) null);
            }

            return removeIndex;
        }

        /**
         * Blocked ids are the focus articles shown by special items.
         */
        @Override
        public boolean isBlocked(String newsId) {
            return NoLimitNewsCache.this.idSet.contains(newsId);
        }
    }
}
