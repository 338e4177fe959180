/* Replacement for the image pipeline library's CacheEventListener: hears of disk cache writes and evictions. */
package com.tencent.fresco.cache.common;

import com.tencent.fresco.common.logging.FLog;

public class CacheEventListener {

    private static final String TAG = "DiskCacheEvents";

    public enum EvictionReason {
        CACHE_FULL,
        CACHE_MANAGER_TRIMMED
    }

    public void onWriteAttempt() {
        FLog.v(TAG, "write attempt");
    }

    public void onWriteException() {
        FLog.w(TAG, "write failed");
    }

    public void onEviction(EvictionReason reason, int itemCount, long itemSize) {
        FLog.v(TAG, "evicted %d entries, %d bytes (%s)", itemCount, itemSize, reason);
    }
}
