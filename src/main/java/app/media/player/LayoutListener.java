/*
 * Declares a callback that receives a view's new and old bounds plus a changed flag.
 */
package app.media.player;

public interface LayoutListener {

    void onLayoutChanged(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                         int oldBottom, boolean changed);
}
