package app.base.news.text.format;

import app.netutil.StringUtils;

/**
 * Formats counts for display.
 */
public class TextFormatter {

    public static String format(String count) {
        return StringUtils.formatCountString(count);
    }
}
