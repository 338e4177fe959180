/*
 * Parses the refresh response JSON into an ItemsByLoadMore with the full Gson instance;
 * ActivityTagDataFetcher.refresh uses the shared instance.
 */
package app.topic.activitytag;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.net.request.ResponseParser;

public final class RefreshItemsParser<T> implements ResponseParser<ItemsByLoadMore> {
    public static final RefreshItemsParser instance = new RefreshItemsParser();

    @Override
    public final ItemsByLoadMore parser(String str) {
        return GsonProvider.getFullGson().fromJson(str, ItemsByLoadMore.class);
    }
}
