package app.news.base.resource.gif;

import app.fullscreen.PullRefreshPicManager;

/**
 * The pull-to-refresh pictures and GIFs of one source (begin bitmaps, update, succeed and fail
 * paths, day and night), as PullRefreshPicManager keeps them.
 */
public class RefreshGifResource {

    public static PullRefreshPicManager getInstance(String fromSource) {
        return PullRefreshPicManager.getInstance(fromSource);
    }
}
