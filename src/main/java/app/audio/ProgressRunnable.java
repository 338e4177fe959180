/*
 * Delivers one progress update to the listener's callback on the UI thread, tagged with the
 * listener's request tag.
 */
package app.audio;

public class ProgressRunnable implements Runnable {
	
    public final DownloadProgressListener listener;
    public final long second;
    public final long first;

	
	public ProgressRunnable(final DownloadProgressListener listener, final long second, final long first) {
		this.listener = listener;
		this.second = second;
		this.first = first;
	}
	
    @Override
    public void run() {
        // A listener built without a callback makes this run do nothing.
        if (listener.callback != null) {
        	listener.callback.onProgress(listener.request.getTag(), second, first);
        }
    }
	
}
