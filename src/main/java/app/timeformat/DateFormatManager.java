/*
 * Turns millisecond timestamps into display text for several screens, each picked by a config key.
 * Every format method gets the key's RelativeTimeFormatter from getFormatter and calls
 * formatRelative on it. getFormatter creates one formatter per key and keeps it in formatters, and
 * on every call it reloads the key's current pattern list from TimeDisplayConfig. Any Throwable on
 * that path is caught and passed to logError, and the method returns "" instead of throwing.
 */
package app.timeformat;

import android.util.Pair;

import androidx.annotation.NonNull;

import app.common.log.Log2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式化管理类
 */

public class DateFormatManager {

    public static final String TAG = "DateFormatManager";

    /**
     * 推荐关注重点关注item配置
     */
    public static final String RECOMMEND_FOCUS_ITEM_CONFIG_KEY = "key_recommend_focus_item_display_config";

    /**
     * One formatter per config key, added by getFormatter; the shown code never removes entries.
     */
    public HashMap<String, RelativeTimeFormatter> formatters = new HashMap<>();

    public static DateFormatManager getInstance() {
        // The JVM initializes the holder class on its first access here, so the shared instance is
        // built on the first call.
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static DateFormatManager instance = new DateFormatManager();
    }

    public DateFormatManager() {

    }

    /**
     * 格式化时间，无配置时使用默认格式
     */
    public String formatTime(@NonNull String configKey, long timeStamp) {
        // Keys whose CommonValuesHelper value is empty, an empty key included, skip the formatter
        // and use StringUtils.longToString; the built-in default JSONs in TimeDisplayConfig are
        // not used on this path.
        if (!TimeDisplayConfig.hasConfig(configKey)) {
            return StringUtils.longToString(timeStamp);
        }
        // Stays "" if getFormatter or formatRelative throws, for example when setPatterns rejects
        // an empty list in debug mode.
        String format = "";
        try {
            RelativeTimeFormatter formatter = getFormatter(configKey);
            format = formatter.formatRelative(timeStamp);
        } catch (Throwable e) {
            logError(e);
        }
        return format;
    }

    /**
     * 格式化消息历史时间
     */
    public String formatPushHistory(long timeStamp) {
        String format = "";
        try {
            RelativeTimeFormatter formatter = getFormatter(TimeDisplayConfig.PUSH_HISTORY_KEY);
            format = formatter.formatRelative(timeStamp);
        } catch (Throwable e) {
            logError(e);
        }
        return format;
    }

    /**
     * 格式化搜索时间线
     */
    public String formatSearchTimeLine(long timeStamp) {
        String format = "";
        try {
            RelativeTimeFormatter formatter = getFormatter(TimeDisplayConfig.SEARCH_TIME_LINE_KEY);
            format = formatter.formatRelative(timeStamp);
        } catch (Throwable e) {
            logError(e);
        }
        return format;
    }

    /**
     * 格式化时间线
     */
    public String formatTimeLine(long timeStamp) {
        String format = "";
        try {
            RelativeTimeFormatter formatter = getFormatter(TimeDisplayConfig.TIME_LINE_KEY);
            format = formatter.formatRelative(timeStamp);
        } catch (Throwable e) {
            logError(e);
        }
        return format;
    }

    /**
     * 格式化关注时间线
     */
    public String formatFocusTimeLine(long timeStamp) {
        String format = "";
        try {
            RelativeTimeFormatter formatter = getFormatter(TimeDisplayConfig.FOCUS_TIME_LINE_KEY);
            format = formatter.formatRelative(timeStamp);
        } catch (Throwable e) {
            logError(e);
        }
        return format;
    }

    /**
     * 格式化值得读列表时间
     */
    public String formatWorthReadList(long timeStamp) {
        // This key's default is EMPTY_CONFIG_JSON, which parses to the single pair ("MAX-0", "").
        String format = "";
        try {
            RelativeTimeFormatter formatter = getFormatter(TimeDisplayConfig.WORTH_READ_LIST_KEY);
            format = formatter.formatRelative(timeStamp);
        } catch (Throwable e) {
            logError(e);
        }
        return format;
    }

    /**
     * 24小时时间线
     */
    public String format24HourTimeLine(long timeStamp) {
        String format = "";
        try {
            RelativeTimeFormatter formatter = getFormatter(TimeDisplayConfig.HOUR_24_TIME_LINE_KEY);
            format = formatter.formatRelative(timeStamp);
        } catch (Throwable e) {
            logError(e);
        }
        return format;
    }

    /**
     * 获取配置规则，有则返回，无则创建新的格式化类
     */
    public RelativeTimeFormatter getFormatter(String configKey) throws Exception {
        RelativeTimeFormatter formatter;
        if (formatters.containsKey(configKey)) {
            formatter = formatters.get(configKey);
        } else {
            formatter = new RelativeTimeFormatter(Locale.CHINA);
            formatters.put(configKey, formatter);
        }
        // The patterns are fetched on every call, so a changed stored value takes effect without
        // rebuilding the formatter; loadConfig returns its cached list while the JSON string is
        // unchanged.
        List<Pair<String, String>> displayConfig = TimeDisplayConfig.getDisplayConfig(configKey);
        // Can throw in debug mode for a null or empty list. The formatter is already in the map by
        // then, holding that list.
        formatter.setPatterns(displayConfig);
        return formatter;
    }

    private void logError(Throwable e) {
        // Errors show up only in debug mode, as a toast plus a logged stack trace; otherwise the
        // Throwable is dropped.
        if (DeviceConfig.isDebugMode() && e != null) {
            TipsToast2.getInstance().showTips("DateFormat error:" + e.getMessage());
            Log2.e2(TAG, StringUtils.stackTraceToString(e));
        }
    }

}
