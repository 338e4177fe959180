/*
 * Records the topic ids the user follows, split by whether they were added away from the
 * recommendation tab or on it. Later it counts how many items of a held list are missing from a
 * refreshed one. Tab switches flip isOutsideRecommendTab, which decides whether add and remove
 * calls touch outsideSubIds or insideSubIds. setPendingItems keeps the old list only while some id
 * is recorded. computeRemovedCount then compares that list with the new one, stores the
 * difference, and clears the pending list, both id sets and the dirty flag. All state is static
 * and shared by every caller.
 */
package topic.cache;

import com.tencent.news.model.pojo.Item;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 话题关注缓存逻辑处理类
 */
public class TopicCacheHelper {
    public static String logTag = "--" + "TopicCacheHelper" + "--";
    public static HashSet<String> outsideSubIds = new HashSet<>();  // 在推荐页外侧新增的关注
    public static HashSet<String> insideSubIds = new HashSet<>();   // 在推荐页内新增的关注
    public static boolean isOutsideRecommendTab = true;
    public static boolean isDirty = false;
    public static boolean isPaused;
    public static boolean forceAutoRefreshTopics;
    public static List<Item> pendingItems;
    public static int removedCount;

    /**
     * The body is empty, so every log call does nothing, though its arguments, including joinIds
     * calls, are still evaluated.
     */
    public static void log(String format, Object... args) {
    }

    public static void addSubscription(String id) {
        // A forced refresh marks the data dirty at once and always sends the id to the outside
        // set.
        if (forceAutoRefreshTopics) {
            isDirty = true;  // 强刷场景直接更新
        }

        if (isOutsideRecommendTab || forceAutoRefreshTopics) {
            outsideSubIds.add(id);
        } else {
            insideSubIds.add(id);
        }
        log("添加关注，ID：%s，isOutsideRecommendTab：%b，mForceAutoRefreshTopics：%b",
                id, isOutsideRecommendTab, forceAutoRefreshTopics);
    }

    public static void removeSubscription(String id) {
        // The set is chosen by the current flags, so an id added on the recommendation tab and
        // removed after switching away stays in insideSubIds.
        if (isOutsideRecommendTab || forceAutoRefreshTopics) {
            outsideSubIds.remove(id);
        } else {
            insideSubIds.remove(id);
        }
        log("移除关注，ID：%s，isOutsideRecommendTab：%b，mForceAutoRefreshTopics：%b", id,
                isOutsideRecommendTab, forceAutoRefreshTopics);
    }

    public static boolean isForceAutoRefresh() {
        return forceAutoRefreshTopics;
    }

    public static int getPendingCount() {
        return pendingItems != null ? pendingItems.size() : 0;
    }

    public static boolean isOutsideRecommendTab() {
        return isOutsideRecommendTab;
    }

    public static void onSwitchToOtherTab() {
        isOutsideRecommendTab = true;
        log("切换至其他页卡，开始记录事件关注情况");
    }

    public static void onSwitchToRecommendTab() {
        isOutsideRecommendTab = false;
        log("切换至推荐页卡，当前ID集合：outside: %s, inside: %s", joinIds(outsideSubIds), joinIds(insideSubIds));
    }

    public static boolean hasOutsideSubscriptions() {
        // While paused, outside ids are hidden, and getSubscriptionIds falls back to the inside
        // set.
        return !isPaused && outsideSubIds.size() > 0;
    }

    public static boolean hasAnySubscriptions() {
        return outsideSubIds.size() > 0 || insideSubIds.size() > 0;
    }


    public static boolean isDirty() {
        return isDirty;
    }

    public static String getSubscriptionIds() {
        // For example, with outside ids {"a","b"} and no pause this returns "a,b"; when paused it
        // returns the inside ids instead.
        HashSet<String> ids = hasOutsideSubscriptions() ? outsideSubIds : insideSubIds;
        return joinIds(ids);
    }

    public static void setDirty(boolean args) {
        isDirty = args;
    }

    public static void setPaused(boolean paused) {
        isPaused = paused;
    }

    public static void setPendingItems(List<Item> items) {
        // Ignored when no ids are recorded, in which case any earlier pending list stays in place.
        if (hasAnySubscriptions()) {
            pendingItems = items;
        }
    }

    public static void clearSubscriptions() {
        log("已清除关注ID数据");
        outsideSubIds.clear();
        insideSubIds.clear();
        isDirty = false;
    }

    public static int getRemovedCount() {
        return removedCount;
    }

    public static void setForceAutoRefresh(boolean args) {
        forceAutoRefreshTopics = args;
    }

    public static void computeRemovedCount(List<Item> newItems) {
        // Returns early without touching removedCount or pendingItems when there is nothing to
        // compare.
        if (!hasAnySubscriptions() || pendingItems == null) {
            return;
        }

        int newCount = 0;
        if (newItems != null) {
            // Counts the new items whose id matches some pending id, ignoring case; for pending
            // A,B,C and new A,C,D, newCount is 2 and removedCount becomes 3 - 2 = 1.
            for (Item newItem : newItems) {
                for (Item pendingItem : pendingItems) {
                    if (pendingItem.getId().equalsIgnoreCase(newItem.getId())) {
                        newCount++;
                        break;
                    }
                }
            }
        }

        removedCount = pendingItems.size() - newCount;
        pendingItems = null;

        // Clearing both id sets and the dirty flag ends the cycle, so the next comparison needs
        // fresh ids and a new setPendingItems.
        clearSubscriptions();
    }

    public static String joinIds(HashSet<String> ids) {
        // Joins the ids with commas and no trailing comma, in HashSet iteration order; an empty
        // set gives "".
        StringBuilder builder = new StringBuilder("");
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            builder.append(it.next());
            if (it.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
