/*
 * Owns one video player container for a page: it creates the container lazily, attaches it to a
 * parent view, and forwards lifecycle and multi-window events to it. Each forwarding method does
 * nothing until getPlayerContainer has been called once, so that call must come first for pause,
 * resume, stop, destroy or mute to reach the player.
 */
package album.detail.pager;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

public class VideoContainerHolder {
    public VideoPlayerViewContainer playerContainer;

    public Context context;

    public ViewGroup parentView;

    public VideoContainerHolder(Context context, ViewGroup parent) {
        this.context = context;
        this.parentView = parent;
    }

    public VideoPlayerViewContainer getPlayerContainer() {
        if (playerContainer == null) {
            playerContainer = new VideoPlayerViewContainer(context);
            // The container is added once, filling the parent in both dimensions (-1 is
            // MATCH_PARENT); later calls return the same instance.
            parentView.addView(playerContainer, new ViewGroup.LayoutParams(-1, -1));
        }
        return playerContainer;
    }


    public void onPause() {
        if (playerContainer != null) {
            playerContainer.pauseIfPlaying();
        }
    }

    public void onResume() {
        if (playerContainer != null) {
            playerContainer.resumePlayback();
        }
    }

    public void onDestroy() {
        if (playerContainer != null) {
            playerContainer.destroy();
        }
    }

    public void onStop() {
        if (playerContainer != null) {
            playerContainer.subscribeEvents();
        }
    }


    public void setMuted(boolean isMuted) {
        if (playerContainer != null) {
            playerContainer.handleMultiWindowChange(isMuted);
        }
    }

    /**
     * The activity leaves (Android N and later keep it visible in multi-window): the video pauses.
     */
    public void onAndroidNActivityLeave() {
        onPause();
    }

    /**
     * In multi-window mode the video plays muted.
     */
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The multi-window flag passes unchanged through setMuted to the container, and only once
        // the container exists.
        setMuted(isInMultiWindowMode);
    }
}
