package com.tencent.tavcam.uibusiness.common.download.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client the camera downloads its resources with.
 */
public class HttpClientUtils {

    public static volatile OkHttpClient sClient;

    public static OkHttpClient getHttpClient() {
        if (sClient == null) {
            synchronized (HttpClientUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }
}
