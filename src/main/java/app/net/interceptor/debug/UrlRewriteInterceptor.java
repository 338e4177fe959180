package app.net.interceptor.debug;

import net.braretro.NetGlobals;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the server the app is set to (NetGlobals.getServerUrl(), from the
 * news.server property): the scheme, host and port of the URL are replaced, its path and query
 * stay. No call leaves for a host that the code names.
 */
public class UrlRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = rewrite(request.url());
        if (target.equals(request.url())) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(target).build());
    }

    public static HttpUrl rewrite(HttpUrl url) throws IOException {
        HttpUrl server = HttpUrl.parse(NetGlobals.getServerUrl());
        if (server == null) {
            throw new IOException("server setting " + NetGlobals.SERVER_PROPERTY + " is not a URL: " + NetGlobals.getServerUrl());
        }
        if (server.scheme().equals(url.scheme()) && server.host().equals(url.host()) && server.port() == url.port()) {
            return url;
        }
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }
}
