package comment.callback;

/**
 * Listener for view visibility callbacks
 */
public interface VisibilityListener {
    /**
     * Called when the view visibility changes
     * @param isVisible Whether the view is now visible
     */
    void onVisibilityChanged(boolean isVisible);
}
