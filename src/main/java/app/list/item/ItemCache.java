/*
 * Process-wide static store that maps ids to Items and to boolean flags; both maps are public, and
 * clear() empties them together.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

import java.util.HashMap;
import java.util.Map;

import app.netutil.StringUtils;

public class ItemCache {
    public static Map<String, Item> itemMap = new HashMap<>();
    public static Map<String, Boolean> flagMap = new HashMap<>();

    public static void clear() {
        itemMap.clear();
        flagMap.clear();
    }

    /**
     * Only itemMap is checked, so a cache holding flags but no items still counts as empty.
     */
    public static boolean isEmpty() {
        return itemMap.isEmpty();
    }

    /**
     * An absent id reads as false, so a flag set to false cannot be told apart from one never set.
     */
    public static boolean getFlag(String id) {
        Boolean flag = flagMap.get(id);
        return flag != null && flag.booleanValue();
    }

    public static void putFlag(String id, boolean flag) {
        // Empty ids are dropped, so a flag stored under one reads back false.
        if (!StringUtils.isEmpty(id)) {
            flagMap.put(id, flag);
        }
    }

    public static void putItem(String id, Item item) {
        if (!StringUtils.isEmpty(id) && item != null) {
            itemMap.put(id, item);
        }
    }

    public static Item getItem(String id) {
        return itemMap.get(id);
    }
}
