/*
 * Adds a move event and a check on whether a move from a given position is allowed.
 */
package download.listener;

import app.net.http.HttpRequest;

public interface ItemMoveListener extends ItemChangeListener {
    public void onMoved(HttpRequest from, HttpRequest to);

    public boolean canMove(HttpRequest from, HttpRequest to, int moveFromPos);
}
