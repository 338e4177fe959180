/*
 * Loads a tag's news list page by page for a TagListListener. loadData submits a request for the
 * current pageIndex with this object as callback, and onHttpRecvOK delivers news, related tags on
 * the first page, and per-id comment and read counts. pageIndex and hasMore are updated only on
 * the response side.
 */
package app.tag.presenter;

import app.focus.model.ItemInfo;
import app.news.request.TagRequests;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.TagBaseActivity;
import com.tencent.news.ui.tag.model.RelateTagItem;
import com.tencent.news.ui.tag.model.Response4GetTagList;
import com.tencent.news.ui.tag.model.TagIds;
import com.tencent.renews.network.base.command.HttpCode;

import java.util.HashMap;
import java.util.List;

public class TagListLoader implements HttpCallback {
    public static final int PAGE_SIZE = 10;
    public boolean hasMore = true;
    public TagListListener listener;
    /**
     * Pages are 1-based; the value is the page the next request asks for, and isFirstPage reports
     * whether it equals 1.
     */
    public int pageIndex = 1;
    /**
     * Read counts by news id, filled from every successful page and never cleared here, so entries
     * from earlier pages and refreshes stay readable.
     */
    public HashMap<String, Integer> readCountMap = new HashMap<>();

    public interface TagListListener {
        void onNewsDataLoaded(List<Item> list, boolean isError, boolean isFirstPage, boolean hasMore);

        void onRelateTagLoaded(List<RelateTagItem> list);
    }

    public TagListLoader(TagListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        if (request != null) {
            if (HttpTagDispatch.HttpTag.TAG_LIST_NEW.equals(request.getTag())) {
                List<Item> newsList = null;
                if (response != null) {
                    Response4GetTagList response4TagList = (Response4GetTagList) response;
                    if (response4TagList.ret == 0) {
                        if (response4TagList.idlist != null) {
                            newsList = response4TagList.idlist.newslist;
                            applyCommentCounts(response4TagList.idlist.ids, newsList);
                        }
                        if (this.listener != null) {
                            // isFirstPage is computed before pageIndex advances below, so a
                            // refresh reports true even though pageIndex becomes 2 afterwards.
                            this.listener.onNewsDataLoaded(newsList, false, this.pageIndex == 1, response4TagList.hasMore == 1);
                            if (this.pageIndex == 1) {
                                this.listener.onRelateTagLoaded(response4TagList.relateTagList);
                            }
                        }
                        if (!(response4TagList.idlist == null || response4TagList.idlist.ids == null)) {
                            cacheReadCounts(response4TagList.idlist.ids);
                        }
                    } else if (this.listener != null) {
                        this.listener.onNewsDataLoaded(null, true, this.pageIndex == 1, false);
                    }
                    // Any non-null response, successful or not, updates hasMore and advances the
                    // page; e.g. a first page with hasMore 1 leaves hasMore true and pageIndex 2,
                    // so the next loadMore requests "2".
                    this.hasMore = response4TagList.hasMore == 1;
                    this.pageIndex++;
                    return;
                } else if (this.listener != null) {
                    this.listener.onNewsDataLoaded(null, true, this.pageIndex == 1, false);
                    return;
                } else {
                    return;
                }
            }
            return;
        }
    }

    private void cacheReadCounts(List<TagIds> idsList) {
        if (idsList != null && idsList.size() > 0) {
            for (TagIds ids : idsList) {
                if (!(ids == null || ids.id == null || ids.id.length() <= 0)) {
                    // A repeated id keeps the count from the last entry seen.
                    this.readCountMap.put(ids.id, Integer.valueOf(ids.readCount));
                }
            }
        }
    }

    public int getReadCount(String newsId) {
        // Unknown ids, including null, read as 0.
        if (this.readCountMap == null || !this.readCountMap.containsKey(newsId)) {
            return 0;
        }
        return ((Integer) this.readCountMap.get(newsId)).intValue();
    }

    private void applyCommentCounts(List<TagIds> idsList, List<Item> itemList) {
        if (idsList != null && itemList != null) {
            for (Item item : itemList) {
                if (item != null && !StringUtils.isEmpty(item.getId())) {
                    for (TagIds ids : idsList) {
                        // The first TagIds entry with a matching id wins; items with no match keep
                        // their existing comment count.
                        if (ids != null && ids.id != null && ids.id.equals(item.getId())) {
                            item.setCommentNum(ids.comments);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode retCode, String errMsg) {
        TagBaseActivity.dump("onHttpRecvError");
        if (this.listener != null) {
            // A transport error leaves pageIndex and hasMore unchanged, so retrying loadMore asks
            // for the same page again.
            this.listener.onNewsDataLoaded(null, true, this.pageIndex == 1, false);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public boolean isFirstPage() {
        return this.pageIndex == 1;
    }

    public void loadData(ItemInfo info, boolean isRefresh) {
        if (info != null) {
            if (isRefresh) {
                // Refresh only rewinds the page counter; hasMore stays as last reported until the
                // response arrives.
                this.pageIndex = 1;
            }
            HttpRequest request = TagRequests.tagNewsIndexRequest(info.tagIcon, info.tagName, String.valueOf(this.pageIndex), String.valueOf(10), info.tagType, info.extraOne, info.extraTwo);
            // If no request is built, nothing is submitted and no listener callback follows.
            if (request != null) {
                TaskDispatcher.submitRequest(request, this);
            }
        }
    }
}
