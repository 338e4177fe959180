package comment.constants;

/**
 * Load state constants for pagination and request management
 */
public class LoadState {
    public static final int LOAD_IDLE = 0;
    public static final int LOAD_BUSY = 1;
    /**
     * No constant uses 2, and the done state is 3.
     */
    public static final int LOAD_DONE = 3;
}
