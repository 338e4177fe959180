/*
 * Null-aware Integer comparisons: a null on either side makes every check false, so isEqual and
 * isNotEqual are not complements, and isDifferent simply forwards to isNotEqual.
 */
package app.util;

public class AutoPlayBase {

    public static boolean isEqual(Integer value1, Integer value2) {
        return (value1 != null && value2 != null && value1.intValue() == value2.intValue());
    }

    public static boolean isNotEqual(Integer value1, Integer value2) {
        return (value1 != null && value2 != null && value1.intValue() != value2.intValue());
    }

    public static boolean isDifferent(Integer value1, Integer value2) {
        return isNotEqual(value1, value2);
    }
}
