/*
 * Keeps an in-memory map of album cache items by topic id and hands it to FavorCacheManager as its
 * replacement cache after each successful full fetch. onRefresh starts the fetch, and the fetcher
 * reports back to this same object.
 */
package app.album.cache;

import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.album.cache.AlbumCacheContract.DataCallback;
import app.album.cache.AlbumCacheContract.RefreshCallback;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.netutil.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlbumCachePresenter implements RefreshCallback, DataCallback {

    public static final String TAG = "AlbumCachePresenter";

    public AlbumAllIdFetcher fetcher;
    public Map<String, AlbumCacheItem> cacheItems;

    public AlbumCachePresenter() {
        cacheItems = new ConcurrentHashMap<>();
        fetcher = new AlbumAllIdFetcher(this);
    }

    @Override
    public void onRefresh() {
        fetcher.fetch();
    }

    @Override
    public void onSuccess(List<AlbumCacheItem> items) {
        // Clearing first makes each result a full replacement, so ids absent from the new list
        // disappear. Items with a null or empty tpid are skipped, and a repeated tpid keeps the
        // last item.
        cacheItems.clear();
        for (AlbumCacheItem item : items) {
            if (item != null && !StringUtils.isEmpty(item.getTpid())) {
                cacheItems.put(item.getTpid(), item);
            }
        }
        FavorCacheManager.getInstance().replaceCache(cacheItems);
    }

    @Override
    public void onError(String reason) {

    }
}
