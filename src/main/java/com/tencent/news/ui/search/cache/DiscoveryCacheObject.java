package com.tencent.news.ui.search.cache;

import com.tencent.news.cache.JsonCache.JsonCacheObject;

/**
 * What the search discovery cache keeps, stored through JsonCacheObject.
 */
public class DiscoveryCacheObject extends JsonCacheObject {

    public static final long serialVersionUID = -4816330518207736310L;
}
