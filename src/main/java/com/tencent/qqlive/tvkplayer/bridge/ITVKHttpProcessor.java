package com.tencent.qqlive.tvkplayer.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Http操作接口
 */
public interface ITVKHttpProcessor {

    /**
     * Http 数据响应回调接口
     */
    interface ResponseCallback {
        /**
         * 访问数据成功
         *
         * @param response http响应结果
         */
        void onSuccess(HttpResponse response);

        /**
         * 访问数据失败
         *
         * @param exception 异常信息
         */
        void onFailure(IOException exception);
    }

    /**
     * Being an IOException, this can be passed to ResponseCallback.onFailure and thrown from every
     * method declaring IOException, with no separate catch path.
     */
    final class InvalidResponseCodeException extends IOException {

        /**
         * The raw HTTP status, kept as a field so callers need not parse it from the message.
         */
        public final int responseCode;
        /**
         * The status reason phrase; it may be null.
         */
        @Nullable
        public final String responseMessage;

        public InvalidResponseCodeException(int responseCode, @Nullable String responseMessage) {
            // The message is built from the code alone, e.g. "Response code: 404", so the reason
            // phrase is only available from responseMessage.
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
        }
    }

    /**
     * Holds one complete response; headers and body are the references passed in, not copies.
     */
    class HttpResponse {
        /**
         * Each header name maps to a list because a header may appear more than once.
         */
        public final Map<String, List<String>> headers;
        /**
         * The whole body is held in memory; the stream methods deliver data in chunks through
         * StreamCallback instead.
         */
        public final byte[] body;

        public HttpResponse(Map<String, List<String>> headers, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Http 流式数据回调接口
     */
    interface StreamCallback {
        /**
         * HTTP响应返回数据
         *
         * @param headers 响应数据
         */
        void onHeaders(Map<String, List<String>> headers) throws IOException;

        /**
         * HTTP返回数据，单次数据大小不定
         *
         * @param data 数据
         * @param len  数据长度
         */
        void onData(byte[] data, int len) throws IOException;

        /**
         * 数据传传输完成
         */
        void onEnd() throws IOException;
    }

    /**
     * 异步处理GET操作
     *
     * @param url            请求url
     * @param headers        请求的header，可用于设置Accept Referer cookies等
     * @param timeoutSeconds http超时的时间
     * @param callback       响应回调
     */
    void getAsyncFallback(@NonNull String url, @Nullable Map<String, String> headers,
                          int timeoutSeconds, @NonNull ResponseCallback callback);


    /**
     * 异步处理GET操作
     *
     * @param url         请求url
     * @param headers     请求的header，可用于设置Accept Referer cookies等
     * @param timeoutSecs http超时的时间
     * @param callback    响应回调
     */
    void getAsync(@NonNull String url, @Nullable Map<String, String> headers, int timeoutSecs,
                  @NonNull ResponseCallback callback);

    /**
     * 异步处理POST操作
     *
     * @param url         请求url
     * @param headers     请求的header，可用于设置Accept Referer cookies等
     * @param body        post body
     * @param timeoutSecs http超时的时间
     * @param callback    响应回调
     */
    void postAsync(@NonNull String url, @Nullable Map<String, String> headers,
                   @NonNull byte[] body, int timeoutSecs, @NonNull ResponseCallback callback);

    /**
     * 异步处理POST操作
     *
     * @param url         请求url信息
     * @param prop        请求的header，可用于设置Accept Referer cookies等
     * @param postBody    post body
     * @param timeoutSecs http超时的时间
     * @param callback    响应回调
     */
    void postAsyncOptional(@NonNull String url, @Nullable Map<String, String> prop, @Nullable byte[] postBody,
                           int timeoutSecs, @NonNull ResponseCallback callback);

    /**
     * 多次读处理POST操作
     *
     * @param postUrl           请求url
     * @param properties        请求的header，可用于设置Accept Referer cookies等
     * @param postBody          post body
     * @param timeOutSeconds    http超时的时间
     * @param streamingCallback 流式数据回调
     * @throws IOException
     */
    void postStream(@NonNull String postUrl, @Nullable Map<String, String> properties, byte[] postBody,
                    int timeOutSeconds, @NonNull StreamCallback streamingCallback) throws IOException;

    /**
     * 多次读处理GET操作
     *
     * @param url               请求url
     * @param properties        请求的header，可用于设置Accept Referer cookies等
     * @param timeOutSeconds    http超时的时间
     * @param streamingCallback 流式数据回调
     * @throws IOException
     */
    void getStream(@NonNull String url, @Nullable Map<String, String> properties, int timeOutSeconds,
                   @NonNull StreamCallback streamingCallback) throws IOException;

    /**
     * 同步处理GET操作
     *
     * @param getUrl         请求url
     * @param properties     请求的header，可用于设置Accept Referer cookies等
     * @param timeOutSeconds http超时的时间
     * @throws IOException
     */
    HttpResponse getSync(@NonNull String getUrl, @Nullable Map<String, String> properties, int timeOutSeconds)
            throws IOException;

    /**
     * 同步GET操作
     *
     * @param getUrl         请求url
     * @param properties     请求的header，可用于设置Accept Referer cookies等
     * @param timeOutSeconds http超时的时间
     * @return http响应结果
     */
    HttpResponse get(@NonNull String getUrl, @Nullable Map<String, String> properties, int timeOutSeconds)
            throws IOException;

    /**
     * 同步POST操作
     *
     * @param postUrl        请求url
     * @param properties     请求的header，可用于设置Accept Referer cookies等
     * @param body           POST请求的body
     * @param timeOutSeconds http超时的时间
     * @throws IOException
     */
    HttpResponse postSync(@NonNull String postUrl, @Nullable Map<String, String> properties,
                          @NonNull byte[] body, int timeOutSeconds) throws IOException;

    /**
     * 同步POST操作
     *
     * @param postUrl        请求url
     * @param properties     请求的header，可用于设置Accept Referer cookies等
     * @param body           POST请求的body
     * @param timeOutSeconds http超时的时间
     */
    void post(@NonNull String postUrl, @Nullable Map<String, String> properties,
              @NonNull byte[] body, int timeOutSeconds) throws IOException;
}
