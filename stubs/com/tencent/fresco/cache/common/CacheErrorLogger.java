/* Replacement for the image pipeline library's CacheErrorLogger: logs disk cache errors. */
package com.tencent.fresco.cache.common;

import com.tencent.fresco.common.logging.FLog;

public class CacheErrorLogger {

    public enum CacheErrorCategory {
        READ_FILE,
        EVICTION,
        DELETE_FILE
    }

    public void logError(CacheErrorCategory category, String tag, String message, Throwable throwable) {
        FLog.e(tag, throwable, "%s: %s", category, message);
    }
}
