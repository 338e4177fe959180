/*
 * Lazily creates one shared cache manager and supplies its JsonCacheBase parent with the discovery
 * cache file location and the class that file's JSON content maps to.
 */
package search.discovery;

import com.tencent.news.ui.search.cache.DiscoveryCacheObject;

import app.focus.cache.json.JsonCacheBase;
import app.storage.StoragePaths;

import java.io.File;

public class DiscoveryCacheManager extends JsonCacheBase {
    public static DiscoveryCacheManager sInstance;

    /**
     * Synchronized so that concurrent first calls cannot each build their own instance.
     */
    public synchronized static DiscoveryCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new DiscoveryCacheManager();
        }
        return sInstance;
    }

    @Override
    public String getCachePath() {
        // Joins userDataDir directly to "search", so userDataDir must already end with a
        // separator.
        return StoragePaths.userDataDir + "search" + File.separator + "discovery_cache.json";
    }

    @Override
    public Class<?> getCacheClass() {
        return DiscoveryCacheObject.class;
    }
}
