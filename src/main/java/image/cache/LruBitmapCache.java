/*
 * Bounds bitmap memory by summed byte size rather than entry count, using an access-ordered
 * LinkedHashMap whose iteration starts at the least recently used key. put only adds and never
 * evicts. trimTo, trimToDefault, evictAll and setLimit drop entries from the front until
 * currentSize fits. The map and the counters are guarded by the instance lock, and each eviction
 * is passed to the PutListener.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.common.utils.CommonUtils2;
import app.image.util.ImageUtils2;
import app.util.BossStat;

import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lru cache, add an interface.
 */
public class LruBitmapCache implements MemoryCache {
    /**
     * Access-ordered map backing the LRU cache.
     */
    public final LinkedHashMap<String, Bitmap> lruMap;

    /**
     * Called with the key on each hit in get2, through its onRemoved method.
     */
    public RemovalListener hitListener;

    /**
     * Receives each evicted key and bitmap through onPut, including entries dropped when the size
     * bookkeeping is reset.
     */
    public PutListener evictionListener;

    public int hitCount;

    public int missCount;

    public int putCount;

    public int evictionCount;

    public final int maxSize;

    /**
     * Running sum of ImageUtils2.getBitmapSize over the stored bitmaps. It is compared against
     * maxSize, so both are in the same unit.
     */
    public int currentSize;

    public LruBitmapCache(Context context) {
        // Takes its limit from ImageUtils2.getDefaultCacheSize, which must be positive or the
        // other constructor throws.
        this(ImageUtils2.getDefaultCacheSize(context));
    }

    public LruBitmapCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive.");
        }

        this.maxSize = maxSize;

        // The true argument selects access order, so get2 moves a hit to the end and eviction
        // takes the entry accessed longest ago.
        this.lruMap = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
    }

    @Override
    public final synchronized void clear() {
        evictAll();
    }

    @Override
    public final synchronized int size() {
        return currentSize;
    }

    @Override
    public Bitmap get2(String key) {
        // A null key returns null without counting a miss.
        if (key == null) {
            return null;
        }

        synchronized (this) {
            Bitmap mapValue = lruMap.get(key);
            if (mapValue != null) {
                hitCount++;
                if (hitListener != null) {
                    hitListener.onRemoved(key);
                }
                return mapValue;
            }
            missCount++;
        }

        return null;
    }

    @Override
    public boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        synchronized (this) {
            return lruMap.containsKey(key);
        }
    }

    public final void evictAll() {
        // A target of -1 is below any consistent size, so the loop runs until the map is empty.
        trimTo(-1);
    }

    @Override
    public void trimToDefault() {
        trimTo(this.maxSize);
    }

    @Override
    public void trimTo(int maxSize) {
        // The lock is taken once per eviction, so other threads can interleave between removals.
        // Listeners are called while the lock is held.
        while (true) {
            String key;
            Bitmap value;
            synchronized (this) {
                // Size bookkeeping is inconsistent: report it and reset the cache.
                if (currentSize < 0 || (lruMap.isEmpty() && currentSize != 0)) {
                    // Sums the real sizes of the remaining bitmaps for the report and hands each
                    // one to the eviction listener before everything is dropped.
                    long size = 0;
                    PropertiesSafeWrapper p = new PropertiesSafeWrapper();
                    p.setProperty("key_size", String.valueOf(currentSize));
                    Bitmap bitmap;
                    for (Map.Entry<String, Bitmap> entry : lruMap.entrySet()) {
                        bitmap = entry.getValue();
                        key = entry.getKey();
                        size += ImageUtils2.getBitmapSize(bitmap);
                        if (evictionListener != null) {
                            evictionListener.onPut(key, bitmap);
                        }
                    }
                    p.setProperty("key_map_size", String.valueOf(size));
                    Context context = CommonUtils2.getApplication();
                    BossStat.trackCustomEvent(context, "boss_image_cache_error", p);
                    // The reset path does not add to evictionCount.
                    currentSize = 0;
                    lruMap.clear();
                    break;
                }
                // Stops once the total fits or nothing is left to evict.
                if (currentSize <= maxSize || lruMap.isEmpty()) {
                    break;
                }

                // The first entry in access order is the least recently used one.
                Map.Entry<String, Bitmap> toEvict = lruMap.entrySet()
                        .iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                lruMap.remove(key);
                // Subtracts the same measure put added, e.g. evicting a 1 MB bitmap from a 3 MB
                // total leaves 2 MB.
                currentSize -= ImageUtils2.getBitmapSize(value);
                evictionCount++;

                if (evictionListener != null) {
                    evictionListener.onPut(key, value);
                }
            }
        }
    }

    /**
     * Cache image; an existing entry for the key is replaced.
     */
    @Override
    public void put(String key, Bitmap value) {
        // Null keys and values are ignored and not counted as puts.
        if (key == null || value == null) {
            return;
        }
        synchronized (this) {
            putCount++;
            // The new size is added before the replaced one is subtracted, so swapping a 1 MB
            // bitmap for a 3 MB one raises currentSize by 2 MB. No trimming happens here.
            currentSize += ImageUtils2.getBitmapSize(value);
            Bitmap previous = lruMap.put(key, value);
            if (previous != null) {
                currentSize -= ImageUtils2.getBitmapSize(previous);
            }
        }
    }

    @Override
    public synchronized void setPutListener(PutListener listener) {
        evictionListener = listener;
    }

    @Override
    public void setRemovalListener(RemovalListener listener) {
        synchronized (this) {
            hitListener = listener;
        }
    }

    /**
     * @return The maximum size of the cache.
     */
    @Override
    public final synchronized int getCount() {
        // Returns the byte limit, not the number of entries.
        return maxSize;
    }

    /**
     * @return The number of times get returned a value that was already present in the cache.
     */
    public final synchronized int getHitCount() {
        return hitCount;
    }

    /**
     * @return The number of times get returned null.
     */
    public final synchronized int getMissCount() {
        return missCount;
    }

    /**
     * @return The number of times put was called.
     */
    public final synchronized int getPutCount() {
        return putCount;
    }

    /**
     * @return The number of values that have been evicted.
     */
    public final synchronized int getEvictionCount() {
        return evictionCount;
    }

    @Override
    public void setLimit(int percentage) {
        // 60 or above empties the cache. 40 to 59 halves the current size, e.g. 10 MB becomes a 5
        // MB target. Below 40 nothing happens.
        if (percentage >= 60) {
            clear();
        } else if (percentage >= 40) {
            synchronized (this) {
                // currentSize is read under the lock, and trimTo re-enters the same monitor, which
                // Java allows.
                trimTo(currentSize / 2);
            }
        }

    }
}
