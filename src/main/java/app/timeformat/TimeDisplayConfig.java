/*
 * Supplies, for each display key, the ordered (rule key, pattern) pairs that RelativeTimeFormatter
 * consumes. getDisplayConfig sends each known key to loadConfig with a built-in default JSON, and
 * any other key with an empty default. loadConfig fetches the JSON via CommonValuesHelper.get with
 * that default and parses it with parseConfigJson. It keeps the last string and the parsed list
 * per key in two static maps, so an unchanged value is not reparsed. Pair order comes from the
 * keyOrder member, not from the JSON member order; each keyOrder entry names another member whose
 * value becomes the pattern.
 */
package app.timeformat;

import android.util.Pair;

import app.netutil.StringUtils;

import com.tencent.news.model.pojo.CommonValuesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 规则配置文件:多组业务
 */
public class TimeDisplayConfig {

    /**
     * 时间线时间格式
     */
    public static final String TIME_LINE_KEY = "time_line_time_display_config";
    /**
     * 值得读列表时间格式
     */
    public static final String WORTH_READ_LIST_KEY = "worth_read_list_time_display_config";
    /**
     * 消息历史页面时间格式
     */
    public static final String PUSH_HISTORY_KEY = "push_history_time_display_config";

    /**
     * 搜索时间格式
     */
    public static final String SEARCH_TIME_LINE_KEY = "search_time_line_display_config";

    /**
     * 24小时时间格式
     */
    public static final String HOUR_24_TIME_LINE_KEY = "24_hour_time_line_display_config";

    /**
     * 关注时间线时间格式
     */
    public static final String FOCUS_TIME_LINE_KEY = "focus_time_line_display_config";

    /**
     * 一小时
     */
    public static final long ONE_HOUR_SECONDS = 3600;

    /**
     * 八小时
     */
    public static final long EIGHT_HOURS_SECONDS = 28800;

    /**
     * 一天
     */
    public static final long ONE_DAY_SECONDS = 86400;

    /**
     * 三天
     */
    public static final long THREE_DAYS_SECONDS = 259200;

    /**
     * 一周
     */
    public static final long ONE_WEEK_SECONDS = 604800;

    /**
     * Here keyOrder "MAX-0|" splits to the single key MAX-0, because String.split drops the
     * trailing empty string. Parsing therefore yields one pair, with an empty pattern.
     */
    public static final String EMPTY_CONFIG_JSON = "{\"MAX-0\":\"\",\t\"keyOrder\":\"MAX-0|\"}";

    /**
     * 时间线默认配置
     */
    public static final String TIME_LINE_JSON = "{\"MAX-259200\":\"\",\n" +
            "\"T-60\":\"刚刚\",\n" +
            "\"T-3600\":\"%m分钟前\",\n" +
            "\"T-28800\":\"%h小时前\",\n" +
            "\"D-0\":\"8小时前\",\n" +
            "\"D-1\":\"昨天HH:mm\",\n" +
            "\"D-2\":\"前天HH:mm\",\n" +
            "\"Y-0\":\"MM月dd日HH:mm\",\n" +
            "\t\"keyOrder\":\"MAX-259200|T-60|T-3600|T-28800|D-0|D-1|D-2|Y-0\"}";
    /**
     * 消息历史默认配置
     */
    public static final String PUSH_HISTORY_JSON = "{\n" +
            "\t\"T-1\":\"刚刚\",\n" +
            "\t\"T-60\":\"%s秒前\",\n" +
            "\t\"T-3600\":\"%m分钟前\",\n" +
            "\t\"D-0\":\"%h小时前\",\n" +
            "\t\"D-1\":\"昨天HH:mm\",\n" +
            "\t\"D-2\":\"前天HH:mm\",\n" +
            "\t\"MAX-1\":\"yyyy年MM月dd日\",\n" +
            "\t\"keyOrder\":\"T-1|T-60|T-3600|D-0|D-1|D-2|MAX-1\"}";

    /**
     * 搜索默认配置
     */
    public static final String SEARCH_TIME_LINE_JSON = "{\n" +
            "\t\"T-60\":\"刚刚\",\n" +
            "\t\"T-3600\":\"%m分钟前\",\n" +
            "\t\"T-86400\":\"%h小时前\",\n" +
            "\t\"D-1\":\"昨天\",\n" +
            "\t\"D-2\":\"前天\",\n" +
            "\t\"Y-0\":\"MM月dd日\",\n" +
            "\t\"MAX-1\":\"yyyy年MM月dd日\",\n" +
            "\t\"keyOrder\":\"T-60|T-3600|T-86400|D-1|D-2|Y-0|MAX-1\"}";

    /**
     * 24小时对应文案配置
     */
    public static final String HOUR_24_TIME_LINE_JSON = "{\n" +
            "\t\"ABS-x.1.1\":\"yyyy年MM月dd日HH:mm\",\n" +
            "\t\"T-60\":\"刚刚\",\n" +
            "\t\"T-3600\":\"%m分钟前\",\n" +
            "\t\"T-28800\":\"%h小时前\",\n" +
            "\t\"MAX-1\":\"MM月dd日\",\n" +
            "\t\"keyOrder\":\"ABS-x.1.1|T-60|T-3600|T-28800|MAX-1\"}";

