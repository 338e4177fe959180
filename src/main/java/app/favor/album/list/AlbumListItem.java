/*
 * Wraps an album cache entry as a list cell whose view type is its layout resource id.
 */
package app.favor.album.list;

import com.tencent.news.R;
import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.list.cell.CellDataHolder;

public class AlbumListItem extends CellDataHolder {
    /**
     * Null for cells built with the no-arg constructor; binding then leaves the views unchanged.
     */
    public AlbumCacheItem cacheItem;

    public AlbumListItem() {

    }

    public AlbumCacheItem getCacheItem() {
        return cacheItem;
    }

    public AlbumListItem(AlbumCacheItem item) {
        cacheItem = item;
    }

    @Override
    public int getViewType() {
        return R.layout.albume_list_item_layout;
    }
}
