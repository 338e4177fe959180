package app.download.config;

import java.util.Map;

/**
 * Network work for downloads and requests. Results come back through FetchCallback; a range
 * fetch gets the bytes from start to end (inclusive).
 */
public interface Fetcher {
    /**
     * 下载数据
     *
     * @param task     task
     * @param start    起始字节
     * @param end      结束字节
     * @param callback 回调
     */
    void fetchRange(DownloadTask task, long start, long end, FetchCallback callback);

    /**
     * 发起请求
     *
     * @param url
     * @param params
     * @param fetchCallback
     * @param clazz
     */
    <T> void request(String url, Map<String, String> params, final FetchCallback fetchCallback, Class<T> clazz);
    /**
     * 是否支持分段（多线程）下载
     *
     * @param task task
     */
    default boolean supportsMultiThread(DownloadTask task) {
        return supportsRange(task);
    }

    /**
     * 是否支持 Range 请求
     */
    boolean supportsRange(DownloadTask task);

    /**
     * 请求 json 并解析为 clazz
     */
    <T> void requestJson(String url, Map<String, String> params, FetchCallback fetchCallback, Class<T> clazz);
    /**
     * 下载线程数
     *
     * @return
     */
    int getThreadCount();

    /**
     * 下载回调接口
     */
    interface FetchCallback {
        /**
         * 下载成功
         */
        void onSuccess(Object result);

        /**
         * 下载失败
         *
         * @param errCode 错误码
         */
        void onError(int errCode);

        /**
         * 请求失败
         *
         * @param errCode 错误码
         */
        default void onFailure(int errCode) {
        }
    }

    /**
     * 发起请求, as request does.
     */
    default <T> void fetch(String url, Map<String, String> params, final FetchCallback fetchCallback, Class<T> clazz) {
        request(url, params, fetchCallback, clazz);
    }
}
