/*
 * Runs a paged word search and reports results to one LoadCallback. startSearch sends the first
 * request and resets the paging state; loadMore sends a follow-up request that carries the page
 * index and the cursor saved from the last good response. Only a response to the request held in
 * request is handled, so starting a new request makes any earlier one stale. loadingMore records
 * which kind of request is pending, so each outcome goes to either the first-page or the load-more
 * callbacks. After each successful response, updateCursor saves the last news id, its timestamp
 * and the transparam, or clears hasMore when the server reports no more.
 */
package app.related.view;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.search.model.NewsSearchResultFromNet;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;

import java.util.List;

public class SearchResultLoader implements HttpCallback {
    /**
     * The latest request sent. It is used to drop stale responses and by cancel.
     */
    public HttpRequest request;
    public LoadCallback callback;

    public String lastId;
    public String lastTimestamp;
    public String lastWord;

    /**
     * 0 until startSearch sets it to 1. The first loadMore sends 1; after that page succeeds it
     * becomes 2, and the next loadMore sends 2.
     */
    public int pageIndex;
    public boolean hasMore = true;
    /**
     * False after startSearch and true after loadMore. It decides which callback family an outcome
     * goes to.
     */
    public boolean loadingMore = false;

    private void resetPageIndex() {
        pageIndex = 1;
    }

    /**
     * A cancelled request fires no callback.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {
        // Errors from any request other than the latest are ignored, so a replaced search cannot
        // report failure.
        if (request != this.request) {
            return;
        }
        if (callback != null) {
            if (loadingMore) {
                callback.onLoadMoreDataFail();
            }
            else {
                callback.onLoadDataFail();
            }
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object data) {
        if (request != this.request) {
            return;
        }
        Object tag = request.getTag();
        // Responses with any other tag are dropped, and no callback fires for them.
        if (HttpTagDispatch.HttpTag.NEWS_WORD_SEARCH_RESULT_FROM_NET.equals(tag)) {
            handleResponse(data);
        }
    }

    public void startSearch(String id, String word) {
        // Assigning the new request first makes every response to an older one stale.
        request = NewsRequestFactory.getInstance().buildWordSearchRequest(id, word);
        TaskDispatcher.submitRequest(request, this);
        // The page index, the mode, the cursor fields and hasMore are reset.
        resetPageIndex();
        loadingMore = false;
        hasMore = true;
        lastId = null;
        lastTimestamp = null;
        lastWord = null;
    }

    public void loadMore(String id, String word) {
        // With no more pages and a callback set, the empty result is reported without sending
        // anything.
        if (!hasMore && callback != null) {
            callback.onLoadMoreDataEmpty();
            return;
        }
        request = NewsRequestFactory.getInstance().buildWordSearchMoreRequest(id, word, "0", "0", pageIndex, lastId, lastTimestamp, "", lastWord);
        TaskDispatcher.submitRequest(request, this);
        loadingMore = true;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing for a null or sectionless result. When the server says there is no more, it
     * only clears hasMore and keeps the old cursor. Otherwise it takes the last item of the last
     * non-empty "0" section; for example, sections [0: A,B], [102], [0: C,D] give D.
     */
    private void updateCursor(NewsSearchResultFromNet result) {
        if (result == null || CollectionUtils2.isEmpty(result.getSecList())) {
            return;
        }

        if (!result.isHasMore()) {
            hasMore = false;
            return;
        }

        lastWord = result.getTransparam();
        List<NewsSearchSectionData> dataSection = result.getSecList();
        Item lastItem = null;
        for (NewsSearchSectionData data:dataSection)
        {
            if (data!=null && data.getSecType().equals("0"))
            {
                List<Item> currData = data.getNewsList();
                if (!CollectionUtils2.isEmpty(currData)) {
                    lastItem = currData.get(currData.size()-1);
                }
            }
        }

        if (lastItem != null) {
            lastId = lastItem.getId();
            lastTimestamp = lastItem.getTimestamp();
        }
    }

    /**
     * Checks run in this order: no callback, bad data type, non-"0" ret, no sections, success.
     * Without a callback the cursor is not updated either. pageIndex and the cursor change only
     * after the success callback returns.
     */
    private void handleResponse(Object data) {
        if (callback == null) {
            return;
        }

        if (data == null || !(data instanceof NewsSearchResultFromNet)) {
            if (loadingMore) {
                callback.onLoadMoreDataFail();
            } else {
                callback.onLoadDataFail();
            }
            return;
        }

        NewsSearchResultFromNet result = (NewsSearchResultFromNet)data;

        if (!"0".equals(result.getRet())) {
            if (loadingMore) {
                callback.onLoadMoreDataFail();
            } else {
                callback.onLoadDataFail();
            }
            return;
        }

        if (CollectionUtils2.isEmpty(result.getSecList())) {
            if (loadingMore) {
                callback.onLoadMoreDataEmpty();
            } else {
                callback.onLoadDataEmpty();
            }
            return;
        }

        if (loadingMore) {
            callback.onLoadMoreDataOK(result);
            // Only load-more successes advance the page; a first-page success leaves it at 1.
            pageIndex++;
        } else {
            callback.onLoadDataOK(result);
        }
        updateCursor(result);
    }

    /**
     * Leaves request and all flags as they are; the cancelled request then reaches
     * onHttpRecvCancelled, which does nothing.
     */
    public void cancel() {
        if (request != null) {
            TaskDispatcher.cancelRequest(request);
        }
    }

    /**
     * Each handled response or error calls exactly one method: a first-page one when loadingMore
     * is false, a load-more one when it is true.
     */
    public interface LoadCallback {
        void onLoadDataFail();

        void onLoadDataOK(NewsSearchResultFromNet result);

        void onLoadMoreDataFail();

        void onLoadMoreDataOK(NewsSearchResultFromNet result);

        void onLoadDataEmpty();

        void onLoadMoreDataEmpty();
    }
}
