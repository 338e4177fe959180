/*
 * Holds static push-related flags and counters, writes tagged log lines, and builds and prints a
 * PropertiesSafeWrapper of report properties. createProperties always stores the source under
 * "from" and, in debug mode, adds the push recommendation bucket. dumpProperties flattens any such
 * map into one readable line.
 */
package pushback;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.prefs.RecommendSrcPrefs;
import app.util.AppLog;
import app.util.MobileUtil;

import java.util.Locale;
import java.util.Map;

public class PushBackHelper {
    public static final String TAG = "PushBackToList";

    public static boolean debugEnabled = false;

    public static boolean pushEnabled;
    public static boolean vibrateEnabled = false;
    public static boolean soundEnabled = false;

    public static boolean showNotification = false;
    public static int groupIndex = 0;
    public static int badgeCount = 0;
    public static String iconName = "icon";

    public static void log(final String tag, final String format, final Object... args) {
        try {
            // Tags become TAG, a slash, then the given tag. Formatting uses the Chinese locale.
            CommonUtils2.getErrorHandler().i(TAG + "/" + tag, String.format(Locale.CHINA, format, args));
        } catch (Exception e) {
            // If formatting throws, for example on a format/argument mismatch, only the exception
            // message is logged, at error level.
            CommonUtils2.getErrorHandler().e(TAG + "/" + tag, e.getMessage());
        }
    }

    /**
     * Restores the group index, badge count and icon name only; the boolean flags keep their
     * current values.
     */
    public static void reset() {
        groupIndex = 0;
        badgeCount = 0;
        iconName = "icon";
    }

    public static PropertiesSafeWrapper createProperties(String referenceFrom) {
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();

        // A null source is stored as an empty string, so the "from" key is present in every
        // result.
        if (referenceFrom == null) {
            referenceFrom = "";
        }
        prop.put("from", referenceFrom);


        //在debug模式下，在各新闻推送中记录push推荐算法
        if (MobileUtil.isDebugMode()) {
            String push_algorithm = RecommendSrcPrefs.getNewsPush();
            prop.put("recommend_algorithm", push_algorithm);
            AppLog.debug("pushDetail", "debug模式-获取push推荐算法分桶信息: " + push_algorithm);

        }
        return prop;
    }

    public static String dumpProperties(PropertiesSafeWrapper prop) {
        StringBuilder sb = new StringBuilder();
        try {
            // Each entry becomes "key: value" followed by four spaces, so {from=push} gives "from:
            // push    ". Entries come out in the map's iteration order.
            for (Map.Entry<Object, Object> item : prop.entrySet()) {
                Object key = item.getKey();
                Object value = item.getValue();
                sb.append(String.valueOf(key)).append(": ").append(String.valueOf(value)).append("    ");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog.debug("pushDetail", "push优化数据统计-打印PropertiesSafeWrapper错误: " + t.toString());
        }

        return sb.toString();
    }
}
