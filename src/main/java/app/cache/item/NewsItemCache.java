package app.cache.item;

import android.text.TextUtils;

import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SpreadAdsItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.content.AllowAllItemFilter;
import app.channel.content.NewsChannelLog;
import app.common.api.LogHandler;
import app.common.utils.CommonUtils2;
import app.channel3.ChannelModel;
import app.list.item.ItemMatcher;
import app.news.cache.NewsCacheHelper;
import app.prefs.SpreadAdsCache;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

/**
 * Base cache of news Items for one channel, built on AbsNewsCache with a ChannelSnapshot as its
 * state. Items live in the inherited items list and are indexed by id in itemMap. addItem and
 * addItems append to the list and then index through indexItem and putItem. readCache loads the
 * first items saved for a url and normalizes them with applyItems. writeCache trims the list to
 * maxCacheSize, drops items that must not persist and saves the rest. Several public methods only
 * forward to inherited ones under another name, and subclasses supply the cache type.
 */
public abstract class NewsItemCache extends AbsNewsCache<Item, ChannelSnapshot> {
    /**
     * Caps how many items writeCache saves and doubles as the default page size. For example, 45
     * items to write are cut to the first 30.
     */
    public int maxCacheSize = 30;
    // 频道缓存状态
    public ChannelSnapshot cacheState;

    @Deprecated
    public ItemMatcher titleValidater;
    public final ItemMatcher defaultTitleValidater = new AllowAllItemFilter();


    public NewsItemCache(ChannelModel channelModel, String url, String channel, int maxCount, String label, String platform, String broadcast) {
        super(channelModel, url, channel, maxCount, label, platform, broadcast);
        // cacheState is set before startInitCache, so it is already there when that start-up runs.
        cacheState = new ChannelSnapshot();
        startInitCache();
    }

    public abstract int getCacheType();

    /**
     * 获取数据 id
     */
    @Override
    public String getItemId(@Nullable Item item) {
        // A null item has a null id.
        return item != null ? item.getId() : null;
    }

    /**
     * 加载缓存
     */
    @Override
    public List<Item> readCache(String url) {
        List<Item> items = NewsCacheHelper.getInstance().getFirstItems(url);
        // Normalizes the loaded list in place, with focus images marked, so the caller gets it
        // with nulls removed and uids filled.
        applyItems(items, true);
        return items;
    }

    @Override
    public void writeCache(String url, List<Item> items) {
        if (items.size() > maxCacheSize) {
            // subList is a view of the caller's list, and removeInvalidItems below removes in
            // place, so the caller's list loses the dropped entries too.
            items = items.subList(0, maxCacheSize);
        }

        // 过滤掉无效的缓存, 广告不缓存
        items = removeInvalidItems(items);

        NewsChannelLog.logFormatted(channelId, "AbsNewsItemCache", "文章保存到磁盘：%d 篇", CollectionUtils2.sizeOf(items));
        if (ListItemHelper.isLogPrintEnabled()) {
            logListData("文章保存到磁盘：", items);
        }
        // When every item was filtered out, saveItems is not called at all.
        if (items.size() > 0) {
            NewsCacheHelper.getInstance().saveItems(url, items);
        }
    }

    /**
     * Items the channel shows per page when the server names no count.
     */
    public int getDefaultPageSize() {
        return maxCacheSize;
    }

    /**
     * A page of items arrived; caches that keep more than the list take them here.
     */
    public void onItemsLoaded(List<Item> result) {
    }

    /**
     * The id of the list's first item; caches that page from it keep it.
     */
    public void setFirstItemId(String firstItemId) {
    }

    /**
     * 判断是否已经添加
     */
    public boolean containsId(String id) {
        // A null or empty id answers false without a map lookup.
        return !StringUtils.isEmpty(id) && itemMap.containsKey(id);
    }

    /**
     * 获取那对应的 Id
     */
    @Nullable
    public Item getItemById(String id) {
        // Same empty check as containsId, so an empty id gives null.
        if (!StringUtils.isEmpty(id)) {
            return itemMap.get(id);
        } else {
            return null;
        }
    }

