/*
 * Callback types linking the album cache presenter to its refresh trigger and to the fetcher's
 * results.
 */
package app.album.cache;

import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import java.util.List;

public class AlbumCacheContract {

    public interface RefreshCallback {
        void onRefresh();
    }

    public interface DataCallback {
        void onSuccess(List<AlbumCacheItem> items);

        void onError(String reason);
    }
}
