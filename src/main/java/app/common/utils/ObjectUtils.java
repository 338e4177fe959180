/*
 * Null-safe equality, where two nulls are equal, and a varargs hash through Arrays.hashCode.
 */
package app.common.utils;

import java.util.Arrays;

public class ObjectUtils {

    public static boolean areEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hash(Object... value) {
        return Arrays.hashCode(value);
    }
}
