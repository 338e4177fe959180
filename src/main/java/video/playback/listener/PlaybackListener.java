package video.playback.listener;

/**
 * Receives progress from ListenerRegistry.dispatchProgress; status carries the event argument
 * unchanged.
 */
public interface PlaybackListener {
    void onProgress(long currentPosition, long totalDuration, int status);

    /**
     * The same progress, under the name some listeners take it by.
     */
    default void onProgressUpdate(long currentPosition, long totalDuration, int status) {
    }
}
