package com.tencent.news.cache;

import java.io.Serializable;

/**
 * Types of the caches that keep objects as JSON files (JsonCacheBase).
 */
public final class JsonCache {

    private JsonCache() {
    }

    /**
     * Base of the objects such a cache keeps: Gson writes and reads the fields of the subclass.
     */
    public static class JsonCacheObject implements Serializable {
    }
}
