/*
 * Turns a later-page content search response into ItemsByLoadMore by deserializing the whole body
 * with the full Gson. One shared, stateless instance serves as the result handler for every
 * loadMore request in SearchContentFetcher.
 */
package app.hobby.search.fetch;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.net.request.ResponseParser;

public final class MorePageContentParser<T> implements ResponseParser<ItemsByLoadMore> {
    public static final MorePageContentParser<ItemsByLoadMore> instance = new MorePageContentParser<>();

    @Override
    public ItemsByLoadMore parser(String responseStr) {
        return GsonProvider.getFullGson().fromJson(responseStr, ItemsByLoadMore.class);
    }
}
