/*
 * Parses the load-more response JSON into an ItemsByLoadMore with the full Gson instance;
 * ActivityTagDataFetcher.loadMore uses the shared instance.
 */
package app.topic.activitytag;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.net.request.ResponseParser;

public final class LoadMoreItemsParser<T> implements ResponseParser<ItemsByLoadMore> {
    public static final LoadMoreItemsParser instance = new LoadMoreItemsParser();

    @Override
    public final ItemsByLoadMore parser(String str) {
        return GsonProvider.getFullGson().fromJson(str, ItemsByLoadMore.class);
    }
}
