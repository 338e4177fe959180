/*
 * Process-wide record of expanded items, kept in static sets keyed by item id. Items with an empty
 * id are never stored and always read as collapsed.
 */
package app.comment.state;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import java.util.HashSet;
import java.util.Set;

public class CommentExpandRegistry {
    /**
     * Only this set is touched by setExpanded and isExpanded; the pending and hidden sets change
     * here only through clearAll.
     */
    public static final Set<String> sExpandedIds = new HashSet<>();
    public static final Set<String> sPendingIds = new HashSet<>();
    public static final Set<String> sHiddenIds = new HashSet<>();

    public static void setExpanded(Item item, boolean expanded) {
        String id = Item.safeGetId(item);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (expanded) {
            sExpandedIds.add(id);
        } else {
            sExpandedIds.remove(id);
        }
    }

    public static boolean isExpanded(Item item) {
        String id = Item.safeGetId(item);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return sExpandedIds.contains(id);
    }


    // 清理状态
    public static void clearAll() {
        sExpandedIds.clear();
        sHiddenIds.clear();
        sPendingIds.clear();
    }
}
