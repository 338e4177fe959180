/*
 * Reset and release hooks of a player's life cycle.
 */
package app.player.detail.anim;

/**
 * 播放器的生命周期
 */
public interface PlayerLifecycle {
    void reset();
    void release();
}
