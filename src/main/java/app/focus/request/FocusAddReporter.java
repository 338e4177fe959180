/*
 * Sends forced analytics events for the add-focus page. Entry exposure and button clicks are
 * tagged with a channel id, and a category-change event carries no properties.
 */
package app.focus.request;

import android.text.TextUtils;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.Properties;

/**
 * 添加兴趣页，日志监测
 *
 */
public class FocusAddReporter {

    /**
     * These event names are the keys the reporting side receives, so renaming them changes the
     * recorded events.
     */
    public static final String ENTRY_EXPOSURE_EVENT = "add_focus_entry_om";
    public static final String CLICK_COUNT_EVENT = "add_focus_click_count";

    /**
     * 入口曝光（兴趣页）
     */
    public static void reportEntryExposure(String channelId) {
        // A null or empty channel id skips the report entirely, so these events never go out
        // without a channel.
        if (!TextUtils.isEmpty(channelId)) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("channelId", channelId);
            CommonParams.reportEventForced(Application.getInstance(), ENTRY_EXPOSURE_EVENT, properties);
        }
    }

    /**
     * 用户添加兴趣按钮点击次数
     */
    public static void reportClickCount(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("channelId", channelId);
            CommonParams.reportEventForced(Application.getInstance(), CLICK_COUNT_EVENT, properties);
        }
    }

    /**
     * 切换栏目
     */
    public static void reportCategoryChange() {
        // Sent unconditionally with no properties, so every category switch is counted.
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "add_focus_category_change");
    }
}
