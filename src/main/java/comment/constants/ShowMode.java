package comment.constants;

/**
 * Show mode for text content display
 */
public class ShowMode {
    // Show mode for text content display
    public static final int SHOW_NONE = 0;
    /**
     * The three show modes are contiguous, from 0 to 2.
     */
    public static final int SHOW_PARTIAL = 1;
    public static final int SHOW_FULL = 2;
}
