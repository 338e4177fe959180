/*
 * Topic suggestion search built on SearchFetcher, shared through one lazily created instance.
 */
package app.topic.search;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.selectOptions.data.TopicSugSearchResult;

import app.news.request.NewsRequestFactory;
import app.net.request.HttpRequest;

import java.util.List;

/**
 * 专题搜索接口
 */
public class TopicSugFetcher extends SearchFetcher<TopicItem>{
    public static TopicSugFetcher instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static TopicSugFetcher getInstance() {
        if (instance == null) {
            instance = new TopicSugFetcher();
        }
        return instance;
    }

    @Override
    public List<TopicItem> parseResponse(Object response) {
        // Anything other than a TopicSugSearchResult yields null, which SearchFetcher then caches
        // and reports with success true and a null list.
        if (response == null || !(response instanceof TopicSugSearchResult)) {
            return null;
        }
        return ((TopicSugSearchResult) response).tplist;
    }

    @Override
    public HttpRequest buildRequest(String keyword) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_TOPIC_SUG);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + "topicSug");
        // The keyword arrives untrimmed from search and is sent as the query parameter of a gzip
        // GET to topicSug without auth.
        request.addUrlParams("query", keyword);
        return request;
    }
}
