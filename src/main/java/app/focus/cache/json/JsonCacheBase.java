/*
 * Holds one JsonCacheObject in memory and mirrors it to a JSON file; subclasses give the file path
 * and the class to parse. The memory copy and the file are guarded by separate locks, so reading
 * the memory copy never waits on file I/O. setCache updates memory right away and schedules the
 * write on the IO pool. loadFromDisk reads and parses on the calling thread and, on success,
 * replaces the memory copy. clear drops both.
 */
package app.focus.cache.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.cache.JsonCache.JsonCacheObject;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;

import java.io.File;

/**
 * 提供了对JsonCacheObject缓存的基本功能
 */
public abstract class JsonCacheBase implements JsonCacheStore {

    public static final String TAG = "JsonCacheBase";

    public JsonCacheObject cache;

    /**
     * Zero-length arrays serve only as lock objects.
     */
    public final byte[] diskLock = new byte[0];

    public final byte[] memLock = new byte[0];

    public abstract String getCachePath();

    public abstract Class<?> getCacheClass();

    @Override
    public void clear() {
        synchronized (memLock) {
            cache = null;
        }

        synchronized (diskLock) {
            FileUtils2.delete(new File(getCachePath()), true);
        }
    }

    @Override
    public void setCache(JsonCacheObject cacheObject) {
        setMemCache(cacheObject);
        saveToDisk(cacheObject);
    }

    @Override
    public void setMemCache(JsonCacheObject cacheObject) {
        // Null is ignored, so only clear() can empty the memory copy.
        if (cacheObject == null) {
            return;
        }
        synchronized (memLock) {
            this.cache = cacheObject;
        }
    }

    @Override
    public void saveToDisk(final JsonCacheObject cacheObject) {
        if (cacheObject == null) {
            return;
        }

        // Both a path and a class are required before writing; without a class the file could not
        // be read back.
        if (TextUtils.isEmpty(getCachePath())) {
            return;
        }

        if (getCacheClass() == null) {
            return;
        }

        TaskDispatcher.runOnIoPool(new NamedTask("JsonCacheBase#updateToDiskAsync") {
            @Override
            public void run() {
                synchronized (diskLock) {
                    try {
                        // Gson serializes the object's fields. Any error is printed and the file
                        // is left untouched, and an empty result is not written.
                        String content = new Gson().toJson(cacheObject);
                        if (content != null && content.length() > 0) {
                            FileUtils2.writeString(getCachePath(), content, false);
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public JsonCacheObject getCache() {
        synchronized (memLock) {
            return cache;
        }
    }

    @Override
    public JsonCacheObject loadFromDisk() {
        if (TextUtils.isEmpty(getCachePath())) {
            return null;
        }

        JsonCacheObject c = null;

        synchronized (diskLock) {
            try {
                String content = FileUtils2.readString(getCachePath());
                if (!TextUtils.isEmpty(content)) {
                    // The parsed object must be a JsonCacheObject; a mismatch, an empty file or an
                    // error leaves c null.
                    Object parsedObj = new Gson().fromJson(content, getCacheClass());
                    if (parsedObj != null && parsedObj instanceof JsonCacheObject) {
                        c = (JsonCacheObject) parsedObj;
                    }
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        // A failed load passes null here, which is ignored, so the existing memory copy is kept.
        setMemCache(c);
        return c;
    }

    /**
     * Keeps the object in memory and writes it to the cache file.
     */
    public void save(JsonCacheObject cacheObject) {
        setCache(cacheObject);
    }

    public void saveCache(JsonCacheObject cacheObject) {
        // Same as save: both go through setCache.
        setCache(cacheObject);
    }
}
