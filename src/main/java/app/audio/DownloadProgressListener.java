/*
 * Passes network progress on to a DownloadCallback by posting each update to the UI thread.
 */
package app.audio;

import com.tencent.news.system.Application;

/**
 * 下载进度回调
 *
 */
public class DownloadProgressListener implements app.network.progress.ProgressListener {

    public final DownloadCallback callback;
    public final AudioDownloadPool.DownloadWorker worker;
    public final AudioRequest request;

    
    public DownloadProgressListener(final AudioDownloadPool.DownloadWorker worker, final DownloadCallback callback, final AudioRequest request) {
        this.worker = worker;
        this.callback = callback;
        this.request = request;
    }
    
    @Override
	public void onProgress(long x, long y) {
    	
    	// The values reach ProgressRunnable swapped, so the callback's current is y and its total
    	// is x.
    	Application.getInstance().runOnUIThread(new ProgressRunnable(this, y, x));
	}
}
