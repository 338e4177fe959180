/*
 * Marks news items as read with boolean flags in "sp_news_had_read". In the same file it maps URLs
 * to item ids under an "itemid_" prefix. The preferences handle is opened once and shared across
 * threads through the volatile field. isRead, markRead and the remove methods use the keys they
 * are given as is, while isItemRead and markItemRead build the id+a_ver key themselves.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.news.model.pojo.Item;

import app.common.utils.CommonUtils2;
import app.cache.item.TempDataStore;

import java.util.List;

/**
 * 新闻标记已读sharepreference存储
 */
public class NewsReadSp {
    public static volatile SharedPreferences prefs;


    public static SharedPreferences getPrefs() {
        // Double-checked locking: the volatile field makes the handle assigned inside the lock
        // visible to threads that skip the lock.
        if (prefs == null) {
            synchronized (NewsReadSp.class) {
                if (prefs == null) {
                    prefs = CommonUtils2.getApplication().getSharedPreferences("sp_news_had_read",
                                                                               Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static boolean isRead(String itemId) {
        return getPrefs().getBoolean(itemId, false);
    }


    public static void markRead(String itemId) {
        Editor editor = getPrefs().edit();
        editor.putBoolean(itemId, true);
        editor.apply();
        // Besides the flag, a timestamp for the id is recorded in TempDataStore.
        TempDataStore.getInstance().putTimestamp(1, itemId);
    }

    public static boolean isItemRead(Item item) {
        if (item == null) {
            return false;
        }
        String itemId = item.getId() + item.getA_ver();
        return isRead(itemId);
    }

    public static void removeRead(String itemId) {
        Editor editor = getPrefs().edit();
        editor.remove(itemId);
        editor.apply();
    }

    public static void removeReadList(List<String> itemIds) {
        if (itemIds != null && itemIds.size() > 0) {
            // All removals share one editor and one apply; null or empty input writes nothing.
            Editor editor = getPrefs().edit();
            for (String item : itemIds) {
                editor.remove(item);
            }
            editor.apply();
        }
    }

    public static void removeReadArray(String[] itemIds) {
        if (itemIds != null && itemIds.length > 0) {
            Editor editor = getPrefs().edit();
            for (String item : itemIds) {
                editor.remove(item);
            }
            editor.apply();
        }
    }

    public static void clearRead() {
        Editor editor = getPrefs().edit();
        // Also removes the itemid_ URL mappings, since they live in the same file.
        editor.clear();
        editor.apply();
    }

    public static void putItemId(String url, String itemId) {
        getPrefs().edit().putString("itemid_" + url, itemId).apply();
    }

    public static String getItemId(String url) {
        // An unknown URL yields the string "0".
        return getPrefs().getString("itemid_" + url, "0");
    }


    public static void markItemRead(Item item) {
        if (item != null) {
            markRead(item.getId() + item.getA_ver());
        }
    }
}
