/*
 * Builds the GET request for one page of system messages, starting at the caller's from index and
 * asking for PAGE_SIZE items, and turns the response text into SysInfoResEntity with the shared
 * Gson instance.
 */
package com.tencent.news.ui.msg.sysinfo;

import net.braretro.NetGlobals;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;
import com.google.gson.Gson;

public class SysInfoModel {

    public static final String SYS_INFO_PATH = "fentario/newsCenter/news/getSystemMessageList";
    public static final int PAGE_SIZE = 20;

    /**
     * Only builds the request; nothing is sent until the caller runs it. The URL is the host
     * provider's base URL with SYS_INFO_PATH appended directly, so the base has to end in a slash.
     * from goes in the query, while pageSize is added as a body parameter.
     */
    public BaseRequestBuilder<SysInfoResEntity> getSysInfo(int from) {
        return new TnRequest.GetRequest<SysInfoResEntity>(NetGlobals.getHostProvider().getBaseUrl() + SYS_INFO_PATH)
                .addUrlParams("from", "" + from)
                .addBodyParams("pageSize", "" + PAGE_SIZE)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<SysInfoResEntity>() {
                    @Override
                    public SysInfoResEntity parser(String text) throws Exception {
                        Gson gson = GsonProvider2.getGson();
                        SysInfoResEntity sysInfoResEntity = gson.fromJson(text, SysInfoResEntity.class);
                        return sysInfoResEntity;
                    }
                });
    }

}
