/*
 * Builds the GET request for one page of users attached to an article. The response is parsed from
 * JSON into FavorListResEntity with Gson.
 */
package share.favor;

import app.netutil.GsonProvider2.GsonHolder;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import com.tencent.news.widget.dialog.favor.FavorListResEntity;

import net.braretro.NetGlobals;

public class FavorListApi {
    public static final String NEWS_USERS_PATH = "fentario/newsCenter/news/getNewsCollectUsers";
    public static final int PAGE_SIZE = 20;
    public FavorListApi() {

    }

    /**
     * Returns a builder, and the caller attaches a callback and executes it. Caching is ignored on
     * every call. For example, page 2 with article id a1 sends page=2, pageSize=20 and newsId=a1
     * to the host's path.
     */
    public BaseRequestBuilder<FavorListResEntity> requestUsers(int page, String articleId) {
        int size = PAGE_SIZE;
        return new TnRequest.GetRequest<FavorListResEntity>(
                NetGlobals.getHostProvider().getHost() + NEWS_USERS_PATH)
                .addUrlParams("page", page + "")
                .addUrlParams("pageSize", size + "")
                .addUrlParams("newsId", articleId)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<FavorListResEntity>() {
                    @Override
                    public FavorListResEntity parser(String s) throws Exception {
                        return GsonHolder.getGson().fromJson(s, FavorListResEntity.class);
                    }
                });
    }
}
