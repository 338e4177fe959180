package com.tencent.news.ui;

import com.tencent.news.cache.item.AbsNewsCache;

import app.cache.item.CacheList;

import java.util.List;

public class CacheCallback<T> extends AbsNewsCache.CacheListener {
    public final MainHomeMgr mainHomeMgr;
    public final CacheList<T> cacheUnit;
    public String channelId;

    /**
     * CacheListener is an inner class of AbsNewsCache, so construction needs the cache as its
     * enclosing instance.
     */
    public CacheCallback(MainHomeMgr mainHomeMgr, AbsNewsCache cache) {
        cache.super();

        this.mainHomeMgr = mainHomeMgr;
        this.cacheUnit = cache;
    }

    public CacheCallback(AbsNewsCache cache) {
        this(null, cache);
    }

    @Override
    public void saveList(String channelId, List list) {
        this.channelId = channelId;
        onListCallback(cacheUnit, -1, 0, null, (List<T>) list);
    }

    /**
     * Told with the list the cache read once its initialisation is done. By default saving a
     * channel list triggers image preloading for it.
     */
    public void onListCallback(CacheList<T> cacheUnit, int queryType, int queryError, List<?> jumpItems, List<T> result) {
        MainHomeMgr.preloadImages(channelId, (List) result);
    }
}
