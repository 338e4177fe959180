package app.lib.core.cache.store;

import app.cache.item.NewsItemCacheManager;

/**
 * Flags a channel query carries (see NewsItemCacheManager).
 */
public class QueryFlags {

    public static boolean hasFlag(int flags, int flag) {
        return NewsItemCacheManager.isSameGroup(flags, flag);
    }
}
