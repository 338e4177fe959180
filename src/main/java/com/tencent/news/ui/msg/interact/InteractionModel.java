/*
 * Builds, but does not send, the GET request for one page of interaction messages. The URL is the
 * host's base URL plus GET_INFO, from carries the start position, pageSize is fixed at PAGE_SIZE,
 * and the response text is parsed with Gson into InteractionResEntity. A fresh builder is made per
 * call; callers attach a callback and execute it.
 */
package com.tencent.news.ui.msg.interact;

import net.braretro.NetGlobals;
import app.netutil.GsonProvider2;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

public class InteractionModel {
    public static final String GET_INFO = "fentario/newsCenter/news/getInteractionMessageList";
    public static final int PAGE_SIZE = 20;

    public BaseRequestBuilder<InteractionResEntity> getInteractionData(int pageIndex) {
        BaseRequestBuilder<InteractionResEntity> builder = new TnRequest.GetRequest<InteractionResEntity>(
                NetGlobals.getHostProvider().getBaseUrl() + GET_INFO)
                .addUrlParams("from", "" + pageIndex)
                .addBodyParams("pageSize", "" + PAGE_SIZE)
                .setFlag(true)
                .setResultHandler(new ResponseParser<InteractionResEntity>() {
                    @Override
                    public InteractionResEntity parser(String s) throws Exception {
                        return GsonProvider2.getGson().fromJson(s, InteractionResEntity.class);
                    }
                });
        return builder;
    }
}