    /**
     * 关注时间线默认配置
     */
    public static final String FOCUS_TIME_LINE_JSON = "{\n" +
            "\t\"T-60\":\"1分钟前\",\n" +
            "\t\"T-3600\":\"%m分钟前\",\n" +
            "\t\"T-86400\":\"%h小时前\",\n" +
            "\t\"T-604800\":\"%d天前\",\n" +
            "\t\"MAX-1\":\"1周前\",\n" +
            "\t\"keyOrder\":\"T-60|T-3600|T-86400|T-604800|MAX-1\"}";

    /**
     * Last JSON string seen for each key, compared in loadConfig with the value just fetched.
     */
    public static final HashMap<String, String> cachedJsonByKey = new HashMap<>();
    /**
     * The list parsed from that string. On a cache hit every caller receives this same list
     * instance.
     */
    public static final HashMap<String, List<Pair<String, String>>> cachedPairsByKey = new HashMap<>();

    /**
     * Unknown keys pass an empty default. When an empty string comes back, parsing gives an empty
     * list, which setPatterns rejects in debug mode.
     */
    public static List<Pair<String, String>> getDisplayConfig(String key) {
        if (TIME_LINE_KEY.equals(key)) {
            return getTimeLineConfig();
        }
        if (PUSH_HISTORY_KEY.equals(key)) {
            return getPushHistoryConfig();
        }
        if (SEARCH_TIME_LINE_KEY.equals(key)) {
            return getSearchTimeLineConfig();
        }
        if (HOUR_24_TIME_LINE_KEY.equals(key)) {
            return get24HourTimeLineConfig();
        }
        if (FOCUS_TIME_LINE_KEY.equals(key)) {
            return getFocusTimeLineConfig();
        }
        if (WORTH_READ_LIST_KEY.equals(key)) {
            return getWorthReadListConfig();
        }
        return loadConfig(key, "");
    }

    public static boolean hasConfig(String key) {
        // True only when the key is non-empty and its fetched value is non-empty; the built-in
        // defaults are not consulted here.
        return !StringUtils.isEmpty(key) && !StringUtils.isEmpty(CommonValuesHelper.get(key, ""));
    }

    public static List<Pair<String, String>> getPushHistoryConfig() {
        return loadConfig(PUSH_HISTORY_KEY, PUSH_HISTORY_JSON);
    }

    public static List<Pair<String, String>> getSearchTimeLineConfig() {
        return loadConfig(SEARCH_TIME_LINE_KEY, SEARCH_TIME_LINE_JSON);
    }

    public static List<Pair<String, String>> getTimeLineConfig() {
        return loadConfig(TIME_LINE_KEY, TIME_LINE_JSON);
    }

    public static List<Pair<String, String>> getWorthReadListConfig() {
        // Unlike the other named keys, this one's default has no real patterns, only the MAX-0
        // pair from EMPTY_CONFIG_JSON.
        return loadConfig(WORTH_READ_LIST_KEY, EMPTY_CONFIG_JSON);
    }

    public static List<Pair<String, String>> parseConfigJson(String configJson) {
        List<Pair<String, String>> patterns = new ArrayList<>();
        // Empty input gives an empty mutable list, not null.
        if (StringUtils.isEmpty(configJson)) {
            return patterns;
        }

        try {

            JSONObject json = new JSONObject(configJson);
            // Without keyOrder the result is empty, whatever other members exist.
            if (json.has("keyOrder")) {
                String arr = json.getString("keyOrder");
                // Trace for TIME_LINE_JSON: eight names, giving pairs from ("MAX-259200", "")
                // through the Y-0 pair in that order. A name with no matching member makes
                // getString throw.
                for (String key : arr.split("\\|")) {
                    patterns.add(new Pair<>(key, json.getString(key)));
                }
            }
        } catch (Throwable e) {

        }
        // Malformed JSON, or a missing member, returns the pairs added before the failure,
        // possibly none.
        return patterns;
    }

    public static List<Pair<String, String>> getFocusTimeLineConfig() {
        return loadConfig(FOCUS_TIME_LINE_KEY, FOCUS_TIME_LINE_JSON);
    }

    public static List<Pair<String, String>> get24HourTimeLineConfig() {
        return loadConfig(HOUR_24_TIME_LINE_KEY, HOUR_24_TIME_LINE_JSON);
    }

    public static List<Pair<String, String>> loadConfig(String key, String defaultConfig) {
        // defaultConfig is passed as the second argument and is the value used for the built-in
        // configs.
        String config = CommonValuesHelper.get(key, defaultConfig);
        String lastConfig = null;
        List<Pair<String, String>> lastFormatConfig;

        lastConfig = cachedJsonByKey.get(key);
        lastFormatConfig = cachedPairsByKey.get(key);
        // The cache is used only when the string is identical and the cached list is non-empty, so
        // empty parse results are reparsed on every call.
        if (config.equals(lastConfig) && lastFormatConfig != null && lastFormatConfig.size() > 0) {
            return lastFormatConfig;
        }

        List<Pair<String, String>> formatConfig = parseConfigJson(config);

        // Both maps are updated together, so the cached string and list always describe the same
        // config.
        cachedJsonByKey.put(key, config);
        cachedPairsByKey.put(key, formatConfig);

        return formatConfig;
    }
}
