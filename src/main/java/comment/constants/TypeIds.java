package comment.constants;

/**
 * Type IDs for different comment display modes
 */
public class TypeIds {
    // Type ID constants for different comment display modes
    public static final String TYPE_ID_0 = "0";
    public static final String TYPE_ID_1 = "1";
    public static final String TYPE_ID_2 = "2";
    public static final String TYPE_ID_5 = "5";
    public static final String TYPE_ID_6 = "6";
    /**
     * These hold the same strings as TYPE_ID_5 and TYPE_ID_6, so equals() cannot tell the ALT
     * forms apart.
     */
    public static final String TYPE_ID_5_ALT = "5";
    public static final String TYPE_ID_6_ALT = "6";
}
