package com.tencent.news.ui.msg;

import net.braretro.NetGlobals;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;

/**
 * Builds the request for the message tab's summary: the latest entry and unread count of each
 * message group (interaction, fans, system, service).
 */
public class HomeMsgModel {

    public static final String HOME_MSG_PATH = "fentario/newsCenter/news/getHomeMessage";

    public BaseRequestBuilder<HomeMsgResEntity> getHomeMsg() {
        return new TnRequest.GetRequest<HomeMsgResEntity>(NetGlobals.getHostProvider().getBaseUrl() + HOME_MSG_PATH)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<HomeMsgResEntity>() {
                    @Override
                    public HomeMsgResEntity parser(String text) throws Exception {
                        return GsonProvider2.getGson().fromJson(text, HomeMsgResEntity.class);
                    }
                });
    }
}
