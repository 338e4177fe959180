package app.player.detail.anim;

/**
 * A list play logic that starts the video of a list item by itself once the list settles.
 */
public interface AutoPlayStrategy {

    /**
     * Plays the item whose video id is preferredTarget (or the best visible one when it is empty)
     * after the delay; -1 means the default delay.
     */
    void setPreferredTarget(int delay, String preferredTarget);

    /**
     * Whether the list plays its videos by itself.
     */
    boolean isAutoPlayEnabled();

    /**
     * Whether the list is the one of the followed channel.
     */
    boolean isFollowChannel();

    default void startAutoPlay(int delay, String preferredTarget) {
        setPreferredTarget(delay, preferredTarget);
    }
}
