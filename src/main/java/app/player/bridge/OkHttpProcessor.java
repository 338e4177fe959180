/*
 * Adapts the player's HTTP bridge interface onto the app's request builders. buildRequest turns
 * each supported call into a GET or POST builder. The builder then runs either synchronously
 * through SyncRequest or asynchronously with a CallbackAdapter. Both wrappers extend
 * GzipInterceptor, which strips a gzip Content-Encoding header from the response as it passes
 * through and puts it back into the header map handed to the player. The stream methods and two
 * post variants throw UnsupportedOperationException.
 */
package app.player.bridge;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.request.BaseRequestBuilder;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import g.p.e0.videopage.VideoSwitchHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 使用 OkHttp 处理网络请求 */
public class OkHttpProcessor implements ITVKHttpProcessor {

    /**
     * Request modes for buildRequest. MODE_DEFAULT and MODE_GET both yield a GET builder, and any
     * unrecognised value falls into the default branch and also yields GET.
     */
    public static final int MODE_DEFAULT = 1, MODE_POST = 2, MODE_PUT = 3, MODE_GET = 4;

    /**
     * Returns the one shared instance created when InstanceHolder is first initialised.
     */
    public static OkHttpProcessor getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void postAsyncOptional(@NonNull String url, @Nullable Map<String, String> headers, @NonNull byte[] bytes, int timeout, @NonNull ITVKHttpProcessor.ResponseCallback responseCallback) {
        // Not supported: every call throws instead of sending anything.
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAsyncFallback(@NonNull String url, @Nullable Map<String, String> headers, int timeout, @NonNull ITVKHttpProcessor.ResponseCallback responseCallback) {
        // Uses MODE_GET, which builds the same GET request as getAsync. The adapter receives the
        // result and forwards it to the player's callback.
        buildRequest(MODE_GET, url, headers, null, timeout, new CallbackAdapter(responseCallback)).buildRequest();
    }

    @Override
    public void getAsync(@NonNull String url, @Nullable Map<String, String> headers, int timeout, @NonNull ITVKHttpProcessor.ResponseCallback responseCallback) {
        buildRequest(MODE_DEFAULT, url, headers, null, timeout, new CallbackAdapter(responseCallback)).buildRequest();
    }

    @Override
    public void post(@NonNull String url, @Nullable Map<String, String> headers, @NonNull byte[] bytes, int timeout) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void postAsync(@NonNull String url, @Nullable Map<String, String> headers, @NonNull byte[] bytes, int timeout, @NonNull ITVKHttpProcessor.ResponseCallback responseCallback) {
        // The bytes become a form-urlencoded body. The call returns at once and the result arrives
        // later through the adapter.
        buildRequest(MODE_POST, url, headers, bytes, timeout, new CallbackAdapter(responseCallback)).buildRequest();
    }

    @Override
    public ITVKHttpProcessor.HttpResponse getSync(@NonNull String url, @Nullable Map<String, String> headers, int timeout) throws IOException {
        // Runs on the calling thread and returns only once the response has been converted to the
        // player's HttpResponse.
        return new SyncRequest(buildRequest(MODE_GET, url, headers, null, timeout)).execute();
    }

    @Override
    public void getStream(@NonNull String url, @Nullable Map<String, String> headers, int timeout, @NonNull ITVKHttpProcessor.StreamCallback streamCallback) throws IOException {
        // Not supported: every call throws, so no stream callback is ever invoked.
        throw new UnsupportedOperationException();
    }

    @Override
    public ITVKHttpProcessor.HttpResponse get(@NonNull String url, @Nullable Map<String, String> headers, int timeout) throws IOException {
        return new SyncRequest(buildRequest(MODE_DEFAULT, url, headers, null, timeout)).execute();
    }

    @Override
    public void postStream(@NonNull String url, @Nullable Map<String, String> headers, byte[] bytes, int timeout, @NonNull ITVKHttpProcessor.StreamCallback streamCallback) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ITVKHttpProcessor.HttpResponse postSync(@NonNull String url, @Nullable Map<String, String> headers, @NonNull byte[] bytes, int timeout) throws IOException {
        return new SyncRequest(buildRequest(MODE_POST, url, headers, bytes, timeout)).execute();
    }

    /**
     * Overload with no callback, used by the synchronous paths, where SyncRequest installs its own
     * interceptor instead.
     */
    public static BaseRequestBuilder<String> buildRequest(int type, @NonNull String url, @Nullable Map<String, String> headers, @Nullable byte[] buffer, int connectTimeout) {
        return buildRequest(type, url, headers, buffer, connectTimeout, null);
    }

    public static BaseRequestBuilder<String> buildRequest(int type, @NonNull String url, @Nullable Map<String, String> headers, @Nullable byte[] buffer, int connectTimeout, @Nullable CallbackAdapter callback) {
        // A body is created for any non-null buffer and always typed form-urlencoded, but only the
        // POST branch attaches it to the builder.
        RequestBody body = (buffer == null) ? null : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), buffer);

