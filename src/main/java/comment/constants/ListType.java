package comment.constants;

/**
 * List type constants for comment sorting and filtering
 */
public class ListType {
    // List type constants used for sorting and display logic
    public static final int LIST_NONE = 0;
    /**
     * Values 0 to 6 run without gaps; 7, 10, 13 and 14 are not assigned to any list type.
     */
    public static final int LIST_MAIN = 1;
    public static final int LIST_HOT = 2;
    public static final int LIST_NEW = 3;
    public static final int LIST_REPLY = 4;
    public static final int LIST_SUB = 5;
    public static final int LIST_EXTRA = 6;

    // Additional list types
    public static final int LIST_EIGHT = 8;
    public static final int LIST_NINE = 9;
    public static final int LIST_ELEVEN = 11;
    public static final int LIST_TWELVE = 12;
    public static final int LIST_FIFTEEN = 15;
    public static final int LIST_SIXTEEN = 16;
}
