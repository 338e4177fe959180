/*
 * Fetches search suggestions for a typed key and reports them through an Action3 of input, success
 * flag and list. All state is static. Starting a new query cancels the request still in flight, a
 * blank key answers immediately, and a trimmed key already in the cache answers from memory when
 * the remote switch allows. Otherwise a network request is sent, and non-empty results are cached
 * under the trimmed key.
 */
package search.guide;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.search.guide.SearchSugResult;
import com.tencent.news.ui.search.guide.SugInfo;
import com.tencent.renews.network.base.command.HttpCode;

import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import rx.functions.Action3;

import java.util.HashMap;
import java.util.List;

public class SearchSugManager {
    public static final String TAG = "NewsSearchSugManager";

    /**
     * Shared across all callers, so only the most recently started request can be cancelled.
     */
    public static HttpRequest currentRequest;
    /**
     * Keyed by trimmed input and never evicted, so it grows until clearCache runs.
     */
    public static final HashMap<String, List<SugInfo>> sugCache = new HashMap<>();

    /**
     * Returns the live map itself, so a caller's changes affect the cached suggestions.
     */
    public static HashMap getCache() {
        return sugCache;
    }

    public static void clearCache() {
        sugCache.clear();
    }

    public static boolean isCacheEnabled() {
        return RemoteValuesHelper.getEnableSearchSugCache();
    }

    public static List<SugInfo> getCachedSug(String input) {
        return sugCache.get(input);
    }

    public static void requestSug(final String searchKey, String openId, Action3<String, Boolean, List<SugInfo>> listener) {
        if (currentRequest != null) {
            // Cancelling here makes a slower earlier response unable to overwrite a newer query. A
            // cancelled request reaches onHttpRecvCancelled, which reports nothing.
            TaskDispatcher.cancelRequest(currentRequest);
            currentRequest = null;
        }

        if (StringUtils.isEmpty(searchKey) || StringUtils.isEmpty(searchKey.trim())) {
            if (listener != null) {
                // A blank key reports success with an empty input and a null list, which lets the
                // caller clear its suggestions.
                listener.call("", true, null);
            }
            return;
        }

        final String input = searchKey.trim();
        if (isCacheEnabled()) {
            // Cache reads depend on the remote switch, but the put below runs whether or not the
            // switch is on.
            boolean contains = sugCache.containsKey(input);

            if (contains) {
                if (listener != null) {
                    listener.call(input, true, sugCache.get(input));
                }
                return;
            }
        }

        currentRequest = NewsRequestFactory.getInstance().buildSearchSuggestionRequest(input, openId);
        TaskDispatcher.submitRequest(currentRequest, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
                // Responses with any other tag are dropped without calling the listener.
                if (HttpTagDispatch.HttpTag.GET_SEARCH_SUG.equals(request.getTag())) {
                    List<SugInfo> sugInfos = ((SearchSugResult) result).getSuggestions();
                    if (listener != null) {
                        if (!CollectionUtils2.isEmpty(sugInfos)) {
                            // Caching happens only inside the listener != null branch, and only
                            // for non-empty results. A null listener therefore caches nothing, and
                            // empty answers are asked for again each time.
                            sugCache.put(input, sugInfos);
                            listener.call(input, true, sugInfos);
                        } else {
                            listener.call(input, false, null);
                        }
                    }
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String errMsg) {
                UploadLog.logDebugFormat(TAG, "sug拉取失败，url：%s，code：%d，msg：%s",
                        request.getUrl(), httpCode.getNativeInt(), errMsg);
                if (listener != null) {
                    // Errors report failure with the trimmed input and a null list after logging
                    // the URL, code and message.
                    listener.call(input, false, null);
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
            }
        });
    }
}
