/*
 * Remembers the client's IPv4 address as the server reports it. Each response's client-ip-v4
 * header, when it holds a valid IP, replaces the static value and is persisted through NetConfig,
 * and getClientIp falls back to the persisted value while nothing is cached in memory.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.netutil.NetConfig;
import app.util.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.dns.IpUtils;

/**
 * 从响应头中取出出口IP地址并保存在本地
 */
public class ClientIpInterceptor implements Interceptor {

    private static final String TAG = "ExportV4IpInterceptor";

    public static String clientIp = "";

    /**
     * Lazily reloads from NetConfig whenever the static value is empty.
     */
    public static String getClientIp() {
        if (TextUtils.isEmpty(clientIp)) {
            clientIp = NetConfig.getClientIpV4();
        }
        return clientIp;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String result = response.header("client-ip-v4");
        if (!TextUtils.isEmpty(result) && IpUtils.isIpAddress(result)) {
            clientIp = result;
            NetConfig.setClientIpV4(clientIp);
            AppLog.debug(TAG, "ip:" + clientIp);
        } else {
            AppLog.debug(TAG, "ip: null");
        }
        return response;
    }
}
