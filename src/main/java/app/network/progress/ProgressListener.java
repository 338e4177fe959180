/*
 * Callback for download progress: bytes read so far, and the total.
 */
package app.network.progress;

/**
 * ResponseBody进度监听者接口回调
 */
public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength);
}
