package app.net.request;

import java.util.Map;

/**
 * The view of a request builder that list caches, reporters and debug tools use: its URL, its
 * parameters and the tags and trace id carried along with it.
 */
public interface HttpRequest2 extends TagHolder {
    Object getExtraInfo();

    @Override
    Object getExtraTag(String key, Object defaultValue);

    String getTraceId();

    String getUrl();

    boolean matchExtraTag(String key, Object value);

    void setExtraInfo(Object extraInfo);

    void setTraceId(String traceId);

    HttpRequest2 addBodyParams(String key, String value);

    HttpRequest2 addBodyParams(Map<String, String> params);

    HttpRequest2 addUrlParams(String key, String value);

    HttpRequest2 setAllowLongBack(boolean allowLongBack);

    @Override
    HttpRequest2 setExtraTag(String key, Object value);

    /**
     * Sends request builders: each send makes a new TnRequest that reports to the callback, and
     * starts it on the network executor.
     */
    final class NetworkExecutor {
        public static final NetworkExecutor INSTANCE = new NetworkExecutor();

        @SuppressWarnings("unchecked")
        public static TnRequest send(HttpRequest2 request, ResponseCallback callback) {
            BaseRequestBuilder builder = (BaseRequestBuilder) request;
            builder.setResponseCallback(callback);
            return builder.buildRequest();
        }

        public static TnRequest execute(HttpRequest2 request, ResponseCallback callback) {
            return send(request, callback);
        }

        /**
         * Starts a request already made, reporting to the callback.
         */
        @SuppressWarnings("unchecked")
        public static TnRequest execute(TnRequest request, ResponseCallback callback) {
            request.getOptions().setResponseCallback(callback);
            request.execute();
            return request;
        }

        /**
         * Cancels the request last made from this builder, if any.
         */
        public static void cancel(HttpRequest2 request) {
            if (request instanceof BaseRequestBuilder) {
                TnRequest current = ((BaseRequestBuilder) request).getCurrentRequest();
                if (current != null) {
                    current.cancel();
                }
            }
        }
    }
}
