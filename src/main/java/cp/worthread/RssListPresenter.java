/*
 * Loads a paged news list over HTTP and turns each response into calls on RssListCallback.
 * loadRssIndex sends the first request and clears lastItemId, and a successful reply with that tag
 * stores the full id list in rssIds. loadMoreRss then builds each next request from rssIds,
 * PAGE_SIZE and lastItemId, and every successful page moves lastItemId to its final item. When
 * needCache is set, each loaded page is also handed to VoteCache on a network pool thread.
 */
package cp.worthread;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.RssId;
import com.tencent.news.ui.cp.model.RssItemsByLoadMore;
import com.tencent.news.ui.cp.model.RssItemsByRefresh;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import app.netutil.StringUtils;
import app.news.request.SubNewsApi;
import app.cache.cp.StringArrayUtil;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.vote.VoteCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RssListPresenter implements HttpCallback {
    /**
     * 最近一条新闻的ID
     */
    public String lastItemId = "";
    /**
     * Full id list from the last successful first-load reply. Only that reply replaces it, so
     * load-more pages keep paging through the same list. It is null until then, and toIdStrings
     * then yields null.
     */
    public RssId[] rssIds;
    /**
     * 一页所取新闻的条数
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Receives every result; it is set once in the constructor and used without a null check.
     */
    public RssListCallback callback;
    /**
     * When true, loaded pages go to cacheItemsInBackground, and loadRssIndex sends its request
     * even when both ids are empty.
     */
    public boolean needCache;

    public interface RssListCallback {
        /**
         * 下拉刷新完毕
         */
        void onRefreshFinished();

        /**
         * 新闻列表请求完毕
         *
         * @param list       列表数据
         * @param hasMore    是否还有更多
         */
        void onItemsLoaded(HttpTagDispatch.HttpTag httpTag, List<Item> list, boolean hasMore);

        /**
         * 列表数据加载失败
         */
        void onRequestFailed(HttpTagDispatch.HttpTag httpTag);
    }

    public RssListPresenter(@NonNull RssListCallback callback, boolean needCache) {
        this.callback = callback;
        this.needCache = needCache;
    }

    /**
     * 第一次请求
     */
    public void loadRssIndex(String cpId, String cp2Key, String key2Subid, String abtest) {
        // The request is skipped only when both ids are empty and no caching is wanted; with
        // needCache set it is sent even with empty ids.
        if (TextUtils.isEmpty(cpId) && TextUtils.isEmpty(cp2Key) && !needCache) {
            return;
        }
        // Resetting lastItemId makes the next load-more page start again from the top of the new
        // id list.
        lastItemId = "";
        TaskDispatcher.submitRequest(SubNewsApi.getBsideUserPostList(cpId, cp2Key, key2Subid, abtest, ""), this);
    }

    /**
     * 上拉加载
     */
    public void loadMoreRss(String channleId, String cp2Key, String key2Subid) {
        // The same id string is built again for the request below. An empty result means no page
        // is left, so nothing is sent.
        String ids = StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdStrings(rssIds), lastItemId);
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        TaskDispatcher.submitRequest(SubNewsApi.getSubNewsListItems(channleId,
                StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdStrings(rssIds), lastItemId), cp2Key,
                key2Subid, ""), this);

    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // Replies are routed by request tag, and a tag other than these two is ignored here.
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(request.getTag())) {
            if (result != null && result instanceof RssItemsByRefresh) {
                RssItemsByRefresh data = (RssItemsByRefresh) result;
                // ret "2" ends the refresh without touching rssIds, lastItemId or the list, and
                // "0" is success. Any other ret, or a result of the wrong type, reports failure.
                if ("2".equals(data.getRet())) {
                    callback.onRefreshFinished();
                    return;
                }
                if ("0".equals(data.getRet())) {

                    rssIds = data.getIds();
                    List<Item> newsItems = new ArrayList<>();
                    newsItems.addAll(Arrays.asList(data.getNewslist()));
                    // lastItemId must move before hasReminding is computed, because that check
                    // asks whether anything remains after the newest loaded item.
                    updateLastItemId(newsItems);
                    if (needCache) {
                        cacheItemsInBackground(newsItems);
                    }
                    // hasMore is true while the id string built after lastItemId is non-empty,
                    // which is the same test loadMoreRss uses to decide whether to send.
                    boolean hasReminding = !TextUtils.isEmpty(StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdStrings(rssIds),
                            lastItemId));
                    callback.onItemsLoaded(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD, newsItems, hasReminding);
                } else {
                    callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
                }
            } else {
                callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
            }
        } else if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(request.getTag())) {
            if (result != null && result instanceof RssItemsByLoadMore) {
                RssItemsByLoadMore data = (RssItemsByLoadMore) result;
                // A load-more success keeps rssIds from the first load and only moves lastItemId
                // forward.
                if ("0".equals(data.getRet())) {
                    List<Item> newsItems = new ArrayList<>();
                    newsItems.addAll(Arrays.asList(data.getNewslist()));
                    updateLastItemId(newsItems);
                    if (needCache) {
                        cacheItemsInBackground(newsItems);
                    }
                    boolean hasReminding = !TextUtils.isEmpty(StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdStrings(rssIds),
                            lastItemId));
                    callback.onItemsLoaded(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS, newsItems, hasReminding);
                } else {
                    callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
                }
            } else {
                callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
            }
        }
    }

    /**
     * Takes the id of the list's final element, so items with ids a, b, c set it to "c". An empty
     * list or a null final element leaves the previous value.
     */
    private void updateLastItemId(List<Item> newsItems) {
        if (newsItems != null && newsItems.size() > 0) {
            Item lastItem = newsItems.get(newsItems.size() - 1);
            if (lastItem != null) {
                lastItemId = lastItem.getId();
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String msg) {
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(request.getTag())) {
            callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
        }
        if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(request.getTag())) {
            callback.onRequestFailed(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }

    /**
     * Runs on the pool thread started by cacheItemsInBackground.
     */
    public static void cacheItemsAsync(RssListPresenter presenter, List<Item> items) {
        presenter.cacheItems(items);
    }

    private void cacheItemsInBackground(final List<Item> items) {
        // Caching runs off the calling thread, and the list given here is the same object that is
        // handed to onItemsLoaded.
        TaskDispatcher.runOnNetworkPool(new NamedTask() {
            @Override
            public void run() {
                cacheItemsAsync(RssListPresenter.this, items);
            }
        });
    }

    /**
     * 设置评论数
     */
    private void applyCommentNums(RssId[] ids, Item[] newsItems) {
        if (ids == null || newsItems == null) {
            return;
        }
        for (Item newsItem : newsItems) {
            if (newsItem == null || StringUtils.isEmpty(newsItem.getId())) {
                continue;
            }
            for (RssId id : ids) {
                if (id != null && id.getId() != null && id.getId().equals(newsItem.getId())) {
                    newsItem.setCommentNum(id.getComments());
                    break;
                }
            }
        }

    }

    /**
     * 缓存数据
     */
    private void cacheItems(List<Item> list) {
        // Each item that VoteCache does not report as up-voted gets voteUp; items already up-voted
        // are left as they are. A null or empty list does nothing.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!VoteCache.isUpVoted(list.get(i))) {
                    VoteCache.voteUp(list.get(i));
                }
            }
        }
    }

    private String[] toIdStrings(RssId[] rssIds) {
        // Returns null rather than an empty array for a missing or empty list; otherwise the ids
        // keep rssIds order.
        if (rssIds == null || rssIds.length == 0) {
            return null;
        }
        String[] ids = new String[rssIds.length];
        for (int i = 0; i < rssIds.length; i++) {
            ids[i] = rssIds[i].getId();
        }
        return ids;
    }
}
