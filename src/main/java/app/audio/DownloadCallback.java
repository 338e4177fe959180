/*
 * Receives a download's outcome and progress, each keyed by the request's tag.
 */
package app.audio;

public interface DownloadCallback {
	
    void onSuccess(Object tag, String filePath, Object extra);

    void onFailure(Object tag);
    
    void onProgress(Object tag, long current, long total);
}
