package httpclient;

import app.net.interceptor.debug.UrlRewriteInterceptor;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient every request is built from. NetSystem.init replaces it with one that
 * carries the configured interceptors and timeouts; until then a plain client is used. Both send
 * every call to the configured server (UrlRewriteInterceptor).
 */
public class ClientHolder {

    public static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        OkHttpClient current = client;
        if (current == null) {
            synchronized (ClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .addInterceptor(new UrlRewriteInterceptor())
                            .build();
                }
                current = client;
            }
        }
        return current;
    }

    public static void setClient(OkHttpClient okHttpClient) {
        if (okHttpClient != null) {
            client = okHttpClient;
        }
    }
}
