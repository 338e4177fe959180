/* Replacement for the image pipeline library's ImageCacheStatsTracker: hears of cache hits and misses. */
package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.cache.common.CacheKey;

public interface ImageCacheStatsTracker {

    void onDiskCacheHit(CacheKey key);

    void onDiskCacheMiss(CacheKey key);
}
