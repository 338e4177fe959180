package app.hobby.search.fetch;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.search.tab.model.PrivaTroUserInfo;

import app.net.request.ResponseParser;

/**
 * Deserializes the whole body into PrivaTroUserInfo with the full Gson. A null result becomes
 * an error.
 */
public final class FirstPageUserParser<T> implements ResponseParser<PrivaTroUserInfo> {
    public static final FirstPageUserParser<PrivaTroUserInfo> instance = new FirstPageUserParser<>();

    @Override
    public PrivaTroUserInfo parser(String responseStr) {
        return GsonProvider.getFullGson().fromJson(responseStr, PrivaTroUserInfo.class);
    }
}
