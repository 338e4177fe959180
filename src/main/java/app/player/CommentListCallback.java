package app.player;

import app.player.frame.DecodedImage;

/**
 * A decoder of an animated image that hands out its frames one at a time, once or in a loop.
 */
public interface CommentListCallback {
    void setLooping(boolean looping);

    /**
     * Whether a frame can be handed out now.
     */
    boolean isReady();

    /**
     * The next frame with its delay, or null when there is none.
     */
    DecodedImage getNextFrame();

    /**
     * Frees the decoder and its input.
     */
    void onDestroy();

    /**
     * Starts again from the first frame.
     */
    void reset();
}
