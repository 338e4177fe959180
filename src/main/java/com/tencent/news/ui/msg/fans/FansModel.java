/*
 * Builds the request for one page of fans messages: a GET to the host's base URL plus the fans
 * path, with the cache bypassed and the reply parsed by Gson into FansResEntity.
 */
package com.tencent.news.ui.msg.fans;

import net.braretro.NetGlobals;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;

public class FansModel {

    public static final String GET_MY_FANS = "fentario/newsCenter/news/getFansMessageList";

    public static final int PAGE_SIZE = 20;

    public BaseRequestBuilder<FansResEntity> getFollowers(int pageIndex) {
        // pageIndex 2 sends from=2 in the URL, while the page size, 20, goes in the body params.
        return new TnRequest.GetRequest<FansResEntity>(NetGlobals.getHostProvider().getBaseUrl() + GET_MY_FANS)
                .addUrlParams("from", pageIndex + "")
                .addBodyParams("pageSize", PAGE_SIZE + "")
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<FansResEntity>() {
                    @Override
                    public FansResEntity parser(String result) throws Exception {
                        return GsonProvider2.getGson().fromJson(result, FansResEntity.class);
                    }
                });
    }

}
