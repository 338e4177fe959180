/*
 * Turns a first-page content search response into ItemsByLoadMore by deserializing the whole body
 * with the full Gson. One shared, stateless instance serves as the result handler for every
 * refresh request in SearchContentFetcher.
 */
package app.hobby.search.fetch;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.net.request.ResponseParser;

public final class FirstPageContentParser<T> implements ResponseParser<ItemsByLoadMore> {
    public static final FirstPageContentParser<ItemsByLoadMore> instance = new FirstPageContentParser<>();

    @Override
    public ItemsByLoadMore parser(String responseStr) {
        return GsonProvider.getFullGson().fromJson(responseStr, ItemsByLoadMore.class);
    }
}
