/*
 * Builds two GET requests on the shared networking layer. Each joins a URL from NetGlobals' host
 * provider with a fixed path, parses the body into its response type with the shared Gson, and
 * calls bindToHandler before returning. getCitys uses the base URL. getLocChl uses the location
 * URL and adds locId as a URL parameter.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.citys.Response4GetCitys;
import com.tencent.news.model.pojo.citys.Response4Loc;

import net.braretro.NetGlobals;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import com.tencent.news.model.GsonProvider;

public class Request {
    public static final String GET_CITYS = "fentario/address/getAreaList";
    public static final String GET_LOC_CHL = "getLocChl";

    public static TnRequest<Response4GetCitys> getCitys() {
        return TnRequest.get(NetGlobals.getHostProvider().getBaseUrl() + GET_CITYS)
                .setParser(new ResponseParser<Response4GetCitys>() {
                    // Since parser declares throws Exception, a malformed body surfaces as an
                    // exception from this parser instead of a null result.
                    @Override
                    public Response4GetCitys parser(String src) throws Exception {
                        return GsonProvider.getGson().fromJson(src, Response4GetCitys.class);
                    }
                })
                .bindToHandler();
    }

    public static TnRequest<Response4Loc> getLocChl(String locId) {
        return TnRequest.get(NetGlobals.getHostProvider().getLocUrl() + GET_LOC_CHL)
                .addUrlParams("locId", locId)
                .setParser(new ResponseParser<Response4Loc>() {
                    @Override
                    public Response4Loc parser(String src) throws Exception {
                        return GsonProvider.getGson().fromJson(src, Response4Loc.class);
                    }
                })
                .bindToHandler();
    }

}
