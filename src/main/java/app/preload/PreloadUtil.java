/*
 * Helpers for video preloading: a free-storage check, the per-business key that PreloadManager2
 * uses as vidKey, and logging methods that do nothing.
 */
package app.preload;

import com.tencent.news.model.pojo.Item;

import app.player.bridge.UserDefStore;
import app.util.StorageUtils;
import app.shortvideo.vertical.VideoShareConfig;

/**
 * 视频预加载
 */
public class PreloadUtil {
    /**
     * 预加载的剩余最小存储空间(100MB)
     */
    public static final int MIN_FREE_SPACE_MB = 100;

    public static boolean hasEnoughSpace() {
        // Integer division truncates, so a value of 105,000,000 becomes 100 and fails the
        // strictly-greater test.
        long availSpaceMB = StorageUtils.getAvailableMemory() / (1024 * 1024);
        return availSpaceMB > MIN_FREE_SPACE_MB;
    }

    /**
     * business unique key , The business must set exclusive business identification keys for storage
     */
    public static String getPreloadKey(Item item) {
        // Calling equals on the literal sends a null article type to the user-defined key instead
        // of throwing.
        if ("118".equals(item.getArticletype())) {
            return VideoShareConfig.SHARE_KEY;
        }
        return UserDefStore.getUserDef();
    }

    // 日志输出，当前为空实现
    public static void logInfo(String format, Object... args) {
    }

    public static void logDebug(String format, Object... args) {
    }

    public static void logError(String format, Object... args) {
    }

    public static void logWarn(String format, Object... args) {
    }
}
