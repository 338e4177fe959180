package app.download.config;

import java.util.Map;

/**
 * Network work for downloads and requests. Results come back through FetchCallback; download
 * resumes from offset and takes a retry count.
 */
public interface Fetcher {
    /**
     * 下载数据
     *
     * @param task     task
     * @param offset   偏移量
     * @param retry    失败重试次数
     * @param callback 回调
     */
    void download(DownloadTask task, long offset, long retry, FetchCallback callback);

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
     * 移除task
     *
     * @param task task
     */
    boolean remove(DownloadTask task);
    /**
     * 缓冲池大小
     *
     * @return
     */
    int getPoolSize();

    /**
     * 下载回调接口
     */
    interface FetchCallback {
        /**
         * 下载成功
         */
        void onSuccess(Object obj);

        /**
         * 下载失败
         *
         * @param errCode 错误码
         */
        void onError(int errCode);
    }
}
