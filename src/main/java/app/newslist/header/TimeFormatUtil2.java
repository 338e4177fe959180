/*
 * Static helpers: cached date formats, a page id chosen by a numeric type, a switch for showing a
 * blue tag, and conversion of a seconds string to a timeline label. formatTime(String) and
 * formatTimeString share one path: parse seconds, scale to milliseconds and format through
 * DateFormatManager.
 */
package app.newslist.header;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;

import app.common.utils.CommonUtils2;
import app.timeformat.DateFormatManager;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

import java.text.SimpleDateFormat;

public class TimeFormatUtil2
{
    /**
     * Each format is created lazily on first request by its getter and then reused.
     */
    public static SimpleDateFormat monthDayFormat;
    public static SimpleDateFormat yearFormat;
    
    public static SimpleDateFormat getMonthDayFormat() {
        if (TimeFormatUtil2.monthDayFormat == null) {
            // The pattern holds month, day, hour and minute fields separated by literal text.
            TimeFormatUtil2.monthDayFormat = new SimpleDateFormat("MM\u6708dd\u65e5HH:mm");
        }
        return TimeFormatUtil2.monthDayFormat;
    }
    
    public static String getPageId(final int n) {
        // 2 maps to the channel choice page id and 1 to the hotspot one. Any other value,
        // including 0 or negatives, maps to the 24-hour reading page id.
        if (n == 2) {
            return "page_id_channel_choice";
        }
        if (n == 1) {
            return "page_id_hotspot";
        }
        return "page_id_read_24_hours";
    }
    
    public static SimpleDateFormat getYearFormat() {
        if (TimeFormatUtil2.yearFormat == null) {
            TimeFormatUtil2.yearFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH:mm");
        }
        return TimeFormatUtil2.yearFormat;
    }
    
    public static boolean isShowBlueTag() {
        // True when debug mode is on and the key_hotspot_show_blue_tip preference is set. It is
        // also true in any mode when the remote show24HourBlueTag config is enabled.
        return (DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_hotspot_show_blue_tip", false)) || CommonUtils2.getConfig().isEnabled(RemoteConfigKey.show24HourBlueTag);
    }
    
    public static String formatTime(final long n) {
        // Expects milliseconds; formatTimeString passes seconds times 1000.
        return DateFormatManager.getInstance().format24HourTimeLine(n);
    }
    
    // Takes a timestamp in seconds; returns an empty string if it is missing or invalid
    public static String formatTimeString(final String s) {
        long seconds;
        try {
            // A null or non-numeric string throws NumberFormatException here, which is logged and
            // treated as 0.
            seconds = Long.parseLong(s);
        }
        catch (NumberFormatException ex) {
            AppLog.error("stringUtil", "" + ex);
            seconds = 0L;
        }
        String format = "";
        // Zero, whether parsed or from a failure, gives an empty string. Otherwise "90", for
        // example, becomes 90000 ms before formatting.
        if (seconds != 0L) {
            format = formatTime(1000L * seconds);
        }
        return format;
    }

    public static String formatTime(final String s) {
        // Behaves exactly like formatTimeString; this overload takes a seconds String, while
        // formatTime(long) takes milliseconds.
        return formatTimeString(s);
    }
}
