/*
 * Records which news items have been expanded, as boolean flags in "sp_news_had_expand". Each key
 * is the item's id joined directly to its a_ver value, so a new a_ver makes the item count as
 * unexpanded again.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.Item;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;

/**
 * 已经展开过的新闻id记录
 */
public class NewsExpandSp {

    public static SharedPreferences getPrefs() {
        Context context = CommonUtils2.getApplication();
        return context.getSharedPreferences("sp_news_had_expand", Context.MODE_PRIVATE);
    }

    public static void touchPrefs() {
        // The returned preferences object is discarded; the call only opens the file.
        getPrefs();
    }

    public static void markExpanded(Item item) {
        if (item == null) {
            return;
        }

        getPrefs().edit().putBoolean(buildExpandKey(item), true).apply();
    }

    public static String buildExpandKey(Item item) {
        if (item == null)
            return "";

        // No separator is used: id "123" with a_ver "2" gives the key "1232".
        return item.getId() + item.getA_ver();
    }

    public static boolean isExpanded(Item item) {
        if (item == null)
            return false;

        return getPrefs().getBoolean(buildExpandKey(item), false);
    }

    public static void logExpand(String msg, Object... args) {
        if (DeviceConfig.isDebugMode()) {
            CommonUtils2.getErrorHandler().debugFormat("NewsCollapseLog", msg, args);
        }
    }
}
