/*
 * Operations a player control view offers: text and image setters, a loading state, play-state and
 * position queries, and hiding its controls.
 */
package video.playback.tips;

public interface PlayerControlView {
    void setVideoTitle(String title);
    void setStatusText(String text);
    void setStatusTextWithTip(String text, String tip);
    void setImageUrl(String url);
    void setDurationText(String text);
    void setTipText(String text);
    void setErrorText(String text);
    void showLoading();
    boolean isPlaying();
    long getCurrentPosition();
    void hideControls();
}
