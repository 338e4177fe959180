/*
 * Runs the first search request for a keyword and reports the outcome. search records a
 * user-operation event, builds a request using searchTag and submits it with this object as the
 * callback. The reply is sorted into fail, empty or OK for the listener. Unlike the load-more
 * presenter, there is no page counter.
 */
package search.result.presenter;

import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.ui.search.model.NewsSearchResultFromNet;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.ListTypeConstants;
import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;

/**
 * 搜索结果数据请求类
 */
public class SearchPresenter implements HttpCallback {
    // 请求>>
    public HttpRequest request = null;
    /**
     * Passed to the request builder; setSearchTag replaces it.
     */
    public String searchTag = "search";

    // 回调
    public SearchDataListener listener;

    /**
     * 加载数据后回调接口
     */
    public interface SearchDataListener {
        /**
         * 加载失败的回调
         */
        void onLoadDataFail();

        /**
         * 加载完毕的回调
         */
        void onLoadDataOK(NewsSearchResultFromNet data);

        /**
         * 加载数据为空的回调
         */
        void onLoadDataEmpty(NewsSearchResultFromNet data);
    }

    public SearchPresenter(SearchDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        if (HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_FROM_NET.equals(request.getTag())) {
            // A reply with a different tag, or a result that is null or of another type, is
            // dropped without any listener call.
            if (result != null && result instanceof NewsSearchResultFromNet) {
                handleResult((NewsSearchResultFromNet) result);
            }
        }
    }

    private void handleResult(final NewsSearchResultFromNet data) {
        if (data == null) {
            // 失败
            if (listener != null) {
                listener.onLoadDataFail();
            }
        } else if (data.isEmpty() || CollectionUtils2.isEmpty(data.getSecList())) {
            // 空
            String msg = "empty, netData:" + data.isEmpty() + " , secList:" + CollectionUtils2.isEmpty(data.getSecList());
            // Logs which check failed; for example, a reply whose section list is empty logs
            // "empty, netData:false , secList:true".
            UploadLog.logWarning("Search-result", msg);
            if (listener != null) {
                // The empty callback still receives the response, unlike the load-more empty
                // callback.
                listener.onLoadDataEmpty(data);
            }
        } else {
            // 成功
            if (listener != null) {
                listener.onLoadDataOK(data);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String errMsg) {
        // 失败
        if (listener != null) {
            // Network errors go straight to the failure callback.
            listener.onLoadDataFail();
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    public void search(String keyword, final String sourceTag, final int defaultPageSize, @ListTypeConstants int listType) {
        // Recorded before the request is sent, so the searchWord action is logged even if the
        // search fails.
        UserOperationRecorder.recordOperation(new UserOperationRecorder.DefaultOperationInfo() {
            @Override
            public String getOperationPageType() {
                return "SearchResult";
            }

            @Override
            public String getOperationExtraType() {
                return sourceTag;
            }
        }, UserOperationRecorder.ActionType.searchWord);

        // The key is derived from the keyword text.
        String searchId = SearchTabInfo.getSearchMidBySource(keyword);

        request = NewsRequestFactory.getInstance().buildSearchResultRequest(searchTag,
                keyword, sourceTag, defaultPageSize, searchId, listType);
        TaskDispatcher.submitRequest(request, this);
    }

    public void cancelRequest(){
        // Only the latest request is held; an earlier one replaced by a new search call cannot be
        // cancelled here.
        if (request != null){
            TaskDispatcher.cancelRequest(request);
        }
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
}
