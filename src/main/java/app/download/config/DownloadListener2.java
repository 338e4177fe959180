package app.download.config;

/**
 * onProgress has the same signature as ProgressListener; onSuccess and onError are the final
 * outcomes.
 */
public interface DownloadListener2 {
    /**
     * 下载成功
     * @param task
     */
    void onDownloadSuccess(DownloadTask task);

    /**
     * 下载错误
     * @param task
     */
    void onDownloadFail(DownloadTask task, Throwable error);

    /**
     * 下载进度回调
     * @param progress
     * @param task
     */
    void onProgress(long progress, DownloadTask task);
}
