package comment.constants;

/**
 * List name constants for identifying different comment lists
 */
public class ListNames {
    // List names for identifying different comment lists
    public static final String COMMENT_LIST = "commentlist";
    public static final String HALF_REPLY_LIST = "half_replylist";
    public static final String DIALOG_LIST = "dialoglist";
    public static final String MERGE_BOTTOM_LIST = "merge_bottom_list";

    /**
     * Checks if the given listName is the half reply list
     * @param listName The list name to check
     * @return true if listName equals "half_replylist"
     */
    public static boolean isHalfReplyList(String listName) {
        // Calling equals on the constant makes a null listName return false instead of throwing.
        return HALF_REPLY_LIST.equals(listName);
    }
}
