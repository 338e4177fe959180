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
     * The key of a request URL: the URL without its query, so calls of one API count together.
     */
    public static String getKey(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }
}
