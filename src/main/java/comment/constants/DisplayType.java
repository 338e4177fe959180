package comment.constants;

/**
 * Display type constants
 */
public class DisplayType {
    // Display type values
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;

    /**
     * Checks if the given type is a special type
     * @param type The type to check
     * @return true if the type is special (0, 4, 5, or 9)
     */
    public static boolean isSpecialType(int type) {
        // Only 0, 4, 5 and 9 count. Every other int, including values outside 0..11, returns
        // false.
        return type == TYPE_ZERO || type == TYPE_FOUR || type == TYPE_FIVE || type == TYPE_NINE;
    }
}
