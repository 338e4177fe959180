/*
 * Keeps one shared, lazily created cache for add-focus category data, and supplies JsonCacheBase
 * with the file path and the object class.
 */
package app.focus.cache;

import com.tencent.news.ui.my.focusfans.focus.cache.AddFocusCacheObject;

import app.focus.cache.json.JsonCacheBase;
import app.storage.StoragePaths;

import java.io.File;

/**
 * 添加兴趣缓存
 */
public class AddFocusCache extends JsonCacheBase {

    public static AddFocusCache instance;

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized AddFocusCache getInstance() {
        if (instance == null) {
            instance = new AddFocusCache();
        }
        return instance;
    }

    @Override
    public String getCachePath() {
        return StoragePaths.userDataDir + "focus" + File.separator + "addfocus.json";
    }

    @Override
    public Class<?> getCacheClass() {
        return AddFocusCacheObject.class;
    }
}
