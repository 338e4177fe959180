/*
 * Builds a GET request for one page of an article's likes, without sending it; the caller attaches
 * a callback and executes the request. The response JSON is parsed with Gson into
 * LikeListResEntity, and any parse exception propagates out of parser.
 */
package app.like.list;

import com.tencent.news.widget.dialog.like.LikeListResEntity;

import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;

import net.braretro.NetGlobals;

public class LikeListApi {
    private static final int PAGE_SIZE = 10;
    private static final String URL_PATH = "fentario/newsCenter/interactive/article/up";

    public LikeListApi() {
    }

    public BaseRequestBuilder<LikeListResEntity> requestPage(int page, String articleId) {
        // Every call asks for PAGE_SIZE items, which is 10, from the given page, and it sets the
        // request to ignore the cache, so asking for page 1 again goes back to the network.
        return new TnRequest.GetRequest<LikeListResEntity>(NetGlobals.getHostProvider().getBaseUrl() + URL_PATH)
                .addUrlParams("page", page + "")
                .addUrlParams("num", PAGE_SIZE + "")
                .addUrlParams("articleId", articleId)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<LikeListResEntity>() {
                    @Override
                    public LikeListResEntity parser(String jsonStr) throws Exception {
                        return GsonProvider2.getGson().fromJson(jsonStr, LikeListResEntity.class);
                    }
                });
    }
}
