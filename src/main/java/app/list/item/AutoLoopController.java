/*
 * Remembers, per channel id, which kinds of feed item have already finished their automatic loop,
 * so a player can ask isLooped before looping and call markLooped afterwards. Items are keyed by
 * article type and picture show type, not by identity, so two items sharing both values count as
 * one entry. Sets are created on demand by getLoopedSet and live in a static, unsynchronized map
 * until clearLooped or clearAll empties them.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.log.upload.UploadLog;

/**
 * Feed自动循环播放控制类
 */
public class AutoLoopController {

    public static final Map<String, Set<String>> loopedItemKeys = new HashMap<>();

    public static boolean isLooped(final Item item, final String channelId) {
        String itemKey = getItemKey(item);
        Set<String> set = getLoopedSet(channelId);
        return set.contains(itemKey);
    }

    public static void markLooped(final Item item, final String channelId) {
        String itemKey = getItemKey(item);
        getLoopedSet(channelId).add(itemKey);

        logDebug("\u505c\u6b62\u81ea\u52a8\u8f6e\u64ad: %s - %s", channelId, Item.getDebugStr(item));
    }

    public static String getItemKey(Item item) {
        if (item != null) {
            // The key is built with a fixed locale, e.g. articletype "4" and picShowType 2 give
            // "4_2".
            return String.format(Locale.CHINA, "%s_%d", item.articletype, item.picShowType);
        }
        // Every null item maps to this same literal key.
        return "null";
    }

    public static void clearLooped(final String channelId) {
        getLoopedSet(channelId).clear();
    }

    @NonNull
    public static Set<String> getLoopedSet(final String channelId) {
        Set<String> set = loopedItemKeys.get(channelId);
        if (set == null) {
            set = new HashSet<>();
            loopedItemKeys.put(channelId, set);
        }
        return set;
    }

    public static void clearAll() {
        loopedItemKeys.clear();
    }

    public static void logDebug(String format, Object... args) {
        UploadLog.logDebugFormat("NewsListItemAutoLoopController", format, args);
    }

}
