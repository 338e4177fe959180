/*
 * Keeps pull-down refresh counts per channel key in a static map shared by the whole process.
 * Counts are set by key, read back as 0 for any unknown key, and cleared all at once. logDebug has
 * an empty body, so its calls do nothing.
 */
package app.cache.item;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 刷新计数器
 */
public class RefreshCounter {
    public final static HashMap<String, Integer> refreshCounts = new HashMap<String, Integer>();
    /**
     * 清空刷新计数
     */
    public static void clearRefreshCounts() {
        refreshCounts.clear();
        logDebug("clear counter");
    }

    /**
     * 设置刷新次数
     *
     * @param channelKey 频道
     * @param refreshCount 下拉刷新次数
     */
    public static void setRefreshCount(String channelKey, int refreshCount) {
        if (!TextUtils.isEmpty(channelKey)) {
            // put overwrites, so setting 3 and then 5 for the same key leaves 5.
            refreshCounts.put(channelKey, refreshCount);
            logDebug("set %s refreshCount: %d", channelKey, refreshCount);
        } else {
            // Null or empty keys are not stored.
            logDebug("channel cannot be null");
        }
    }

    /**
     * 获取刷新次数
     *
     * @param channelKey 频道
     * @return 刷新次数
     */
    public static int getRefreshCount(String channelKey) {
        // HashMap accepts a null key, so a null or never-set key gives null here and the method
        // returns 0.
        Integer refreshCount = refreshCounts.get(channelKey);
        logDebug("get %s refreshCount: %s", channelKey, refreshCount);
        return refreshCount != null ? refreshCount : 0;
    }

    public static void logDebug(String format, Object... args) {
    }
}
