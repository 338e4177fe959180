/*
 * Callback for upload progress: bytes written so far, and the total.
 */
package app.network.progress;

/**
 * RequestBody 进度监听者接口回调
 */
public interface ProgressCallback {
    void onProgress(long bytesWrite, long contentLength);
}
