/*
 * Loads a user's post list in pages and reports every outcome through ViewCallback.
 * loadFirstPageData may first read local items on a network-pool thread and post them to the UI
 * thread, then always sends the first-page request. That response sets rssIds, the full id list,
 * and each page's response moves lastId to its last item. loadMore and every hasMore flag derive
 * the next batch of article ids from rssIds and lastId. The tag of each HttpRequest decides
 * whether onHttpRecvOK treats a response as the first page or a following one.
 */
package rss.list;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.RssId;
import com.tencent.news.ui.cp.model.RssItemsByLoadMore;
import com.tencent.news.ui.cp.model.RssItemsByRefresh;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.alvelia.cache.WeiboDbCacheHelper;
import app.netutil.StringUtils;
import app.news.request.SubNewsApi;
import app.guest.profile2.MyWeiBoDataController;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.cache.cp.StringArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订阅列表数据加载：首页（可先展示本地缓存数据）与分页加载
 */
public class RssItemsLoader extends MyWeiBoDataController implements HttpCallback {

    /**
     * Passed to joinAroundItem as the batch size when the next page's article ids are picked.
     */
    public static final int PAGE_SIZE = 10;

    public interface ViewCallback{
        /**
         * The tag tells the first page (RSS_INDEX_ANDITEMS_OLD) from a following page
         * (RSS_LIST_ITEMS); hasMore is whether a next batch of ids could be built.
         */
        void onDataLoaded(HttpTagDispatch.HttpTag httpTag, List<Item> list, boolean hasMore);

        /**
         * Sent only when a first-page response carries ret "2".
         */
        void onRequestRejected();

        void onRequestFailed(HttpTagDispatch.HttpTag httpTag);
    }

    public ViewCallback callback;
    /**
     * The first page's items: loaded from the local store, then merged with the network first
     * page. A UI-thread runnable reads it while the network pool writes it.
     */
    public List<Item> items;
    public RssId[] rssIds;
    /**
     * Id of the last item of the latest page received; cleared at each first-page request.
     */
    public String lastId = "";
    /**
     * True once local items were shown; a failed first-page request is then reported under the
     * next-page tag instead.
     */
    public boolean hasCache = false;
    public boolean localFirst = false;
    public boolean offlineOnly = false;
    /**
     * The local store of the user's posts, read when the list is offline.
     */
    public WeiboDbCacheHelper dataManager;

