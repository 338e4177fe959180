/* Replacement for the image pipeline library's CountingMemoryCache: a memory cache of reference-counted values bounded by size, dropping the least recently used. */
package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.common.memory.MemoryTrimType;
import com.tencent.fresco.common.memory.MemoryTrimmable;
import com.tencent.fresco.common.references.CloseableReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CountingMemoryCache<K, V> implements MemoryTrimmable {

    /** How much of the cache a memory signal clears, 0 to 1. */
    public interface CacheTrimStrategy {
        double getTrimRatio(MemoryTrimType trimType);
    }

    /** The memory a value holds. */
    public interface ValueDescriptor<V> {
        int getSizeInBytes(V value);
    }

    private final LinkedHashMap<K, CloseableReference<V>> mEntries = new LinkedHashMap<>(16, 0.75f, true);
    private final ValueDescriptor<V> mValueDescriptor;
    private final CacheTrimStrategy mCacheTrimStrategy;
    private final int mMaxSizeInBytes;
    private final int mMaxEntries;
    private long mSizeInBytes;

    public CountingMemoryCache(ValueDescriptor<V> valueDescriptor, CacheTrimStrategy cacheTrimStrategy,
                               int maxSizeInBytes, int maxEntries) {
        mValueDescriptor = valueDescriptor;
        mCacheTrimStrategy = cacheTrimStrategy;
        mMaxSizeInBytes = maxSizeInBytes;
        mMaxEntries = maxEntries;
    }

    /**
     * Keeps its own handle on the value and returns another for the caller to close; null when the
     * value is too large to keep.
     */
    public CloseableReference<V> cache(K key, CloseableReference<V> valueRef) {
        V value = valueRef.get();
        if (value == null) {
            return null;
        }
        int size = mValueDescriptor.getSizeInBytes(value);
        if (size > mMaxSizeInBytes / 2) {
            return null;
        }
        CloseableReference<V> own = valueRef.cloneOrNull();
        if (own == null) {
            return null;
        }
        List<CloseableReference<V>> toClose = new ArrayList<>();
        CloseableReference<V> result;
        synchronized (this) {
            CloseableReference<V> old = mEntries.put(key, own);
            if (old != null) {
                mSizeInBytes -= sizeOf(old);
                toClose.add(old);
            }
            mSizeInBytes += size;
            evict(mMaxSizeInBytes, mMaxEntries, toClose);
            result = own.cloneOrNull();
        }
        closeAll(toClose);
        return result;
    }

    /** A handle for the caller to close, or null. */
    public synchronized CloseableReference<V> get(K key) {
        CloseableReference<V> ref = mEntries.get(key);
        return ref != null ? ref.cloneOrNull() : null;
    }

    public void removeByCacheKey(K key) {
        CloseableReference<V> old;
        synchronized (this) {
            old = mEntries.remove(key);
            if (old != null) {
                mSizeInBytes -= sizeOf(old);
            }
        }
        CloseableReference.closeSafely(old);
    }

    /** Entries removed. */
    public int removeAll(Predicate<K> predicate) {
        List<CloseableReference<V>> toClose = new ArrayList<>();
        synchronized (this) {
            Iterator<Map.Entry<K, CloseableReference<V>>> it = mEntries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<K, CloseableReference<V>> entry = it.next();
                if (predicate.test(entry.getKey())) {
                    it.remove();
                    mSizeInBytes -= sizeOf(entry.getValue());
                    toClose.add(entry.getValue());
                }
            }
        }
        closeAll(toClose);
        return toClose.size();
    }

    public void clear() {
        List<CloseableReference<V>> toClose;
        synchronized (this) {
            toClose = new ArrayList<>(mEntries.values());
            mEntries.clear();
            mSizeInBytes = 0;
        }
        closeAll(toClose);
    }

    @Override
    public void trim(MemoryTrimType trimType) {
        double ratio = mCacheTrimStrategy != null ? mCacheTrimStrategy.getTrimRatio(trimType) : 0;
        if (ratio <= 0) {
            return;
        }
        List<CloseableReference<V>> toClose = new ArrayList<>();
        synchronized (this) {
            long targetSize = (long) (mSizeInBytes * (1 - ratio));
            int targetCount = (int) (mEntries.size() * (1 - ratio));
            evict(targetSize, targetCount, toClose);
        }
        closeAll(toClose);
    }

    private void evict(long maxSize, int maxCount, List<CloseableReference<V>> toClose) {
        Iterator<Map.Entry<K, CloseableReference<V>>> it = mEntries.entrySet().iterator();
        while ((mSizeInBytes > maxSize || mEntries.size() > maxCount) && it.hasNext()) {
            CloseableReference<V> ref = it.next().getValue();
            it.remove();
            mSizeInBytes -= sizeOf(ref);
            toClose.add(ref);
        }
    }

    private int sizeOf(CloseableReference<V> ref) {
        V value = ref.get();
        return value != null ? mValueDescriptor.getSizeInBytes(value) : 0;
    }

    private void closeAll(List<CloseableReference<V>> refs) {
        for (CloseableReference<V> ref : refs) {
            ref.close();
        }
    }
}
