/*
 * Builds a user's list of locally pending posts and reconciles it with pages from the server.
 * loadItems clears and refills two shared lists, pubItems and allItems, from the database's
 * pending video and text-picture records, merges the in-memory cache into allItems, then reads the
 * stored items, sorts them newest first and keeps only those whose id matches a pending record.
 * mergeFirstPage moves audit-stage items out of a local list, copies link data onto them from
 * matching server items, appends the server page and rewrites the database on a network thread;
 * filterLoadMoreFromNet only stores later pages. The find methods search allItems after re-merging
 * the cache.
 */
package app.guest.profile2;

import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;

import app.alvelia.cache.AlveLiaConverter;
import app.alvelia.cache.AlveLiaDataCache;
import app.alvelia.cache.WeiboDbCacheHelper;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.weibo.listitem.bigvideo.WeiboLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MyWeiBoDataController implements WeiboLookup
{
    /**
     * Prefix for background task names; the subclass replaces it.
     */
    public String logTag = "MyWeiBoBaseDataController";
    /**
     * Fetched lazily in loadItems; the background tasks in mergeFirstPage and
     * filterLoadMoreFromNet use it, so it must be set before they run.
     */
    public WeiboDbCacheHelper dbHelper;
    /**
     * Pending records from the last loadItems call; filterPublishedItems matches stored items
     * against their ids.
     */
    public List<AlveLiaItem> pubItems = new ArrayList<>();
    /**
     * The same pending records plus the cache's items, kept unique by id through mergeLocalItems;
     * the find methods search it.
     */
    public List<AlveLiaItem> allItems = new ArrayList<>();

    /**
     * 加载数据
     */
    public List<Item> loadItems()
    {
        // Both lists are rebuilt on each call, so records from an earlier load are dropped.
        allItems.clear();
        pubItems.clear();

        if (dbHelper == null) {
            dbHelper = WeiboDbCacheHelper.getInstance();
        }

        List<VideoWeibo> videoWeibos = dbHelper.getPendingVideoWeibos(UserInfoManager.getEncodedUin());
        List<TextPicWeibo> pendingTextPicWeibos = dbHelper.getPendingTextPicWeibos(UserInfoManager.getEncodedUin());
        if (!CollectionUtils2.isEmpty(videoWeibos)) {
            allItems.addAll(videoWeibos);
            pubItems.addAll(videoWeibos);
        }
        if (!CollectionUtils2.isEmpty(pendingTextPicWeibos)) {
            allItems.addAll(pendingTextPicWeibos);
            pubItems.addAll(pendingTextPicWeibos);
        }

        List<Item> pendingItems;
        // Merging the cache and reading stored posts both happen under the cache singleton's lock,
        // so other code synchronizing on it cannot interleave with the two steps.
        synchronized (AlveLiaDataCache.getInstance()) {
            mergeLocalItems();

            pendingItems = dbHelper.queryWeibos(UserInfoManager.getEncodedUin());
            // A null query result becomes an empty list, and the filter then returns an empty
            // list.
            if (pendingItems == null) {
                pendingItems = new ArrayList<>();
            }
        }
        sortByTimestamp(pendingItems);

        return filterPublishedItems(pendingItems);
    }

    /**
     * 过滤已发表的微博
     */
    public List<Item> filterPublishedItems(List<Item> list)
    {
        // Returns clones of each stored item whose id equals a pending record's id, with
        // picShowType set to 434, leaving the originals unchanged. Example: stored ids [a, b, c]
        // and pending [b] give one clone of b. An item matching two pending records is added
        // twice, and with no pending records the result is empty.
        List<Item> filteredItems = new ArrayList<>();
        if (CollectionUtils2.isEmpty(list)) {
            return filteredItems;
        }
        if (!CollectionUtils2.isEmpty(pubItems)) {
            for (Item dbItem : list) {
                if (dbItem == null) {
                    continue;
                }
                for (AlveLiaItem pubItem : pubItems) {
                    if (pubItem != null && dbItem.id.equals(pubItem.id)) {
                        Item clone = dbItem.clone();
                        clone.picShowType = 434;
                        filteredItems.add(clone);
                    }
                }
            }
        }
        return filteredItems;
    }

    /**
     * Moves rather than copies: each non-null item whose weiboStatus is one of the six listed
     * states is removed from the given list and returned in a new one, so the input shrinks. A
     * null input gives an empty list.
     */
    public List<Item> extractUnauditedItems(List<Item> items)
    {
        List<Item> unauditedItems = new ArrayList<>();
        if (items == null) {
            return unauditedItems;
        }
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked.
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item current = iterator.next();
            if (current != null && (current.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue() ||
                    current.weiboStatus == WeiBoStatus.AUDITED.getValue() ||
                    current.weiboStatus == WeiBoStatus.DELETED.getValue() ||
                    current.weiboStatus == WeiBoStatus.AUDITED_BUT_NOT_RECOMMENDED.getValue() ||
                    current.weiboStatus == WeiBoStatus.AUDIT_FAIL.getValue() ||
                    current.weiboStatus == WeiBoStatus.AUDITING.getValue())) {
                unauditedItems.add(current);
                iterator.remove();
            }
        }

        return unauditedItems;
    }

    /**
     * 排序
     */
    public void sortByTimestamp(List<Item> list)
    {
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        // Larger parsed timestamps sort first. Null entries sort last.
        Collections.sort(list, new Comparator<Item>() {
            @Override
            public int compare(Item lhs, Item rhs) {
                if (lhs == rhs) {
                    return 0;
                }
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }
                // Example: parsed values 200 and 100 give -1, so 200 comes first; equal values
                // give 0, and since Collections.sort is stable such items keep their order.
                if (StringUtils.parseTimestamp(lhs.timestamp) > StringUtils.parseTimestamp(rhs.timestamp)) {
                    return -1;
                }
                return StringUtils.parseTimestamp(lhs.timestamp) < StringUtils.parseTimestamp(rhs.timestamp) ? 1 : 0;
            }
        });
    }

    /**
     * A cached item replaces the allItems entry with the same id or is appended, so repeated calls
     * never duplicate an id. pubItems is not touched, so items that exist only in the cache never
     * pass filterPublishedItems.
     */
    public void mergeLocalItems()
    {
        List<AlveLiaItem> local = AlveLiaDataCache.getInstance().getWeiboItems();
        if (!CollectionUtils2.isEmpty(local)) {
            for (AlveLiaItem item : local) {
                if (item == null) {
                    continue;
                }
                if (AlveLiaConverter.containsId(allItems, item.getId())) {
                    AlveLiaConverter.replaceSameId(allItems, item);
                } else {
                    allItems.add(item);
                }
            }
        }
    }

    /**
     * A null local list leaves everything, the database included, unchanged. Otherwise the
     * audit-stage items are pulled out of localItems and are not put back, so localItems ends up
     * holding its remaining items followed by the server page.
     */
    public void mergeFirstPage(List<Item> localItems, final List<Item> modelItems)
    {
        if (localItems == null) {
            return;
        }
        applyAuditState(extractUnauditedItems(localItems), modelItems);
        if (localItems != null && modelItems != null) {
            localItems.addAll(modelItems);
        }
        // On the network pool, the current user's stored rows in the six listed statuses are
        // deleted first, then each server item is saved. The task reads modelItems later, on
        // another thread.
        TaskDispatcher.runOnNetworkPool(new NamedTask(logTag + "filterFirstPageDataFromNet") {
            @Override
            public void run() {
                dbHelper.deleteWeibos(UserInfoManager.getEncodedUin(), WeiBoStatus.AUDITED.getValue() + "",
                        WeiBoStatus.AUDIT_FAIL.getValue() + "", WeiBoStatus.AUDITING.getValue() + "",
                        WeiBoStatus.AUDITED_BUT_NOT_RECOMMENDED.getValue() + "",
                        WeiBoStatus.DELETED.getValue() + "", WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue() + "");

                if (modelItems != null) {
                    for (Item item : modelItems) {
                        dbHelper.saveWeibo(item);
                    }
                }
            }
        });
    }

    /**
     * For each server item with a non-empty id that isWeiBoAudited reports as not audited, every
     * pending item with the same id gets its link data through convertLink. A null list makes this
     * a no-op.
     */
    public void applyAuditState(List<Item> pendingItems, List<Item> modelItems)
    {
        if (pendingItems == null || modelItems == null) {
            return;
        }
        for (Item model : modelItems) {
            if (model == null || StringUtils.isEmpty(model.id)) {
                continue;
            }
            for (Item pending : pendingItems) {
                if (pending != null && model.id.equals(pending.id) && !model.isWeiBoAudited()) {
                    AlveLiaConverter.convertLink(pending, model);
                }
            }
        }
    }

    /**
     * Later pages are saved without deleting anything first.
     */
    public void filterLoadMoreFromNet(final List<Item> listItems)
    {
        TaskDispatcher.runOnNetworkPool(new NamedTask(logTag + "filterLoadMoreDataFromNet") {
            @Override
            public void run() {
                if (listItems != null) {
                    for (Item item : listItems) {
                        dbHelper.saveWeibo(item);
                    }
                }
            }
        });
    }

    /**
     * Re-merges the cache so items added to it since the last load are found. Returns the first
     * allItems entry with that id that is a text-picture post, or null.
     */
    @Override
    public TextPicWeibo findTextPicWeibo(String id)
    {
        mergeLocalItems();

        for (AlveLiaItem item : allItems) {
            if (item.id.equals(id) && item instanceof TextPicWeibo) {
                return (TextPicWeibo) item;
            }
        }
        return null;
    }

    /**
     * Same search as findTextPicWeibo, but matching video posts.
     */
    @Override
    public VideoWeibo findVideoWeibo(String id)
    {
        mergeLocalItems();

        for (AlveLiaItem item : allItems) {
            if (item.id.equals(id) && item instanceof VideoWeibo) {
                return (VideoWeibo) item;
            }
        }
        return null;
    }

    /**
     * Merges the items of the in-memory cache into the local lists, as loadItems does.
     */
    public void handleWeiboAlbum()
    {
        mergeLocalItems();
    }

    /**
     * Orders the published items newest first, as loadItems does before filtering them.
     */
    public void setLastPublishItems(List<Item> list)
    {
        sortByTimestamp(list);
    }

    /**
     * The published items that are still in the local publish lists.
     */
    public List<Item> buildResult(List<Item> list)
    {
        return filterPublishedItems(list);
    }
}
