/*
 * Joins part of a string array with commas: either its first elements, or the elements after the
 * first entry equal to a marker. joinAroundItem finds the start index and hands the inclusive
 * range to joinRange, which stops at the array end and drops null entries.
 */
package app.cache.cp;

import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StringArrayUtil {

    /**
     * 取 around 之后的 count 个元素，以“,”拼接；around 为空时取前 count 个元素
     */
    public static String joinAroundItem(int count,
                                              String[] rgs,
                                              String around) {
        if (rgs == null || rgs.length == 0) {
            return "";
        }
        if (around == null || around.length() == 0) {
            // A count of zero or less makes the end index smaller than the start, so joinRange
            // returns an empty string.
            return joinRange(0, count - 1, rgs);
        }
        int pivot = -1;
        int length = rgs.length;
        for (int i = 0; i < length; ++i) {
            String tmp = rgs[i];
            if (tmp != null && tmp.equals(around)) {
                pivot = i;
                break;
            }
        }
        // An array with no element equal to around yields an empty string, not the leading
        // elements.
        if (pivot == -1) {
            return "";
        }
        // Example: rgs {"a","b","c","d"}, around "b", count 2 gives pivot 1 and range 2..3, so the
        // result is "c,d"; a count of 5 stops at index 3 and gives the same result.
        int startIndex = pivot + 1;
        return joinRange(startIndex, startIndex + count - 1, rgs);
    }

    public static String joinRange(int startIndex,
                                         int endIndex,
                                         String[] rgs) {
        if (rgs == null || rgs.length == 0) {
            return "";
        }
        if (startIndex > endIndex) {
            return "";
        }
        List<String> list = new ArrayList<>();
        int length = rgs.length;
        // The end index is inclusive and limited to the array length, so a range past the end
        // returns only the elements that exist.
        for (int i = startIndex; i <= endIndex && i < length; ++i) {
            String tmp = rgs[i];
            if (tmp != null && tmp != null) {
                list.add(tmp);
            }
        }
        return StringUtils.join(list, ",");
    }

}
