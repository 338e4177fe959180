/*
 * Turns a later-page user search response into PrivaTroUserInfo by deserializing the whole body
 * with the full Gson. One shared, stateless instance serves as the result handler for every
 * loadMore request in UserSearchFetcher.
 */
package app.hobby.search.fetch;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.search.tab.model.PrivaTroUserInfo;

import app.net.request.ResponseParser;

public final class MorePageUserParser<T> implements ResponseParser<PrivaTroUserInfo> {
    public static final MorePageUserParser<PrivaTroUserInfo> instance = new MorePageUserParser<>();

    @Override
    public PrivaTroUserInfo parser(String responseStr) {
        return GsonProvider.getFullGson().fromJson(responseStr, PrivaTroUserInfo.class);
    }
}
