/*
 * Loads an album's post list. First-page and next-page network requests go through TaskDispatcher
 * with this loader as the callback. loadItems merges the user's locally stored video, text-picture
 * and link posts with the published items. isLoadBlocked stores the album id that both the
 * requests and the local album filter use, so it has to run before them for either to carry the
 * album.
 */
package app.album.invite;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.LinkWeibo;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;

import androidx.annotation.NonNull;

import app.news.request.SubNewsApi;
import app.alvelia.cache.AlveLiaDataCache;
import app.thread.TaskDispatcher;
import app.list.item.GuestConverter;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import rss.list.RssItemsLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class WeiboAlbumLoader extends RssItemsLoader {
    public Item item;
    public String albumId;

    // Keeps only the local items that belong to the current album.
    private void filterByAlbumId() {
        // Does nothing without an album id or local items; null entries are kept, and only
        // non-null items from another album are removed.
        if (!StringUtils.isEmpty(this.albumId) && !CollectionUtils2.isEmpty(this.pubItems)) {
            Iterator<AlveLiaItem> it = this.pubItems.iterator();
            while (it.hasNext()) {
                AlveLiaItem next = it.next();
                if (next != null && !this.albumId.equals(next.albumId)) {
                    it.remove();
                }
            }
        }
    }


    public WeiboAlbumLoader(@NonNull RssItemsLoader.ViewCallback callback) {
        super(callback);
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public void processItems(List<Item> list) {
    }

    @Override
    public void requestFirstPage(String str, String str2, String str3, String str4, String str5) {
        // lastId is cleared so that the first page does not continue from an earlier paging
        // position.
        this.lastId = "";
        // The argument order differs from requestNextPage: here str5 goes first and str4 third,
        // while the next-page call swaps them.
        TaskDispatcher.submitRequest(SubNewsApi.getBsideTopicPostList(str5, this.albumId, str4, this.item, str3), this);
    }

    @Override
    public void requestNextPage(String str, String str2, String str3, String str4, String str5) {
        TaskDispatcher.submitRequest(SubNewsApi.getBsideTopicPostGetMore(str4, this.albumId, str5, this.item, str3), this);
    }

    @Override
    public boolean isLoadBlocked(String str, String str2, String str3) {
        // Stores the album id even when it blocks; a null or empty id blocks the load.
        this.albumId = str2;
        return TextUtils.isEmpty(str2);
    }


    @Override
    public List<Item> loadItems() {
        // Both lists are cleared so a reload does not duplicate posts; they receive the same local
        // posts, but only pubItems is later narrowed to the album.
        this.allItems.clear();
        this.pubItems.clear();
        List<VideoWeibo> videoWeibos = this.publishManager.getVideoWeibos(GuestConverter.getEncodedUin());
        List<TextPicWeibo> textPicWeibos = this.publishManager.getTextPicWeibos(GuestConverter.getEncodedUin());
        List<LinkWeibo> linkWeibos = this.publishManager.getLinkWeibos(GuestConverter.getEncodedUin());
        if (!CollectionUtils2.isEmpty((Collection) videoWeibos)) {
            this.allItems.addAll(videoWeibos);
            this.pubItems.addAll(videoWeibos);
        }
        if (!CollectionUtils2.isEmpty((Collection) textPicWeibos)) {
            this.allItems.addAll(textPicWeibos);
            this.pubItems.addAll(textPicWeibos);
        }
        if (!CollectionUtils2.isEmpty((Collection) linkWeibos)) {
            this.allItems.addAll(linkWeibos);
            this.pubItems.addAll(linkWeibos);
        }
        List<Item> publishedItems;
        // handleWeiboAlbum and the published-items read run while holding the cache singleton's
        // monitor, so they do not interleave with other code that locks the same object.
        synchronized (AlveLiaDataCache.getInstance()) {
            handleWeiboAlbum();
            publishedItems = this.publishManager.getPublishedItems(GuestConverter.getEncodedUin(), new String[0]);
            // A null result becomes an empty list, so setLastPublishItems and buildResult always
            // get a list.
            if (publishedItems == null) {
                publishedItems = new ArrayList<>();
            }
        }
        setLastPublishItems(publishedItems);
        // Filtering happens after the published items are fetched and touches only pubItems;
        // allItems still holds every local post.
        filterByAlbumId();
        return buildResult(publishedItems);
    }


}
