package app.util;

/**
 * Comparisons of boxed Integers that tolerate null (see AutoPlayBase).
 */
public class IntegerUtils {

    /**
     * True only when both values are present and differ.
     */
    public static boolean isDifferent(Integer value1, Integer value2) {
        return AutoPlayBase.isDifferent(value1, value2);
    }
}