        BaseRequestBuilder<String> builder;
        switch (type) {
            case MODE_DEFAULT:
            default:
                builder = new TnRequest.GetRequest<>(url);
                break;
            case MODE_POST:
                builder = new TnRequest.PostRequest<String>(url).setBody(body);
                break;
            case MODE_PUT:
                builder = new TnRequest.PutRequest<>(url);
                break;
            case MODE_GET:
                builder = new TnRequest.GetRequest<>(url);
                break;
        }

        // Caching is turned off for every request whatever the mode, and the caller's headers,
        // possibly null, are passed straight to addHeaders.
        builder.setIgnoreCache(false)
                .addHeaders(headers)
                .setSkipCache(true)
                .setCacheEnabled(false);

        // A positive timeout is applied to both the connect and the read phase, so 5000 sets both
        // to 5000. Zero or a negative value keeps the builder's own defaults.
        if (connectTimeout > 0) {
            builder.setConnectTimeout(connectTimeout).setReadTimeout(connectTimeout);
        }

        // The same adapter is registered as interceptor and as response callback. The gzip flag it
        // records while the response passes through is therefore the one buildResult reads when
        // the callback fires.
        if (callback != null) {
            builder.addInterceptor(callback);
            builder.setResponseCallback(callback);
        }

        return builder;
    }

    /**
     * Holds the gzip flag for one request, so the synchronous getters create a new instance per
     * call. The constructor registers the instance as an interceptor on the given builder.
     */
    public static class SyncRequest extends GzipInterceptor {

        public BaseRequestBuilder request;

        public SyncRequest(BaseRequestBuilder request) {
            this.request = request;
            this.request.addInterceptor(this);
        }

        public ITVKHttpProcessor.HttpResponse execute() throws IOException {
            // newRequest and executeSync run the request, during which intercept sets gzipped.
            // buildResult then turns the response into the player's HttpResponse.
            return buildResult(this.request.newRequest().executeSync());
        }
    }

    //region Inner Classes

    public static class InstanceHolder {

        /**
         * Created when the holder class is initialised, which happens on first access through
         * getInstance.
         */
        public static OkHttpProcessor instance = new OkHttpProcessor();

        public static OkHttpProcessor getInstance() {
            return instance;
        }
    }

    // 拦截器：检查 Content-Encoding 是否为 gzip，是则移除该响应头
    public static class GzipInterceptor implements Interceptor {
        /**
         * Set by intercept on each response and read by buildResult, so it reflects the latest
         * response seen by this instance.
         */
        public boolean gzipped = false;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());

            Headers headers = response.headers();
            // Compared ignoring case. A missing header gives null, which equalsIgnoreCase treats
            // as no match, so gzipped becomes false.
            gzipped = "gzip".equalsIgnoreCase(headers.get("Content-Encoding"));

            if (!gzipped) {
                return response;
            }

            // Only Content-Encoding is removed. newBuilder carries status, body and every other
            // header over unchanged.
            headers = headers.newBuilder().removeAll("Content-Encoding").build();
            return response.newBuilder()
                    .headers(headers)
                    .build();
        }

        public ITVKHttpProcessor.HttpResponse buildResult(NetworkResponse<String> response) throws IOException {
            Map<String, List<String>> headers = response.getHeaders();
            if (gzipped) {
                // Restores the header removed in intercept as a single value, written into the map
                // returned by getHeaders. The map handed back therefore carries Content-Encoding
                // gzip whenever the raw response did.
                headers.put("Content-Encoding", Collections.singletonList("gzip"));
            }

            return new ITVKHttpProcessor.HttpResponse(headers, response.getBytes());
        }
    }

    /**
     * Bridges the app's response callback to the player's callback. Each outcome reports to the
     * wrapped callback once, and does nothing when that callback is null.
     */
    public static class CallbackAdapter extends GzipInterceptor implements app.net.request.ResponseCallback<String> {

        public ITVKHttpProcessor.ResponseCallback callback;

        public CallbackAdapter(ITVKHttpProcessor.ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(TnRequest<String> request, NetworkResponse<String> response) {
            if (callback != null) {
                try {
                    callback.onSuccess(buildResult(response));
                } catch (IOException e) {
                    // An IOException from building the result is reported as a failure instead of
                    // a success.
                    callback.onFailure(e);
                }
            }
        }

        @Override
        public void onError(TnRequest<String> request, NetworkResponse<String> response) {
            if (callback != null) {
                // The response's stored exception becomes the cause of a new IOException.
                callback.onFailure(new IOException(response.getException()));
            }
        }

        @Override
        public void onCanceled(TnRequest<String> request, NetworkResponse<String> response) {
            if (callback != null) {
                // Cancellation is reported as an ordinary failure with the message Cancel.
                callback.onFailure(new IOException("Cancel"));
            }
        }
    }
    //endregion

    /**
     * 是否启用 OkHttp 处理网络请求
     */
    public boolean isEnabled() {
        // Read from VideoSwitchHelper on every call rather than cached. PlayerHostImpl hands out
        // this processor only while the result is true.
        return VideoSwitchHelper.isCgiUseOkHttp();
    }
}
