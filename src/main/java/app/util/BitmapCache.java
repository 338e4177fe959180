/*
 * Keeps bitmaps under string keys behind soft references, so the garbage collector can reclaim a
 * bitmap while its entry stays in the map. Every method except getMap is synchronized on the
 * instance, and put trims the map once it grows past maxSize.
 */
package app.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    public HashMap<String, SoftReference<Bitmap>> cache;
    public int maxSize;

    public BitmapCache(int maxSize) {
        this.maxSize = maxSize;
        cache = new HashMap<String, SoftReference<Bitmap>>(maxSize);
    }

    /**
     * After inserting, if the map holds more than maxSize entries, this first drops every entry
     * whose bitmap was already reclaimed. If the map is still too big, it removes keys[0], the
     * first key of the snapshot, which follows HashMap iteration order rather than insertion age.
     */
    public synchronized void put(String key, Bitmap value) {
        cache.put(key, new SoftReference<Bitmap>(value));
        if (cache.size() > maxSize) {
            Object[] keys = cache.keySet().toArray();
            for (Object key1 : keys) {
                String cacheKey = (String) key1;
                SoftReference<Bitmap> ref = cache.get(cacheKey);
                if (ref.get() == null) {
                    cache.remove(cacheKey);
                }
            }
            if (cache.size() > maxSize) {
                if (keys.length > 0) {
                    cache.remove(keys[0]);
                }
            }
        }
    }

    public synchronized void remove(String key) {
        cache.remove(key);
    }

    public synchronized Bitmap get(String key) {
        Bitmap value = null;
        SoftReference<Bitmap> ref = cache.get(key);
        if (ref != null) {
            value = ref.get();
        }
        return value;
    }

    public synchronized boolean contains(String key) {
        return cache.containsKey(key) && cache.get(key).get() != null;
    }

    public synchronized void clear() {
        cache.clear();
        System.gc();
    }

    public Map getMap() {
        return this.cache;
    }
}
