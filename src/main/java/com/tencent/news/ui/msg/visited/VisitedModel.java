/*
 * Builds the GET request for one page of visit messages against the host from NetGlobals, with
 * cache ignored. The JSON response is parsed with Gson into VisitedResEntity. The returned builder
 * still needs a callback and newRequest().execute(), which the presenter supplies.
 */
package com.tencent.news.ui.msg.visited;

import net.braretro.NetGlobals;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;

public class VisitedModel {

    public static final String GET_VISITED_LIST = "fentario/newsCenter/news/getVisitMessageList";

    /**
     * The page size is sent as a body parameter, separate from the "from" URL parameter.
     */
    public static final int PAGE_SIZE = 20;

    public BaseRequestBuilder<VisitedResEntity> getVisitedData(int pageIndex) {
        // "from" is passed exactly as received. The activity supplies it as the number of messages
        // already loaded, so it works as an offset, and 0 is used for the first page and for
        // refreshes.
        return new TnRequest.GetRequest<>(NetGlobals.getHostProvider().getHost() + GET_VISITED_LIST)
                .addUrlParams("from", "" + pageIndex)
                .addBodyParams("pageSize", "" + PAGE_SIZE)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<VisitedResEntity>() {
                    @Override
                    public VisitedResEntity parser(String response) throws Exception {
                        VisitedResEntity visitedResEntity = GsonProvider2.getGson().fromJson(response, VisitedResEntity.class);
                        return visitedResEntity;
                    }
                });
    }




}
