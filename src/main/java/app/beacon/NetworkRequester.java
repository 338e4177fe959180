package app.beacon;

import android.content.Context;
import android.text.TextUtils;

import app.download.config.Logger2;
import com.tencent.beacon.event.UserAction;
import player.config.ConfigFetch;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP requests for the player's key service: sends one request and tells whether the server
 * answered it with a 2xx code. Also the entry to the Beacon event reporting (UserAction) that
 * BeaconReportOptions sets up and reports through.
 */
public class NetworkRequester {

    public static final String TAG = "NetworkRequester";
    public static final int DEFAULT_TIMEOUT_MS = 5 * 1000;

    /**
     * @param get             GET when true, else POST without a body
     * @param connectTimeoutMs connect timeout, or a value below 1 for the default
     * @param readTimeoutMs    read timeout, or a value below 1 for the default
     * @param headers          extra request headers, may be null
     * @param followRedirects  whether redirects are followed
     * @param useCaches        whether the connection may answer from the HTTP cache
     */
    public static boolean request(String url, boolean get, int connectTimeoutMs, int readTimeoutMs,
                                  Map<String, String> headers, boolean followRedirects, boolean useCaches) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(get ? "GET" : "POST");
            connection.setConnectTimeout(connectTimeoutMs > 0 ? connectTimeoutMs : DEFAULT_TIMEOUT_MS);
            connection.setReadTimeout(readTimeoutMs > 0 ? readTimeoutMs : DEFAULT_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setUseCaches(useCaches);
            connection.setRequestProperty("User-Agent", getUserAgent());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger2.e(TAG, "request failed: " + url + ", " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The player's user agent, the same one its config requests send.
     */
    public static String getUserAgent() {
        return ConfigFetch.USER_AGENT;
    }

    public static void setContext(Context context) {
        UserAction.initUserAction(context);
    }

    public static void setDebugEnabled(boolean logAble, boolean detail) {
        UserAction.setLogAble(logAble, detail);
    }

    public static void setAppId(String appKey) {
        UserAction.setAppKey(appKey);
    }

    /**
     * Reports one Beacon event; the flags and sizes are passed as UserAction.onUserAction takes them.
     */
    public static boolean sendEvent(String eventName, boolean isSucceed, long elapse, long size,
                                    Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        return UserAction.onUserAction(eventName, isSucceed, elapse, size, params, isRealTime, isImmediatelyUpload);
    }
}
