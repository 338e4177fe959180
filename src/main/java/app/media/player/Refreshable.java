/*
 * Declares a single no-argument action callback, onAction.
 */
package app.media.player;

public interface Refreshable {

    void onAction();
}
