package video.playback.listener;

/**
 * Receives progress from ListenerRegistry.dispatchProgress; status carries the event argument
 * unchanged.
 */
public interface PlaybackListener {
    void onProgress(long currentPosition, long totalDuration, int status);
}
