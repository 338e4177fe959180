/*
 * Receives the lifecycle events of one download. DownloadTask calls onStart, onProgress,
 * onComplete, onCancel and onFailure on the UI thread and passes a DownloadResult as the response.
 */
package download.listener;

import download.model.DownloadRequest;

public interface DownloadCallback {

    void onProgress(DownloadRequest request, long current, long total);

    void onPrepared(DownloadRequest request, Object response);

    void onStart(DownloadRequest request, Object response);

    void onCancel(DownloadRequest request, Object response);

    void onFailure(DownloadRequest request, Object response);

    void onComplete(DownloadRequest request, Object response);
}
