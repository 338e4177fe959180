package app.net.request;

import app.network.progress.ProgressListener;
import net.braretro.HttpConstants;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request described by plain fields: URL, method ("GET", "POST" or "MULTI_POST"), URL and
 * header parameters, a tag, extra info and a cancel flag. It is sent by turning it into a
 * TnRequest builder (toTNRequest), so every request goes through the same OkHttp code.
 */
public class BaseRequest implements TagHolder {

    public String url;
    public String sort = HttpConstants.METHOD_GET;
    public Object tag;
    /**
     * Thread pool priority of the request; -1 lets the provider policy decide.
     */
    public int priority = HttpConstants.INVALID_VALUE;
    /**
     * When true the request goes out without the common client, device and cookie parameters.
     */
    public boolean disableParams;
    public volatile boolean cancelled;
    public boolean gzip;
    /**
     * The request needs the user's cookie.
     */
    public boolean needAuth;
    /**
     * When false a failed body read is not tried again.
     */
    public boolean connectRetry = true;
    /**
     * When true the callback runs on the main thread; otherwise on the network thread.
     */
    public boolean isDataProcessOnUIThread = true;
    public Map<String, String> urlParams = new LinkedHashMap<>();
    public Map<String, String> headParams = new LinkedHashMap<>();
    public Object extraInfo;
    public final TagHolder.TagStore extraTags = new TagHolder.TagStore();
    public String traceId;
    public String filePath;
    public ProgressListener downloadProgressListener;
    /**
     * The TnRequest last made from this request; cancelling this request cancels it.
     */
    public volatile TnRequest<?> tnRequest;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public void setDisableParams(boolean disableParams) {
        this.disableParams = disableParams;
    }

    public void setConnectRetry(boolean connectRetry) {
        this.connectRetry = connectRetry;
    }

    public void setIsDataProcessOnUIThread(boolean onUIThread) {
        this.isDataProcessOnUIThread = onUIThread;
    }

    /**
     * Cancelling also cancels the TnRequest already made from this request, if any; its callback
     * then reports the cancel.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        TnRequest<?> running = tnRequest;
        if (cancelled && running != null) {
            running.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A null value is sent as an empty one; a later value replaces an earlier one of the same key.
     */
    public void addUrlParams(String key, String value) {
        if (key != null) {
            urlParams.put(key, value == null ? "" : value);
        }
    }

    public void addUrlParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addUrlParams(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getUrlParams(String key) {
        return urlParams.get(key);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void addHeadParams(String key, String value) {
        if (key != null && value != null) {
            headParams.put(key, value);
        }
    }

    public void setHeadParams(Map<String, String> headParams) {
        this.headParams = headParams == null ? new LinkedHashMap<String, String>() : headParams;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public BaseRequest setExtraTag(String key, Object value) {
        extraTags.put(key, value);
        return this;
    }

    @Override
    public Object getExtraTag(String key, Object defaultValue) {
        return extraTags.get(key, defaultValue);
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDownloadProgressListener(ProgressListener listener) {
        this.downloadProgressListener = listener;
    }

    /**
     * The builder for the method named by sort, carrying the URL, parameters, headers and flags
     * of this request. Subclasses add the body.
     */
    public <T> BaseRequestBuilder<T> toTNRequest() {
        BaseRequestBuilder<T> builder = createBuilder();
        builder.putUrlParams(urlParams);
        builder.addHeaders(headParams);
        builder.setUserData(tag);
        builder.withExtraInfo(extraInfo);
        builder.withTraceId(traceId);
        builder.setRetryCount(priority);
        // Common parameters are left out when disabled; the cookie goes with requests that need it.
        builder.setSkipCache(disableParams);
        builder.setNeedAuth(needAuth);
        // The callback is posted to the main thread when the data is for the UI.
        builder.setIgnoreCache(isDataProcessOnUIThread);
        builder.setCachePolicy(downloadProgressListener);
        builder.setRetryOnFailure(connectRetry);
        return builder;
    }

    public <T> BaseRequestBuilder<T> createBuilder() {
        if (HttpConstants.METHOD_POST.equalsIgnoreCase(sort)) {
            return new TnRequest.PostRequest<T>(url);
        }
        if (HttpConstants.METHOD_MULTI_POST.equalsIgnoreCase(sort)) {
            return new TnRequest.MultipartRequest<T>(url);
        }
        return new TnRequest.GetRequest<T>(url);
    }

    /**
     * Runs the request on the calling thread and reads its whole answer.
     */
    public HttpResult toHttpResult(TnRequest<?> request) {
        tnRequest = request;
        return toHttpResult(request.executeSync());
    }

    public HttpResult toHttpResult(NetworkResponse<?> response) {
        HttpResult result = new HttpResult(response);
        // A body already read as text is taken as it is; else the bytes are read now.
        if (response.getBody() != null) {
            result.body = response.getBody().getBytes();
            return result;
        }
        try {
            result.body = response.getBytes();
        } catch (IOException e) {
            result.exception = e;
        } finally {
            response.close();
        }
        if (result.body == null) {
            result.body = new byte[0];
        }
        return result;
    }
}
