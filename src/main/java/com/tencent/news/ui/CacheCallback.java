package com.tencent.news.ui;

import com.tencent.news.cache.item.AbsNewsCache;

import java.util.List;

public class CacheCallback extends AbsNewsCache.CacheListener {
    public final MainHomeMgr mainHomeMgr;

    /**
     * CacheListener is an inner class of AbsNewsCache, so construction needs the cache as its
     * enclosing instance.
     */
    public CacheCallback(MainHomeMgr mainHomeMgr, AbsNewsCache cache) {
        cache.super();

        this.mainHomeMgr = mainHomeMgr;
    }

    @Override
    public void saveList(String channelId, List list) {
        // Saving a channel list triggers image preloading for it.
        MainHomeMgr.preloadImages(channelId, list);
    }
}
