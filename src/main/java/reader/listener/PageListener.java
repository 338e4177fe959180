/*
 * Callback contract an implementer supplies to receive chapter loading, progress, event,
 * completion and size-change notifications.
 */
package reader.listener;

/**
*Listener - page listener
*/
public interface PageListener {
	public abstract void onChapterLoaded(LoadResult result);
	public abstract void onProgress(long current);
	public abstract boolean onEvent(int code, String message, Object data);
	public abstract void onCompletion();
	public abstract void onSizeChanged(int width, int height);
}
