package app.core.video.player.callback;

/**
 * The controls of a live player: its play and pause layouts, loading and ad states, the VR full
 * screen and the text-size receiver it holds while shown.
 */
public interface VideoControllerView {

    void showToast(String message);

    void setLoading(boolean isLoading);

    void setAdMode(boolean isAd);

    boolean isVrFullscreen();

    boolean isShareEnabled();

    void registerTextResizeReceiver();

    void unregisterTextResizeReceiver();

    void showPauseWrapper();

    void hidePauseWrapper();

    boolean isControllerShowing();

    void onPlayMode();

    void onPauseMode(boolean isProgrammable);

    void updateTitleBar(String value);
}
