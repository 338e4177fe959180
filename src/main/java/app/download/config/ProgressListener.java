/*
 * Callback that receives a progress value together with the DownloadTask it belongs to.
 */
package app.download.config;

public interface ProgressListener {
    void onProgress(long progress, DownloadTask task);
}
