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
}
