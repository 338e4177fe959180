/*
 * Adjusts HTTPS requests according to the connection OkHttp has chosen. If the route's address has
 * no SSL socket factory, the URL is rewritten to http and proceeded with at once. If
 * AddressUtils.isLowIp reports true for the route, the host is swapped for gateway.example and the
 * original host travels in an omghost header.
 */
package app.net.interceptor.debug;

import android.util.Log;

import app.netutil.NetLog;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.AddressUtils;
import okhttp3.Route;

/**
 * 如果https无法支持，则降级为http。
 */

public class HttpsFallbackInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Connection connection = chain.connection();
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        // chain.connection() is null for OkHttp application interceptors, so this branch acts only
        // when the interceptor is registered as a network interceptor. Plain http requests are
        // never changed.
        if (connection != null && request.isHttps()) {
            Route route = connection.route();
            if (route.address().sslSocketFactory() == null) {
                NetLog.log(Log.INFO, "Request", "request fall back %s to http", request.url());
                HttpUrl replacement = httpUrl
                        .newBuilder()
                        .scheme("http")
                        .build();
                return chain.proceed(request.newBuilder().url(replacement).build());
            } else if (AddressUtils.isLowIp(route) && request.isHttps()) {
                if (!"gateway.example".equals(httpUrl.host())) {
                    NetLog.log(Log.INFO, "Request", "request replace host %s to wise", request.url());
                    String originOmgHost = httpUrl.host();
                    HttpUrl replacement = httpUrl
                            .newBuilder()
                            .host("gateway.example")
                            .build();
                    request = request.newBuilder().url(replacement).header("host", "gateway.example").addHeader("omghost", originOmgHost).build();
                }
            }
        }
        return chain.proceed(request);
    }

}
