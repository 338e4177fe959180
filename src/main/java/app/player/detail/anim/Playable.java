/*
 * Something that can be played or paused, and reports whether playing is possible.
 */
package app.player.detail.anim;

public interface Playable {
    void play();
    void pause();
    boolean canPlay();
}
