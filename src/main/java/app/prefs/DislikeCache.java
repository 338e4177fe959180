/*
 * Keeps in memory, for the life of the process, up to the last 20 dislike keys for special items;
 * each key is the prefix plus "_" plus the item id. DislikeHandler adds to it and checks it.
 */
package app.prefs;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import java.util.LinkedList;
import java.util.List;

/**
 * 特殊类型不喜欢内存缓存
 */

public class DislikeCache {

    public static final List<String> dislikedKeys = new LinkedList<>();

    public static void clear() {
        dislikedKeys.clear();
    }


    public static boolean contains(String keyPrefix, Item item) {
        return dislikedKeys.contains(buildKey(keyPrefix, item));
    }

    public static void add(String keyPrefix, Item item) {
        String key = buildKey(keyPrefix, item);
        if (dislikedKeys.contains(key)) {
            return;
        }
        // Oldest first: with 20 keys held, the 21st add drops index 0.
        if (dislikedKeys.size() >= 20) {
            dislikedKeys.remove(0);
        }
        dislikedKeys.add(key);
    }

    public static String buildKey(String keyPrefix, Item item) {
        // Null items and items without an id all map to the same empty key.
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return "";
        }
        return keyPrefix + "_" + item.getId();
    }
}
