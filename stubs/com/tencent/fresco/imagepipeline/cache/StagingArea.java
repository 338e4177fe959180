/* Replacement for the image pipeline library's StagingArea: keeps images being written to disk readable until the write ends. */
package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.PooledByteBuffer;

import java.util.HashMap;
import java.util.Map;

public class StagingArea {

    private final Map<CacheKey, EncodedImage> mMap = new HashMap<>();

    /** Keeps its own copy of the image. */
    public void put(CacheKey key, EncodedImage encodedImage) {
        EncodedImage old;
        synchronized (this) {
            old = mMap.put(key, EncodedImage.cloneOrNull(encodedImage));
        }
        EncodedImage.closeSafely(old);
    }

    /** A copy for the caller to close, or null. */
    public EncodedImage get(CacheKey key) {
        synchronized (this) {
            return EncodedImage.cloneOrNull(mMap.get(key));
        }
    }

    public void remove(CacheKey key) {
        EncodedImage old;
        synchronized (this) {
            old = mMap.remove(key);
        }
        EncodedImage.closeSafely(old);
    }

    /** Removes the key's image only if it holds the same bytes as the given one. */
    public boolean remove(CacheKey key, EncodedImage encodedImage) {
        EncodedImage old;
        synchronized (this) {
            old = mMap.get(key);
            if (old == null || encodedImage == null || !sameBytes(old, encodedImage)) {
                return false;
            }
            mMap.remove(key);
        }
        EncodedImage.closeSafely(old);
        return true;
    }

    public void clearAll() {
        Map<CacheKey, EncodedImage> old;
        synchronized (this) {
            old = new HashMap<>(mMap);
            mMap.clear();
        }
        for (EncodedImage image : old.values()) {
            EncodedImage.closeSafely(image);
        }
    }

    private static boolean sameBytes(EncodedImage a, EncodedImage b) {
        CloseableReference<PooledByteBuffer> refA = a.getByteBufferRef();
        CloseableReference<PooledByteBuffer> refB = b.getByteBufferRef();
        try {
            return refA != null && refB != null && refA.get() == refB.get();
        } finally {
            CloseableReference.closeSafely(refA);
            CloseableReference.closeSafely(refB);
        }
    }
}