    /**
     * The callback must be non-null, as every result path calls it without a check.
     */
    public RssItemsLoader(@NonNull ViewCallback callback) {
        this.callback = callback;
        // Sets both this field and the inherited dbHelper from the same getInstance call.
        dataManager = dbHelper = WeiboDbCacheHelper.getInstance();
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
        // First-page response: a missing or foreign response object, or any ret other than "0" and
        // "2", counts as failure.
        if(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(httpRequest.getTag())){
            if(null == response || !(response instanceof RssItemsByRefresh)){
                callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
                return;
            }
            RssItemsByRefresh res = (RssItemsByRefresh)response;
            if("2".equals(res.getRet())){
                callback.onRequestRejected();
                return;
            }
            if(!"0".equals(res.getRet())){
                callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
                return;
            }
            // Kept for building the article id lists of later pages.
            rssIds = res.getIds();
            final List<Item> addItems = new ArrayList<>();
            // Arrays.asList is fixed-size, so the items are copied into an ArrayList that the
            // steps below can change.
            addItems.addAll(Arrays.asList(res.getNewslist()));
            updateLastId(addItems);
            parseWeiboStatus(addItems);
            // The network page is merged into the items field, which processItems then sorts.
            mergeFirstPage(items, addItems);
            processItems(items);
            // If items is still null or empty after the merge, the raw network page is reported
            // instead.
            if(null == items || 0 == items.size()){
                callback.onDataLoaded(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD,
                        addItems,
                        !TextUtils.isEmpty(StringArrayUtil.joinAroundItem(PAGE_SIZE, extractIds(rssIds), lastId)));
            }else{
                callback.onDataLoaded(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD,
                        items,
                        !TextUtils.isEmpty(StringArrayUtil.joinAroundItem(PAGE_SIZE, extractIds(rssIds), lastId)));
            }

        }else if(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(httpRequest.getTag())) {
            // Next-page response: any ret other than "0" is a failure; there is no rejected case
            // here.
            if(null == response || !(response instanceof RssItemsByLoadMore)
                    || !"0".equals(((RssItemsByLoadMore)response).getRet())){
                callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
                return;
            }
            RssItemsByLoadMore res = (RssItemsByLoadMore)response;
            final List<Item> addItems = new ArrayList<>();
            addItems.addAll(Arrays.asList(res.getNewslist()));
            updateLastId(addItems);
            parseWeiboStatus(addItems);
            // Unlike the first page, this page is filtered but never merged into items.
            filterLoadMoreFromNet(addItems);
            callback.onDataLoaded(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS,
                    addItems,
                    !TextUtils.isEmpty(StringArrayUtil.joinAroundItem(PAGE_SIZE, extractIds(rssIds), lastId)));
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
        // With cached items already on screen, a failed first-page request is reported under
        // RSS_LIST_ITEMS, as are all next-page failures.
        if(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(httpRequest.getTag()) && !hasCache){
            callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
        }else{
            callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
        }
    }

    /**
     * A cancelled request reports nothing, so the view gets neither data nor a failure.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {

    }

    /**
     * 第一页
     * @param uin
     * @param chlid
     * @param dataType
     * @param refreshType
     * @param attachInfo
     */
    public void requestFirstPage(String uin,
                                 String chlid,
                                 String dataType,
                                 String refreshType,
                                 String attachInfo){
        // Cleared first so that a first page with no items leaves no id from an earlier list
        // behind.
        lastId = "";
        TaskDispatcher.submitRequest(SubNewsApi.getBsideUserPostList(uin, chlid, dataType, refreshType, attachInfo), this);
    }

    /**
     * 下一页
     * @param uin
     * @param chlid
     * @param refreshType
     * @param dataType
     * @param articleIds
     */
    public void requestNextPage(String uin,
                                String chlid,
                                String refreshType,
                                String dataType,
                                String articleIds){
        TaskDispatcher.submitRequest(SubNewsApi.getSubNewsListItems(uin, articleIds, chlid, refreshType, dataType), this);
    }

    /**
     * Example: a page with ids a, b, c sets lastId to c; an empty list or a null last item leaves
     * lastId as it was.
     */
    public void updateLastId(final List<Item> addItems){
        if (addItems != null && addItems.size() > 0) {
            Item lastItem = addItems.get(addItems.size() - 1);
            if (lastItem != null)
                this.lastId = lastItem.getId();
        }
    };

    /**
     * Copies each item's postStatus text into the numeric weiboStatus; a value that does not
     * parse, including null, leaves weiboStatus unchanged and only prints the stack trace.
     */
    public void parseWeiboStatus(final List<Item> news){
        if(news == null || news.size() == 0)
            return;

        for(int i = 0; i < news.size(); i++){
            final Item item = news.get(i);
            final String status = item.postStatus;
            try{
                final int weiboStatus = Integer.parseInt(status);
                item.weiboStatus = weiboStatus;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the list to the inherited sortByTimestamp; markPublished runs the same step.
     */
    public void processItems(List<Item> items){
        sortByTimestamp(items);
    }

    /**
     * Returns this so the flags can be set in the same expression as construction. Set them before
     * loadFirstPageData, which reads them in isLoadBlocked and on the worker thread.
     */
    public RssItemsLoader withFlags(boolean localFirst, boolean offlineOnly){
        this.localFirst = localFirst;
        this.offlineOnly = offlineOnly;
        return this;
    }

    public void loadFirstPageData(final String uin, final String chlid, final String bsideId, final String refreshType, final String articleIds) {
        // Returns without any callback, so the view is left in its current state.
        if(isLoadBlocked(uin, chlid, bsideId)){
            return;
        }

        TaskDispatcher.runOnNetworkPool(new NamedTask("MyWeiBoData-loadFirstPageData") {
            @Override
            public void run() {
                if(localFirst){
                    // loadItems must not return null, since its size is read right away.
                    items = loadItems();
                    if(0 < items.size()){ //从本地队列加载，同时也发起网络请求
                        hasCache = true;
                        // Cached items go to the UI thread with hasMore false, as no id list from
                        // the server is known yet.
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataLoaded(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD,
                                        items,
                                        false);
                            }
                        });
                    }else{
                        hasCache = false;
                    }
                }
                // Sent whether or not local items were found; bsideId fills the dataType parameter
                // and articleIds the attachInfo one.
                requestFirstPage(uin, chlid, bsideId, refreshType, articleIds);
            }
        });
    }

    public boolean isLoadBlocked(String uin, String chlid, String bsideId){
        // Blocks only when uin and chlid are both empty, localFirst and offlineOnly are false, and
        // bsideId is not "guest_reproduce". bsideId is dereferenced only once the first three
        // checks pass, and must be non-null then.
        return TextUtils.isEmpty(uin) && TextUtils.isEmpty(chlid) && !localFirst && !bsideId.equals("guest_reproduce") && !offlineOnly;
    }

    public void loadMore(String uin, String chlid, String bsideId, String attachInfo) {
        // The same computation decides the hasMore flags; an empty result means there is no
        // further page, so no request is sent.
        final String articleIds = StringArrayUtil.joinAroundItem(PAGE_SIZE, extractIds(rssIds), lastId);
        if(TextUtils.isEmpty(articleIds)){
            return;
        }
        // bsideId fills the refreshType parameter and attachInfo the dataType one.
        requestNextPage(uin, chlid, bsideId, attachInfo, articleIds);
    }

    /**
     * Keeps positions: [r1, null, r3] gives [id of r1, null, id of r3]. A null or empty array
     * gives null rather than an empty array.
     */
    public String[] extractIds(final RssId[] ids){
        if(null == ids || 0 == ids.length){
            return null;
        }
        String[] result = new String[ids.length];
        for(int i = 0; i < ids.length; i++){
            if(null == ids[i]){
                continue;
            }
            result[i] = ids[i].getId();
        }
        return result;
    }

    /**
     * Gives each item with a non-empty id the comment count of the first RssId whose id matches;
     * items without a match keep their count. Each item scans the whole id array.
     */
    private void applyCommentNums(final RssId[] ids, final Item[] news){
        if(null == ids || null == news){
            return;
        }

        for(Item item : news){
            if(null == item || StringUtils.isEmpty((CharSequence)item.getId())){
                continue;
            }
            for(RssId rid : ids){
                if(null == rid || null == rid.getId() || !rid.getId().equals(item.getId())){
                    continue;
                }
                item.setCommentNum(rid.getComments());
                break;
            }
        }
    }

    /**
     * The local store of the posts that are being published or were published from this device.
     */
    public WeiboDbCacheHelper publishManager = WeiboDbCacheHelper.getInstance();

    // The controller's lists, store and steps under the names the guest's repost list
    // (GuestReproduceDataProvider) uses: the same list objects and the same work.
    public List<AlveLiaItem> allLinkWeibos = allItems;
    /**
     * These aliases are taken while the object is built, right after the superclass constructor.
     * If the controller later assigns new lists to allItems or pubItems, these fields still point
     * to the old ones.
     */
    public List<AlveLiaItem> linkWeibos = pubItems;
    public WeiboDbCacheHelper dataCache = WeiboDbCacheHelper.getInstance();

    public void refreshCache() {
        mergeLocalItems();
    }

    public void markPublished(List<Item> items) {
        processItems(items);
    }

    public List<Item> filterDisplayItems(List<Item> items) {
        return filterPublishedItems(items);
    }
}
