/*
 * Satisfies MemoryCache while storing nothing: every lookup misses, size and count read zero, and
 * each mutator is empty. Callers can therefore switch caching off without null checks.
 */
package image.cache;

import android.graphics.Bitmap;

/**
 * Cache implementation that does nothing.
 */
public class NoOpBitmapCache implements MemoryCache {

    /**
     * The size argument is accepted and ignored.
     */
    public NoOpBitmapCache(int defaultMaxSize) {
    }

    @Override
    public void clear() {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Bitmap get2(String key) {
        // Always a miss, even for a key just put.
        return null;
    }

    @Override
    public boolean containsKey(String key) {
        return false;
    }

    @Override
    public void setPutListener(PutListener listener) {
    }

    @Override
    public void setRemovalListener(RemovalListener listener) {
    }

    @Override
    public void trimToDefault() {
    }

    @Override
    public void put(String id, Bitmap bitmap) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void setLimit(int percentage) {
    }

    @Override
    public void trimTo(int percentLeft) {
    }

}
