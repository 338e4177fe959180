/*
 * Turns numeric count strings into display text: positive counts are formatted by
 * StringUtils.formatCount and followed by a fixed follow label or a caller-given suffix, and zero
 * or negative counts give an empty string.
 */
package app.focus.cache2;

import app.netutil.StringUtils;

public class FocusCountFormatter {

    public static String formatFollowCount(String str) {
        String followCount2 = "";
        // Null or empty input is returned unchanged; unparsable input falls into the catch and
        // returns an empty string.
        if (!StringUtils.isEmpty(str)) {
            try {
                long count = Long.parseLong(str);
                long valid = count > 0 ? count : 0;
                if (valid == 0) {
                    return "";
                }
                followCount2 = followCount2 + StringUtils.formatCount(valid);
                str = followCount2 + "关注";
            }catch(Exception exception){
                exception.printStackTrace();
                str = followCount2;
            }
        }
        return str;
    }

    public static String formatCountWithSuffix(String str, String suffix) {
        long count;
        // Empty input, unparsable text and non-positive counts all give an empty string.
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        try {
            count = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        if (count <= 0) {
            return "";
        }
        return StringUtils.formatCount(count) + suffix;
    }

    // the suffix argument is not used; the follow label is always appended
    public static String formatFollowLabel(String str, String suffix) {
        long count;
        if (StringUtils.isEmpty(str)) {
            // Empty input is returned as it came in.
            return str;
        }
        try {
            count = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        if (count <= 0) {
            return "";
        }
        return "" + StringUtils.formatCount(count) + "关注";
    }
}
