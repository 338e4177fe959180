package app.news.core.video.floatvideo.player;

/**
 * The player a danmu source follows: its playback position in milliseconds.
 */
public interface PlayerProxy {
    long getCurrentPosition();
}
