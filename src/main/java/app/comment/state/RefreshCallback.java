/*
 * Contract with a single no-argument refresh notification.
 */
package app.comment.state;

public interface RefreshCallback {
    void onRefresh();
}
