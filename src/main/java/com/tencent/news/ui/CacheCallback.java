package com.tencent.news.ui;

import com.tencent.news.cache.item.AbsNewsCache;

import app.cache.item.CacheList;

import java.util.List;

public class CacheCallback<T> extends AbsNewsCache.CacheListener {
    public final MainHomeMgr mainHomeMgr;

    /**
     * CacheListener is an inner class of AbsNewsCache, so construction needs the cache as its
     * enclosing instance.
     */
    public CacheCallback(MainHomeMgr mainHomeMgr, AbsNewsCache cache) {
        cache.super();

        this.mainHomeMgr = mainHomeMgr;
    }

    public CacheCallback(AbsNewsCache cache) {
        this(null, cache);
    }

    @Override
    public void saveList(String channelId, List list) {
        // Saving a channel list triggers image preloading for it.
        MainHomeMgr.preloadImages(channelId, list);
    }

    /**
     * The answer to a list query of the cache. The cache here answers through saveList, which
     * already preloads the list's images, so by default nothing more happens.
     */
    public void onListCallback(CacheList<T> cacheUnit, int queryType, int queryError, List<?> jumpItems, List<T> result) {
    }
}
