/*
 * Builds POST requests for one follow endpoint. follow sends the openid under "add" and unFollow
 * sends it under "del"; the two are otherwise the same. Both attach the openid as extra info,
 * which the presenter reads back in its success callback, and both parse the response text into
 * FollowResEntity with Gson. The builder is returned without being executed, so the caller must
 * set a callback, call newRequest and then execute.
 */
package com.tencent.news.ui.msg.fans;

import app.netutil.GsonProvider2;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;

public class FollowModel {

    public static final String FOLLOW_PATH = "fentario/newsCenter/follow";

    public static final String PARAM_DEL = "del";

    public static final String PARAM_ADD = "add";

    /**
     * Sent as the string form of this value, "0" by default. It is a mutable static, so changing
     * it affects every request built afterwards.
     */
    public static int FOLLOW_ID_TYPE = 0;

    public BaseRequestBuilder<FollowResEntity> follow(String openid) {

        // The URL is the global base URL plus FOLLOW_PATH, so the base URL must supply any
        // separator before the path.
        return new TnRequest.PostRequest<>(NetGlobals.getHostProvider().getBaseUrl() + FOLLOW_PATH).setJson(true)
                .addParam("followIdType", FOLLOW_ID_TYPE + "")
                .addParam(PARAM_ADD, openid)
                .withExtraInfo(openid)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<FollowResEntity>() {
                    @Override
                    public FollowResEntity parser(String responseString) throws Exception {
                        return GsonProvider2.getGson().fromJson(responseString, FollowResEntity.class);
                    }
                });
    }

    public BaseRequestBuilder<FollowResEntity> unFollow(String openid) {

        return new TnRequest.PostRequest<>(NetGlobals.getHostProvider().getBaseUrl() + FOLLOW_PATH).setJson(true)
                .addParam("followIdType", FOLLOW_ID_TYPE + "")
                .addParam(PARAM_DEL, openid)
                .withExtraInfo(openid)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<FollowResEntity>() {
                    @Override
                    public FollowResEntity parser(String responseString) throws Exception {
                        return GsonProvider2.getGson().fromJson(responseString, FollowResEntity.class);
                    }
                });
    }
}
