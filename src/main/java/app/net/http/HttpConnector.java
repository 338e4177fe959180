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
     * response and returns null. The repeat call passes false for z, so there is at most one extra
     * request.
     */
    public static NetworkResponse getHttpConnection2(String str, long j, boolean z) {
        UploadLog.logInfoAlt("faryue", "\u83b7\u53d6http\u8fde\u63a5  getHttpConnection() url=" + str + " range=" + j);
        BaseRequestBuilder requestBuilder = new TnRequest.Builder<>(str).setRetryDelay(j).setIgnoreCache(false);
        NetworkResponse executeSync = requestBuilder.setTag(true).newRequest().executeSync();
        int statusCode = executeSync.getStatusCode();
        if (statusCode != 200 && statusCode != 206) {
            executeSync.close();
            return null;
        } else {
            // A missing content type becomes "", which holds neither marker, so such a response is
            // returned open.
            String lowerCase = executeSync.getContentType() == null ? "" : executeSync.getContentType().toString().toLowerCase(Locale.US);
            // WAP pages (WML/WMLC) are requested once more; other text responses are rejected
            boolean z2 = lowerCase.indexOf(HttpRequest.WML_MIME_TYPE) != -1 || lowerCase.indexOf(HttpRequest.WMLC_MIME_TYPE) != -1;
            if (!z2 || !z) {
                if (!z2 && lowerCase.indexOf("text") == -1) {
                    return executeSync;
                }
                executeSync.close();
                return null;
            }
            executeSync.close();
            return getHttpConnection2(str, j, false);
        }
    }

    /**
     * Applies the same acceptance rules as getHttpConnection2, but sends str2 as the raw Range
     * header value.
     */
    public static NetworkResponse getHttpConnection3(String str, String str2, boolean z) {
        UploadLog.logInfoAlt("faryue", "\u83b7\u53d6http\u8fde\u63a5  getHttpConnection() url=" + str + " range=" + str2);
        BaseRequestBuilder requestBuilder = new TnRequest.Builder<>(str).setIgnoreCache(false).setTag(true);
        // When str2 is null or empty, no Range header is sent.
        if (!TextUtils.isEmpty(str2)) {
            requestBuilder.setHeader("Range", str2);
        }
        NetworkResponse executeSync = requestBuilder.newRequest().executeSync();
        int statusCode = executeSync.getStatusCode();
        if (statusCode != 200 && statusCode != 206) {
            executeSync.close();
            return null;
        } else {
            String lowerCase = executeSync.getContentType() == null ? "" : executeSync.getContentType().toString().toLowerCase(Locale.US);
            // WAP pages (WML/WMLC) are requested once more; other text responses are rejected
            boolean z2 = lowerCase.indexOf(HttpRequest.WML_MIME_TYPE) != -1 || lowerCase.indexOf(HttpRequest.WMLC_MIME_TYPE) != -1;
            if (!z2 || !z) {
                if (!z2 && lowerCase.indexOf("text") == -1) {
                    return executeSync;
                }
                executeSync.close();
                return null;
            }
            executeSync.close();
            return getHttpConnection3(str, str2, false);
        }
    }
}
