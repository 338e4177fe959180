/*
 * Loads a CP's RSS list in two stages: refresh fetches an id index together with the first items,
 * and loadMore requests the slice of ids after the last item seen. Both responses arrive in
 * onHttpRecvOK, which tells them apart by HttpTag. It copies each id's comments onto matching
 * items, advances the lastItemId cursor, and reports the items and a hasNext flag to the listener.
 * loadMore depends on the rssIds stored by an earlier successful refresh.
 */
package cp.subscribe.rss;

import android.text.TextUtils;

import app.cache.cp.StringArrayUtil;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.SubNewsApi;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;

import com.tencent.news.command.HttpTagDispatch.HttpTag;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.RssId;
import com.tencent.news.ui.cp.model.RssItemsByLoadMore;
import com.tencent.news.ui.cp.model.RssItemsByRefresh;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RssItemsLoader implements HttpCallback {

    public interface RssResultListener {

        void onLoadSuccess(HttpTag source, List<Item> dataList, boolean hasNext);

        void onLoadError(HttpTag source);
    }

    /**
     * Passed to joinAroundItem each time the next id slice is built, both for load-more requests
     * and for the hasNext checks.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Paging cursor: it is cleared by refresh and moved by updateLastId after each successful
     * response.
     */
    public String lastItemId = "";
    /**
     * Id index from the last successful refresh. Load-more responses read it for comments and
     * paging but never replace it.
     */
    public RssId[] rssIds;
    public RssResultListener listener;

    public RssItemsLoader(@NonNull RssResultListener listener) {
        this.listener = listener;
    }

    public void refresh(String openId, String accessToken, String cpId) {
        // The call is skipped only when both values are empty, and then no listener method is
        // called.
        if (TextUtils.isEmpty(openId) && TextUtils.isEmpty(accessToken)) {
            return;
        }
        //点重新加载时需要将游标清空

        lastItemId = "";
        TaskDispatcher.submitRequest(SubNewsApi.getUserSubNewsIndex(openId, accessToken, cpId), this);
    }

    public void loadMore(String cpId) {
        // This string serves only to test for emptiness; an empty result stops before any request
        // is sent, and the request below builds the same string again.
        String ret = StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdArray(rssIds), lastItemId);
        if (TextUtils.isEmpty(ret)) {
            return;
        }
        TaskDispatcher.submitRequest(SubNewsApi.getUserSubNewsListItemsByTab(StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdArray(rssIds), lastItemId), cpId), this);
    }

    public void onHttpRecvOK(HttpRequest request, Object ret) {

        // 刷新
        if (HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(request.getTag())) {
            // A null result, a result of another type, or a ret other than "0" falls through to
            // onLoadError below.
            if (ret != null && ret instanceof RssItemsByRefresh) {
                // 列表数据
                RssItemsByRefresh data = (RssItemsByRefresh) ret;
                // Items are marked before the ret check, so they are marked even when the response
                // is then treated as a failure.
                data.markItemsAsRss();

                if ("0".equals(data.getRet())) {
                    // 有新的数据或者无新的数据，都认为是加载成功的
                    rssIds = data.getIds();
                    // The freshly stored ids supply the comments before the items are copied into
                    // the list.
                    attachComments(rssIds, data.getNewslist());

                    final List<Item> items = new ArrayList<Item>();
                    items.addAll(Arrays.asList(data.getNewslist()));
                    // The cursor moves before hasNext is computed, so hasNext looks at the ids
                    // after the new last item.
                    updateLastId(items);

                    // 是否还有下一页数据：有ids就认为有下一页数据
                    boolean hasNext = !TextUtils.isEmpty(StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdArray(rssIds), lastItemId));

                    listener.onLoadSuccess(HttpTag.RSS_INDEX_ANDITEMS_OLD, items, hasNext);

                    // This return keeps the success path from also reaching onLoadError.
                    return;
                }
            }
            // 加载失败
            listener.onLoadError(HttpTag.RSS_INDEX_ANDITEMS_OLD);
        }
        // 翻页
        else if (HttpTag.RSS_LIST_ITEMS.equals(request.getTag())) {

            // The same failure rules as refresh apply, except that items are not marked as RSS
            // here.
            if (ret != null && ret instanceof RssItemsByLoadMore) {
                // 列表数据
                RssItemsByLoadMore data = (RssItemsByLoadMore) ret;

                if ("0".equals(data.getRet())) {
                    // 有新的数据或者无新的数据，都认为是加载成功的
                    attachComments(rssIds, data.getNewslist());

                    final List<Item> items = new ArrayList<>();
                    items.addAll(Arrays.asList(data.getNewslist()));
                    updateLastId(items);

                    // 是否还有下一页数据：有ids就认为有下一页数据
                    boolean hasNext = !TextUtils.isEmpty(StringArrayUtil.joinAroundItem(PAGE_SIZE, toIdArray(rssIds), lastItemId));

                    listener.onLoadSuccess(HttpTag.RSS_LIST_ITEMS, items, hasNext);

                    return;
                }
            }
            // 加载失败
            listener.onLoadError(HttpTag.RSS_LIST_ITEMS);
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {

        if (HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(request.getTag())) {
            // 刷新的失败
            listener.onLoadError(HttpTag.RSS_INDEX_ANDITEMS_OLD);
        }
        // This is a separate if, not else-if; requests with any other tag get no callback at all.
        if (HttpTag.RSS_LIST_ITEMS.equals(request.getTag())) {
            // 翻页的失败
            listener.onLoadError(HttpTag.RSS_LIST_ITEMS);
        }
    }

    /**
     * Cancellation reports nothing, so the listener sees neither success nor error.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    /**
     * Returns null rather than an empty array when there are no ids, and callers pass that
     * straight to joinAroundItem. For example, ids a, b, c give {"a", "b", "c"}.
     */
    private String[] toIdArray(RssId[] rssIds) {
        if (rssIds == null || rssIds.length == 0)
            return null;

        String[] idArray = new String[rssIds.length];
        for (int i = 0; i < rssIds.length; i++) {
            idArray[i] = rssIds[i].getId();
        }

        return idArray;
    }


    /**
     * The cursor stays unchanged for an empty list or a null last element, so an empty load-more
     * response keeps the previous lastItemId.
     */
    private void updateLastId(List<Item> items) {
        if (items != null && items.size() > 0) {
            Item lastItem = items.get(items.size() - 1);
            if (lastItem != null) {
                this.lastItemId = lastItem.getId();
            }
        }
    }

    /**
     * Matches each item to the first RssId with an equal id and sets that id's comments on it;
     * items with no match are left untouched. For example, ids [x, y] and items [y] give item y
     * the comments of id y.
     */
    private void attachComments(RssId[] ids, Item[] items) {

        if (ids == null || items == null) {
            return;
        }

        for (Item item : items) {
            if (item == null || StringUtils.isEmpty(item.getId())) {
                continue;
            }

            for (RssId rssId : ids) {
                if (rssId == null || rssId.getId() == null) {
                    continue;
                }

                //往每条新闻中加入Comment数据
                if (rssId.getId().equals(item.getId())) {
                    item.setComments(rssId.getComments());
                    // If an id appears more than once, only its first RssId is used.
                    break;
                }
            }
        }
    }
}
