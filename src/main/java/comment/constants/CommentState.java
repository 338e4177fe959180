/*
 * Integer state codes, from idle and loading through error and retry to expanded, collapsed and
 * failed.
 */
package comment.constants;

/**
 * Comment state and code constants
 */
public class CommentState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_NO_MORE = 5;
    public static final int STATE_RETRY = 6;
    public static final int STATE_HIDDEN = 7;
    public static final int STATE_PENDING = 8;
    public static final int STATE_DONE = 9;
    public static final int STATE_CANCELLED = 10;
    /**
     * The codes skip 11, jumping from CANCELLED at 10 to EXPANDED at 12, so they are not
     * contiguous.
     */
    public static final int STATE_EXPANDED = 12;
    public static final int STATE_COLLAPSED = 13;
    public static final int STATE_FAILED = 14;
}
