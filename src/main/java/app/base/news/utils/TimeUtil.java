package app.base.news.utils;

import app.netutil.StringUtils;

/**
 * Times as the live page's log writes them.
 */
public class TimeUtil {

    public static String formatTime(long timeMillis) {
        return StringUtils.formatTime(timeMillis);
    }
}