    /**
     * 设置新闻标题校验器.
     *
     * @param validater 标题校验器
     */
    public void setTitleValidater(ItemMatcher validater) {
        // Set here and cleared again by every removeListener call; the debug log only records the
        // change.
        this.titleValidater = validater;
        if (DeviceConfig.isDebugMode()) {
            LogHandler errorHandler = CommonUtils2.getErrorHandler();
            errorHandler.d("listitem", "set titleValidater = "
                    + validater
                    + " validaterHash="
                    + (this.titleValidater != null ? this.titleValidater.hashCode() : null)
                    + " mChannel=" + this.channelId
                    + " cacheHash=" + hashCode());
        }
    }

    @Override
    public void removeListener(CacheCallback cb) {
        super.removeListener(cb);
        if (DeviceConfig.isDebugMode()) {
            LogHandler errorHandler = CommonUtils2.getErrorHandler();
            errorHandler.i("listitem", "Release titleValidater to null, " + "mChannel=" + this.channelId + " validaterHash=" + (this.titleValidater != null ? this.titleValidater.hashCode() : null) + " mChannel=" + this.channelId + " cacheHash=" + hashCode());
        }
        // Cleared after the super call, whichever listener was removed.
        this.titleValidater = null;
    }

    @Override
    public ChannelSnapshot getCacheState() {
        return cacheState;
    }

    @Override
    public void replaceItem(Item oldItem, Item newItem) {
        // Copies only counts, display, width, special, recommendation and experiment fields onto
        // oldItem. oldItem keeps its id and stays the instance held in the list and map.
        oldItem.setCommentNum(newItem.getCommentNum());
        oldItem.setVideo_hits(newItem.getVideo_hits());
        oldItem.setDay(newItem.getDay());
        oldItem.setNight(newItem.getNight());
        oldItem.setWidth(newItem.getWidth());
        oldItem.setSpecial(newItem.getSpecial());
        oldItem.setRecommList(newItem.getRecommList());
        oldItem.setExpid(newItem.getExpid());
    }

