/*
 * Presenter for an album's post list that routes page loads through its own WeiboAlbumLoader,
 * which it builds with itself as the loader's callback. First-page and load-more calls add the
 * stored article id and tab id; results and failures go unchanged to the base list-view handling.
 */
package app.album.invite;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;

import app.topic.aggregate.TopicItemListView;
import rss.list.RssListContract;

import java.util.List;

public class WeiboPublishPresenter extends TopicItemListView {
    public WeiboAlbumLoader dataLoader = new WeiboAlbumLoader(this);
    /**
     * The album's article id and the tab id that the album's post list is requested with.
     */
    public String articleId;
    public String tabId;


    public WeiboPublishPresenter(RssListContract.RefreshListView refreshListView, Item item, boolean useAdapterCache, String articleId) {
        super(refreshListView, item, useAdapterCache, articleId);
        this.dataLoader.withFlags(true, useAdapterCache);
        this.dataLoader.setItem(item);
        this.articleId = articleId;
        // itemId is read after the super constructor has run, so the tab id is whatever the base
        // class set from the item.
        this.tabId = this.itemId;
    }

    @Override
    public void loadChannelPage(String uin, String chlid, String bsideId) {
        // The loader gets articleId, uin, chlid, bsideId and then tabId, in that order.
        this.dataLoader.loadFirstPageData(this.articleId, uin, chlid, bsideId, this.tabId);
    }

    @Override
    public List<Item> getItems() {
        return super.getItems();
    }

    @Override
    public void loadChannel(String uin, String chlid) {
        this.dataLoader.loadMore(this.articleId, uin, chlid, this.tabId);
    }

    @Override
    public void onDataLoaded(HttpTagDispatch.HttpTag cgiTag, List<Item> list, boolean hasMore) {
        super.onDataLoaded(cgiTag, list, hasMore);
    }

    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag cgiTag) {
        super.onRequestFailed(cgiTag);
    }
}
