package app.core.news.utils;

import app.netutil.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers; the common ones are StringUtils's.
 */
public class StringUtil extends StringUtils {

    /**
     * A count that reads "0" when missing.
     */
    public static String defaultIfEmpty(String count) {
        return zeroIfEmpty(count);
    }

    /**
     * "HH:mm" of a time in milliseconds.
     */
    public static String formatHourMinute(long timeMillis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * A file name from the text's MD5.
     */
    public static String toHashName(String text) {
        return md5(text);
    }

    /**
     * The length of a text as the user sees it, in full-width characters: a CJK or other wide
     * character counts 1 and two half-width ones (letters, digits, spaces) count 1, rounded up.
     * "新闻ab" is 3, "新闻abc" is 4.
     */
    public static int getDisplayLength(String s) {
        return (getVisualLength(s) + 1) / 2;
    }

    /**
     * The longest start of s whose display length is at most maxLength, without an ellipsis; a
     * surrogate pair is never split.
     */
    public static String cutToDisplayLength(String s, int maxLength) {
        if (s == null) {
            return "";
        }
        int maxWidth = maxLength * 2;
        int width = 0;
        int i = 0;
        while (i < s.length()) {
            int w = s.charAt(i) > 0xFF ? 2 : 1;
            if (width + w > maxWidth) {
                break;
            }
            width += w;
            i++;
        }
        if (i > 0 && i < s.length() && Character.isHighSurrogate(s.charAt(i - 1))) {
            i--;
        }
        return s.substring(0, i);
    }

    /**
     * The length of an editor's text (which may carry spans), counted as getDisplayLength counts.
     */
    public static int getTextLength(CharSequence text) {
        return getDisplayLength(text == null ? null : text.toString());
    }

    /**
     * The key of a request URL: the URL without its query, so calls of one API count together.
     */
    public static String getKey(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }

    public static String emptyIfNull(String s) {
        return StringUtils.nullToEmpty(s);
    }
}
