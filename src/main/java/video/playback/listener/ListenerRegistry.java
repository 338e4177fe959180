/*
 * Keeps playback progress listeners behind weak references and passes each progress update to
 * every listener that has not yet been garbage collected. Adding compares against the live
 * referents, so the same listener object is registered once; entries whose listener was collected
 * stay in the list and are skipped when dispatching.
 */
package video.playback.listener;

import com.tencent.news.utils.WeakReferenceArrayList;

import java.lang.ref.WeakReference;

public class ListenerRegistry {
    public WeakReferenceArrayList<PlaybackListener> listeners = new WeakReferenceArrayList<>();

    /**
     * Compares by reference identity (==), not equals; a null argument matches any entry whose
     * referent has already been collected.
     */
    private boolean containsListener(PlaybackListener listener) {
        if (listeners != null && listeners.size() > 0) {
            for (WeakReference<PlaybackListener> weakRef : listeners) {
                if (listener == weakRef.get()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addListener(PlaybackListener listener) {
        if (listeners != null && !containsListener(listener)) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removal is left to WeakReferenceArrayList, which is handed the listener itself, not a
     * reference.
     */
    public void removeListener(PlaybackListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void dispatchProgress(long currentPosition, long totalDuration, int event) {
        if (listeners != null && listeners.size() > 0) {
            // A listener collected since registration returns null from get and is skipped, but
            // its entry is kept.
            for (WeakReference<PlaybackListener> weakRef : listeners) {
                PlaybackListener listener = weakRef.get();
                if (listener != null) {
                    listener.onProgress(currentPosition, totalDuration, event);
                }
            }
        }
    }

    public void updateProgress(long currentPosition, long totalDuration, int event) {
        dispatchProgress(currentPosition, totalDuration, event);
    }
}
