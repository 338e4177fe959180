/*
 * Persists a per-user map of album cache items as one JSON string in a private SharedPreferences
 * file, keyed by the current user id plus a fixed suffix. Loading and saving both check for a user
 * id first: without one, loading returns an empty map and saving writes nothing and returns false.
 * The shared full Gson instance writes the map, and a TypeToken reads it back so the generic value
 * type is kept.
 */
package app.guest.focus.favor.album.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Album cache store.
 */
public class AlbumCacheStore {

    public static String storageName = "favor_cache_3100";

    public static SharedPreferences prefs;

    public static String KEY_SUFFIX = "favor_cache";

    /**
     * No user id gives null; for example, user id "42" gives "42_favor_cache".
     */
    public static String getStorageKey() {
        if (StringUtils.isEmpty(getCurrentUserId())) {
            return null;
        }

        return getCurrentUserId() + "_" + KEY_SUFFIX;
    }

    public static Map<String, AlbumCacheItem> loadCache() {
        if (!isLoggedIn()) {
            return new HashMap<>();
        }
        String cacheStr = getPrefs().getString(getStorageKey(), "");
        if (StringUtils.isEmpty(cacheStr)) {
            return new HashMap<>();
        }
        return GsonProvider.getFullGson().fromJson(cacheStr, new TypeToken<Map<String, AlbumCacheItem>>() {

        }.getType());
    }

    /**
     * Keeps the SharedPreferences handle in prefs on first use, and later editors come from that
     * handle.
     */
    public static SharedPreferences.Editor getEditor() {
        if (prefs == null) {
            prefs = getPrefs();
        }
        return prefs.edit();
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(storageName, Context.MODE_PRIVATE);
    }


    public static String getCurrentUserId() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        return userInfo.getUserId();
    }

    public static boolean isLoggedIn() {
        return !StringUtils.isEmpty(getCurrentUserId());
    }

    public static boolean saveCache(Map<String, AlbumCacheItem> cache) {
        if (!isLoggedIn()) return false;

        String key = getStorageKey();
        // An empty cache is stored as an empty string, which loadCache turns back into an empty
        // map without parsing.
        String value = !CollectionUtils2.isEmpty(cache) ? GsonProvider.getFullGson().toJson(cache) : "";
        // apply() writes in the background, so true means the write was queued, not that it
        // reached disk.
        getEditor().putString(key, value).apply();
        return true;
    }
}
