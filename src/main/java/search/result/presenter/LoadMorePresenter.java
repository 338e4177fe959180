/*
 * Fetches further pages of search results. startSearch builds a paged request from the current
 * pageIndex and submits it with this object as the callback. Replies reach onHttpRecvOK or
 * onHttpRecvError, and both go through handleResponse, which tells the listener whether the load
 * failed, was empty or succeeded. pageIndex goes up only on a non-empty success, so a failed or
 * empty load asks for the same page again. resetPageIndex starts a new query from 1.
 */
package search.result.presenter;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.ui.search.model.NewsSearchResultFromNet;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.ListTypeConstants;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;

/**
 * 搜索结果页用于请求加载更多数据的 Presenter
 */
public class LoadMorePresenter implements HttpCallback {
    // 请求>>
    public HttpRequest request = null;
    /**
     * Page number sent by the next startSearch: it starts at 1 and goes up by one for each
     * non-empty success.
     */
    public int pageIndex = 1;
    /**
     * Passed to the request builder; setRequestTag replaces it.
     */
    public String requestTag = "searchMore";

    // 回调
    public LoadMoreListener listener;

    /**
     * 加载更多后回调接口
     */
    public interface LoadMoreListener {
        /**
         * 加载失败的回调
         */
        void onLoadMoreDataFail();

        /**
         * 加载完毕的回调
         */
        void onLoadMoreDataOK(NewsSearchResultFromNet data, int index);

        /**
         * 加载数据为空的回调
         */
        void onLoadMoreDataEmpty();
    }

    public LoadMorePresenter(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // Replies whose tag is not the search-result tag are dropped, and no listener method is
        // called.
        if (HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_FROM_NET.equals(request.getTag())) {
            handleResponse(result);
        }
    }

    private void handleResponse(Object result) {
        // An error reply arrives here as null and is treated the same as a result of the wrong
        // type.
        if (result == null || !(result instanceof NewsSearchResultFromNet)) {
            // 失败
            if (listener != null) {
                listener.onLoadMoreDataFail();
            }
            return;
        }

        NewsSearchResultFromNet data = (NewsSearchResultFromNet) result;
        // Only a ret of "0" counts as success; any other value, including null, is a failure.
        if (!"0".equals(data.getRet())) {
            // 失败
            if (listener != null) {
                listener.onLoadMoreDataFail();
            }
            return;
        }

        // A successful reply with no sections is reported as empty, and the page number stays the
        // same.
        if (CollectionUtils2.isEmpty(data.getSecList())) {
            // 空
            if (listener != null) {
                listener.onLoadMoreDataEmpty();
            }
        } else {
            // 成功
            if (listener != null) {
                // With pageIndex 1, a non-empty reply makes it 2, the listener receives 2, and the
                // next startSearch asks for page 2. Without a listener the page number stays the
                // same.
                pageIndex++; // 加载成功才增加页号
                listener.onLoadMoreDataOK(data, pageIndex);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String errMsg) {
        // Network errors go through the same failure path as a bad reply.
        handleResponse(null);
    }

    /**
     * A cancelled request notifies no one.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    /**
     * 开始搜索
     */
    public void startSearch(final String keyWordInput,
                            final String searchWordCorws,
                            final String searchSource,
                            final String searchWordFrom,
                            final String isFromTwoIcon,
                            final String relatedqQueryId,
                            final int pageSizeOverride,
                            @ListTypeConstants int listType) {

        final int pageSize = pageSizeOverride;
        final String searchWordRelated = "0";
        final String isFromHisAso = "";
        final String keyType = SearchTabInfo.getSearchMidBySource(keyWordInput);
        // Takes the page number at call time, so the request asks for the page current when it was
        // built.
        final int pageIndex = this.pageIndex;

        request = NewsRequestFactory.getInstance().buildSearchResultPagedRequest(requestTag,
                keyWordInput, searchWordCorws, searchWordRelated, searchSource, pageIndex,
                searchWordFrom, isFromTwoIcon, isFromHisAso, relatedqQueryId, pageSize, keyType, listType);
        // The result comes back to this object's HttpCallback methods.
        TaskDispatcher.submitRequest(request, this);
    }

    public void resetPageIndex() {
        pageIndex = 1;
    }

    public void cancelRequest() {
        // Only the most recently built request is held, so a request replaced by a later
        // startSearch cannot be cancelled here.
        if (request != null) {
            TaskDispatcher.cancelRequest(request);
        }
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
