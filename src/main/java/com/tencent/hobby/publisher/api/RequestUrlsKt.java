package com.tencent.hobby.publisher.api;

import net.braretro.NetGlobals;

/**
 * Base URL of the publisher's requests: the one set from the server settings (debug server
 * switch), else the app's API host.
 */
public final class RequestUrlsKt {

    private static volatile String baseUrl;

    private RequestUrlsKt() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        String url = baseUrl;
        return url != null && !url.isEmpty() ? url : NetGlobals.getHostProvider().getBaseUrl();
    }
}