    @Override
    public void applyItems(List<Item> items, boolean markFocusImg) {
        // A null list is left as it is.
        if (items != null) {
            Iterator<Item> iterator = items.iterator();
            boolean foundBigImg = false;
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    // Null entries are removed from the given list in place.
                    iterator.remove();
                    continue;
                }
                // 焦点图数据唯一
                if (markFocusImg && item.isFocusImgMode()) {
                    if (foundBigImg) {
                        item.showType = "";
                        item.picShowType = 1000000;
                        NewsChannelLog.logFormatted(channelId, "AbsNewItemCache", "数据中存在多个焦点图，只保留第一个，已去掉：[ID:%s, %s]", item.getId(), item.getTitleForDebug());
                    } else {
                        foundBigImg = true;
                    }
                }

                if (item.uid == 0) {
                    // A uid of 0 counts as unset and is filled from the String hash of the id, so
                    // items with equal ids get equal uids. A null id hashes the empty string.
                    item.uid = (item.getId() != null ? item.getId() : "").hashCode();
                }
            }
            // Debug-only warning: titleValidater is missing on a channel whose id contains
            // news_news, and the label is set and contains neither marker.
            if (DeviceConfig.isDebugMode() && this.titleValidater == null && this.channelId.contains("news_news") && (this.cacheLabel != null && !this.cacheLabel.contains("底层") && !this.cacheLabel.contains("double"))) {
                LogHandler errorHandler = CommonUtils2.getErrorHandler();
                errorHandler.e("listitem", "titleValidater=null, " + "title no calc, " + " mChannel=" + this.channelId + " cacheHash=" + hashCode());
            }
        }
    }

    @Override
    public void putItem(Item newItem) {
        // A second item with the same id replaces the first in the map.
        itemMap.put(getItemId(newItem), newItem);
    }

    public List<Item> removeInvalidItems(List<Item> items) {
        if (items != null) {
            Iterator<Item> iterator = items.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                // Same rules writeCache relies on: null, empty title, empty id, spread ad, or
                // force-not-cached.
                if (item == null || TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getId()) || item.isSpreadAds() || item.isForceNotCached()) {
                    iterator.remove();
                }
            }
        }
        return items;
    }

    /**
     * 应用推广广告
     */
    @Override
    public void applySpreadAds(List<Item> list, SpreadAdsItem[] spreadAdsItems) {
        // An empty or null array only logs and leaves the list unchanged.
        if (CollectionUtils2.isEmpty(spreadAdsItems)) {
            NewsChannelLog.logInfo(channelId, "SpSpreadAds", "活动数据为空");
        } else {
            // The list size is passed in so the parser can choose positions that fit the current
            // list.
            List<Item> items = SpreadAdsCache.getInstance().parseSpreadAds(channelId, list.size(), spreadAdsItems);
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    AppLog.debug("spreadads", "needshare: " + item.needShare);
                    // Only the itemIds insert holds lock; the itemMap and list updates below are
                    // outside it.
                    synchronized (lock) {
                        // Each ad goes in at its fixed_pos in both itemIds and list, in parse
                        // order, so an earlier insert shifts what later positions mean. fixed_pos
                        // must lie within 0..size of both lists, because List.add(index, e) throws
                        // otherwise.
                        itemIds.add(item.fixed_pos, item.getId());
                    }
                    itemMap.put(item.getId(), item);
                    list.add(item.fixed_pos, item);
                }
            }
        }
    }

    /**
     * Appends the item to the list and its id indexes.
     */
    @Override
    public void addItem(Item item) {
        // Null items are ignored. The list is appended first, then the id index is updated.
        if (item != null) {
            items.add(item);
            indexItem(item);
        }
    }

    @Override
    public void addItems(List<Item> newItems) {
        if (newItems != null) {
            for (Item item : newItems) {
                addItem(item);
            }
        }
    }

    /**
     * Removes the item with this id from the list and its indexes.
     */
    @Override
    public void removeById(String id) {
        if (!StringUtils.isEmpty(id)) {
            // Uses the inherited removeItem with no item, so removal goes by id only. A null or
            // empty id does nothing.
            removeItem(null, id);
        }
    }

    @Override
    public int size2() {
        return items.size();
    }

    public boolean isItemCached(Item item) {
        return item != null && containsId(item.getId());
    }

    public void replaceItem(rx.functions.Func1<Item, Boolean> predicate, Item newItem) {
        // When replaceFirstMatch returns an item, itemMap's entry under that item's id is pointed
        // at newItem.
        Item item = ListItemHelper.replaceFirstMatch(items, predicate, newItem);
        if (item != null) {
            itemMap.put(item.getId(), newItem);
        }
    }

    /**
     * The cached item with the same id as item is replaced by it; a null item changes nothing.
     */
    public void updateItem(Item item) {
        if (item == null) {
            return;
        }
        // Captured as final so the anonymous predicate can read it.
        final String id = item.getId();
        replaceItem(new rx.functions.Func1<Item, Boolean>() {
            @Override
            public Boolean call(Item cached) {
                // Null cached entries never match, and TextUtils.equals treats two null ids as
                // equal.
                return cached != null && TextUtils.equals(cached.getId(), id);
            }
        }, item);
    }

    /**
     * The cache's indexing goes through putItem.
     */
    @Override
    public void indexItem(Item newItem) {
        putItem(newItem);
    }

    public void copyItemFields(Item oldItem, Item newItem) {
        // Resolves to the two-Item replaceItem above, so fields are copied onto oldItem and no
        // entry is swapped.
        replaceItem(oldItem, newItem);
    }

    /**
     * Starts the next query of the channel's list (see insertItems).
     */
    public void startQuery(int scrollAction, int queryType, boolean autoRefresh, List<Item> curAllItems) {
        insertItems(scrollAction, queryType, autoRefresh, curAllItems);
    }

    /**
     * A recommended video is kept right after the item it was recommended for.
     */
    public Item findRecommendVideoItem(Item item) {
        return getNextItem(item);
    }

    /**
     * Puts the items after the header item (see replaceInList).
     */
    public void appendItem(List<Item> items, Item header) {
        replaceInList(items, header);
    }

    /**
     * The key the item is kept under in itemMap and itemIds (its id, see getItemId).
     */
    public String getItemKey(Item item) {
        return getItemId(item);
    }
}
