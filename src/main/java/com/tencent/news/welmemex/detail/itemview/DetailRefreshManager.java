package com.tencent.news.welmemex.detail.itemview;

import app.album.cache2.AlbumCacheManager;

/**
 * Refreshes what the album detail shows from its caches when the page asks for a refresh.
 */
public class DetailRefreshManager {

    public static class SingletonHolder {
        public static DetailRefreshManager INSTANCE = new DetailRefreshManager();
    }

    public static DetailRefreshManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reloads the album cache (and with it the favourites) from the server.
     */
    public void refresh() {
        AlbumCacheManager.getInstance().refresh();
    }
}
