/*
 * Fetches the hot topic list with a GET that ignores the cache and parses the JSON into
 * HotTopicResult. It reports through a two-argument callback: true with the list when ret is the
 * string "0", and false with null on any other result or a network error. A successful list is
 * kept in topicList so it can be handed out again later without a request.
 */
package app.topic.search;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.selectOptions.data.HotTopicResult;

import app.news.request.NewsRequestFactory;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action2;

/**
 * 热门专题接口
 */
public class HotTopicFetcher {
    /**
     * Starts as an empty list and is replaced only on success, so getTopicList returns the last
     * good list or an empty one.
     */
    public List<TopicItem> topicList = new ArrayList<>();

    public void fetchTopics(final Action2<Boolean, List<TopicItem>> callback) {
        // Without a callback no request is made at all.
        if (callback == null) {
            return;
        }
        new TnRequest.GetRequest<HotTopicResult>(NewsRequestFactory.RL_BASE_URL + "getTopicListOnly")
                .setResultHandler(new ResponseParser<HotTopicResult>() {
                    @Override
                    public HotTopicResult parser(String data) throws Exception {
                        return GsonProvider.getFullGson().fromJson(data, HotTopicResult.class);
                    }
                })
                .setIgnoreCache(true)
                .setResponseCallback(new ResponseCallback<HotTopicResult>() {
                    @Override
                    public void onSuccess(TnRequest<HotTopicResult> request, NetworkResponse<HotTopicResult> response) {
                        HotTopicResult result = response.getData();
                        if (result != null && "0".equals(result.ret)) {
                            // 成功
                            topicList = result.getTopicList();
                            callback.call(true, topicList);
                        } else {
                            callback.call(false, null);
                        }
                    }

                    // A cancelled request invokes no callback.
                    @Override
                    public void onCanceled(TnRequest<HotTopicResult> request, NetworkResponse<HotTopicResult> response) {

                    }

                    @Override
                    public void onError(TnRequest<HotTopicResult> request, NetworkResponse<HotTopicResult> response) {
                        callback.call(false, null);
                    }
                })
                .newRequest().execute();
    }

    public List<TopicItem> getTopicList() {
        return topicList;
    }
}
