package app.net.http;

import android.text.TextUtils;

import app.log.upload.UploadLog;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;

import java.util.Locale;

/**
 *  Http连接者
 */
public class HttpConnector {

    public static final String TAG = "g.p.e0.n0.a.f.b";

    public static HttpConnector instance;

    public static HttpConnector getInstance() {
        if (instance == null) {
            instance = new HttpConnector();
        }
        return instance;
    }

    /**
     * Returns an open response only for status 200 or 206 whose content type contains neither
     * "text" nor a WML/WMLC marker, and the caller must close it. Every other outcome closes the
     * response and returns null. The repeat call passes false for allowRetry, so there is at most one extra
     * request.
     */
    public static NetworkResponse getHttpConnection2(String url, long j, boolean allowRetry) {
        UploadLog.logInfoAlt("faryue", "\u83b7\u53d6http\u8fde\u63a5  getHttpConnection() url=" + url + " range=" + j);
        BaseRequestBuilder requestBuilder = new TnRequest.Builder<>(url).setRetryDelay(j).setIgnoreCache(false);
        NetworkResponse response = requestBuilder.setTag(true).newRequest().executeSync();
        int statusCode = response.getStatusCode();
        if (statusCode != 200 && statusCode != 206) {
            response.close();
            return null;
        } else {
            // A missing content type becomes "", which holds neither marker, so such a response is
            // returned open.
            String contentType = response.getContentType() == null ? "" : response.getContentType().toString().toLowerCase(Locale.US);
            // WAP pages (WML/WMLC) are requested once more; other text responses are rejected
            boolean isWap = contentType.indexOf(HttpRequest.WML_MIME_TYPE) != -1 || contentType.indexOf(HttpRequest.WMLC_MIME_TYPE) != -1;
            if (!isWap || !allowRetry) {
                if (!isWap && contentType.indexOf("text") == -1) {
                    return response;
                }
                response.close();
                return null;
            }
            response.close();
            return getHttpConnection2(url, j, false);
        }
    }

    /**
     * Applies the same acceptance rules as getHttpConnection2, but sends range as the raw Range
     * header value.
     */
    public static NetworkResponse getHttpConnection3(String url, String range, boolean allowRetry) {
        UploadLog.logInfoAlt("faryue", "\u83b7\u53d6http\u8fde\u63a5  getHttpConnection() url=" + url + " range=" + range);
        BaseRequestBuilder requestBuilder = new TnRequest.Builder<>(url).setIgnoreCache(false).setTag(true);
        // When range is null or empty, no Range header is sent.
        if (!TextUtils.isEmpty(range)) {
            requestBuilder.setHeader("Range", range);
        }
        NetworkResponse response = requestBuilder.newRequest().executeSync();
        int statusCode = response.getStatusCode();
        if (statusCode != 200 && statusCode != 206) {
            response.close();
            return null;
        } else {
            String contentType = response.getContentType() == null ? "" : response.getContentType().toString().toLowerCase(Locale.US);
            // WAP pages (WML/WMLC) are requested once more; other text responses are rejected
            boolean isWap = contentType.indexOf(HttpRequest.WML_MIME_TYPE) != -1 || contentType.indexOf(HttpRequest.WMLC_MIME_TYPE) != -1;
            if (!isWap || !allowRetry) {
                if (!isWap && contentType.indexOf("text") == -1) {
                    return response;
                }
                response.close();
                return null;
            }
            response.close();
            return getHttpConnection3(url, range, false);
        }
    }
}
