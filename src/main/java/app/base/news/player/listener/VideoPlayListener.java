package app.base.news.player.listener;

import android.graphics.Bitmap;

import app.base.news.player.widget.config.PlayerViewConfig;
import app.video.player.VideoPlayer;
import app.video.player.ui.config.ViewConfig;
import g.p.e0.r2.callback.VideoPlayerListener;

/**
 * A page's view of the player's playback events (the live page uses it). It is a
 * VideoPlayerListener, so it is given to VideoPlayController.setPlayListener as it is; the
 * player's callbacks arrive under the names below.
 */
public interface VideoPlayListener extends VideoPlayerListener {

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete(boolean isFullVideo);

    /**
     * @param whichPlayer the error's module (1 main, 2 secondary); 0 for a plain stop
     * @param errorCode   0 when the player stopped without an error
     */
    void onVideoStop(int whichPlayer, int errorCode, String errorMsg);

    void onVideoPrepared();

    /**
     * A frame of the video (the cover or a snapshot) is ready.
     */
    void onVideoFrameReady(Bitmap bitmap);

    void onViewStateChanged(int viewState);

    /**
     * Asked when the player is ready to start; true keeps it from starting.
     */
    boolean shouldIntercept(VideoPlayer player);

    void onViewConfigChanged(PlayerViewConfig config);

    @Override
    default boolean onPlayerReady(VideoPlayer ctrl) {
        onVideoPrepared();
        return shouldIntercept(ctrl);
    }

    @Override
    default void onStart() {
        onVideoStart();
    }

    @Override
    default void onStop() {
        onVideoStop(0, 0, "");
    }

    @Override
    default void onError(int videoError, int playerError, String errMessage) {
        onVideoStop(videoError, playerError, errMessage);
    }

    @Override
    default void onPause2() {
        onVideoPause();
    }

    @Override
    default void onCompletion(boolean error) {
        onVideoComplete(!error);
    }

    @Override
    default void onDanmuReady(ViewConfig config) {
        onViewConfigChanged(config instanceof PlayerViewConfig ? (PlayerViewConfig) config : null);
    }

    @Override
    default void onCoverLoaded(Bitmap bitmap) {
        onVideoFrameReady(bitmap);
    }

    @Override
    default void onProgress(int percent) {
    }
}
