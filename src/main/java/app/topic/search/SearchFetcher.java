/*
 * Base for keyword search fetchers. Subclasses build the HTTP request and turn the response into a
 * list, while search handles cancelling, an in-memory cache keyed by trimmed keyword, and the
 * listener calls.
 */
package app.topic.search;

import com.tencent.renews.network.base.command.HttpCode;

import app.net.config.RequestHelper;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action3;

/**
 * 专题搜索基类
 */
public abstract class SearchFetcher<T> {
    /**
     * Most recent request, cancelled by cancelRequest and at the start of every search; it is not
     * cleared afterwards.
     */
    public HttpRequest currentRequest;
    // 按关键词缓存搜索结果
    public HashMap<String, List<T>> cache = new HashMap<>();

    public abstract List<T> parseResponse(Object response);

    public abstract HttpRequest buildRequest(String keyword);

    public void cancelRequest() {
        if (currentRequest != null) {
            RequestHelper.cancelRequest(currentRequest);
        }
    }

    public void search(String keyword, final Action3<String, Boolean, List<T>> listener) {
        if (currentRequest != null) {
            RequestHelper.cancelRequest(currentRequest);
        }
        if (listener == null) {
            return;
        }
        // Empty or whitespace-only keywords report success with a null list and send no request.
        if (StringUtils.isEmpty(keyword) || StringUtils.isEmpty(keyword.trim())) {
            listener.call(keyword, true, null);
            return;
        }
        final String finalKeyword = keyword.trim();
        // On a cache hit the listener is called at once and the request still goes out, so it is
        // called a second time when the response arrives.
        if (cache.containsKey(finalKeyword)) {
            listener.call(finalKeyword, true, cache.get(finalKeyword));
        }
        // 请求使用原始关键词，缓存使用去掉首尾空白后的关键词
        currentRequest = buildRequest(keyword);
        RequestHelper.executeRequest(currentRequest, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
                if (response == null) {
                    return;
                }
                List<T> list = parseResponse(response);
                // Whatever parseResponse returns, null included, is cached; entries are never
                // removed here.
                cache.put(finalKeyword, list);
                listener.call(finalKeyword, true, list);
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                listener.call(finalKeyword, false, null);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {

            }
        });
    }

}
