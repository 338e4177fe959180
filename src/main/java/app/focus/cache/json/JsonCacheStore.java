/*
 * Contract for caching one JsonCacheObject both in memory and on disk, with separate operations
 * for each level.
 */
package app.focus.cache.json;

import com.tencent.news.cache.JsonCache.JsonCacheObject;

/**
 * 支持缓存JsonCacheObject对象
 */
public interface JsonCacheStore {

    void clear();

    void setCache(JsonCacheObject cacheObject);

    void setMemCache(JsonCacheObject cacheObject);

    void saveToDisk(JsonCacheObject cacheObject);

    JsonCacheObject getCache();

    JsonCacheObject loadFromDisk();
}
