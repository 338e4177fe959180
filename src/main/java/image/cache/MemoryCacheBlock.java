/*
 * Ties a named LRU bitmap cache to a BitmapPool2 of the same name, and makes every call a no-op or
 * null when the parts are absent. The pool exists only when both cacheSize and poolSize are
 * positive. The block registers as the cache's put and removal listener, so each put offers the
 * bitmap to the pool and each removal bumps that key's reference count.
 */
package image.cache;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

public class MemoryCacheBlock implements MemoryCache.RemovalListener, MemoryCache.PutListener {
    public String name;
    public int cacheSize;
    public int poolSize;
    public int trimSize;
    public int poolTrimSize;
    public MemoryCache memoryCache;
    public BitmapPool2 bitmapPool;

    /**
     * Trim targets are half the configured sizes: a pool size of 8 leaves 4 pooled bitmaps after
     * trimMemory. setCache precedes the listener registration because putToPool consults the
     * cache.
     */
    public MemoryCacheBlock(String name, int cacheSize, int poolSize) {
        this.name = name;
        this.cacheSize = cacheSize;
        this.trimSize = cacheSize / 2;
        this.poolSize = poolSize;
        this.poolTrimSize = poolSize / 2;
        if(this.cacheSize > 0) {
            memoryCache = new LruBitmapCache(this.cacheSize);
            if(this.poolSize > 0) {
                bitmapPool = new BitmapPool2(name,this.poolSize);
                bitmapPool.setCache(memoryCache);
                memoryCache.setPutListener(this);
                memoryCache.setRemovalListener(this);
                bitmapPool.initPool();
            }
        }

        logStats();
    }

    private void logStats() {
        Application context = CommonUtils2.getApplication();
        AppLog.error(name + " init");
        AppLog.debug(name + " MemoryCacheBlock, memClass:" + DeviceConfig.getMemoryClass2());
        AppLog.debug(name + " MemoryCacheBlock, CacheSize:" + Formatter.formatFileSize(context, cacheSize));
        AppLog.debug(name + " MemoryCacheBlock, TrimToSize:" + Formatter.formatFileSize(context, trimSize));
        AppLog.debug(name + " MemoryCacheBlock, ReusePoolSiz:" + poolSize);
        AppLog.debug(name + " MemoryCacheBlock, ReusePoolTrimSize:" + Formatter.formatFileSize(context, poolSize));
    }

    public Bitmap obtainBitmap(BitmapFactory.Options options) {
        if(bitmapPool != null)
        {
            return bitmapPool.obtainBitmap(options);
        }
        return null;
    }

    public void putBitmap(String key,Bitmap bitmap) {
        if(memoryCache != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String key) {
        if(memoryCache != null)
        {
            return memoryCache.get2(key);
        }
        else {
            return null;
        }
    }

    /**
     * Empties the cache and removes every pooled bitmap.
     */
    public void clearAll() {
        if(memoryCache != null) {
            memoryCache.clear();
        }

        if(bitmapPool != null) {
            bitmapPool.trimPool();
        }
    }

    public void trimMemory() {
        if(memoryCache != null) {
            memoryCache.trimTo(trimSize);
        }
        if(bitmapPool != null) {
            bitmapPool.trimToSize(poolTrimSize);
        }
    }

    @Override
    public void onRemoved(String key) {
        // A removal from the cache is recorded as a retain of that key in the pool's reference
        // counts.
        retainBitmap(key);
    }

    public void recycleBitmap(String key, Bitmap value) {
        if(bitmapPool != null)
        {
            bitmapPool.recycleBitmap(key, value);
            if(DeviceConfig.isDebugMode()) {
                Log2.d2("ImageCache", "recycle image cache key: " + key + " obj: " + (value == null ? "" : value.hashCode()));
            }
        }
    }

    public void retainBitmap(String key)
    {
        if(bitmapPool != null)
        {
            bitmapPool.retainBitmap(key);
            if(DeviceConfig.isDebugMode()) {
                Log2.d2("ImageCache", "retain image cache key: " + key);
            }
        }
    }

    @Override
    public void onPut(String key, Bitmap bitmap) {
        // The pool takes the bitmap only if no reference count exists for the key.
        if(bitmapPool != null)
        {
            bitmapPool.recycleIfUnused(key, bitmap);
        }
    }

    public boolean containsKey(String localKey) {
        if(memoryCache != null)
        {
            return memoryCache.containsKey(localKey);
        }
        return false;
    }

    public void flushCache() {
        if(memoryCache != null)
        {
            memoryCache.trimToDefault();
        }
    }

    /**
     * The argument is the target pool size, not an index: with 3 bitmaps pooled, expandPool(10)
     * creates 7 at the saved size.
     */
    public void expandPool(int index) {
        if(bitmapPool != null)
        {
            bitmapPool.expandCapacity(index);
        }
    }
}
