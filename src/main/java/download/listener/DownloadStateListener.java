/*
 * Receives a download's new state and its byte counts, keyed by URL.
 */
package download.listener;

public interface DownloadStateListener {
    public void downloadStateChanged(String url, int newState, long downloadedSize, long totalSize);
}
