package comment.constants;

/**
 * Display mode configuration constants
 */
public class DisplayMode {
    /**
     * These are mutable statics, so a write changes the mode for every reader in the process.
     */
    public static int sortMode = 1;
    public static int viewMode = 2;

    /**
     * The position flag of the blank spacer rows of a comment list (CommentList marks them with
     * sortMode).
     */
    public static int POSITION_FLAG_BLACK_SPACE = sortMode;
}
