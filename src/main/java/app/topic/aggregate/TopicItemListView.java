/*
 * Presenter for a topic's news list that fetches pages through a TopicNewsListRequest and lets the
 * CpGuestListPresenter base handle results and failures. Both loading paths pass the base's itemId
 * and source along. resetLoader sets the page counter back to 0.
 */
package app.topic.aggregate;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;

import java.util.List;

import app.newsdetail.cp.CpGuestListPresenter;
import app.topic.aggregate.data.TopicNewsListRequest;
import rss.list.RssListContract;

public class TopicItemListView extends CpGuestListPresenter {
    public TopicNewsListRequest loader;

    public TopicItemListView(RssListContract.RefreshListView listView, Item item, boolean isGalleryList, String channelId) {
        super(listView, "", isGalleryList, channelId);
        // The request object gets this presenter as its callback, so loaded pages come back
        // through onDataLoaded and onRequestFailed.
        this.loader = new TopicNewsListRequest(this);
    }

    @Override
    public void loadChannelPage(String channelId, String url, String type) {
        this.loader.loadFirstPageData(this.itemId, channelId, url, type, this.source);
    }

    @Override
    public List<Item> getItems() {
        return super.getItems();
    }

    /**
     * The request advances its page index after each successful first-page load. Call this before
     * reloading from the top, or the next request asks for a later page.
     */
    public void resetLoader() {
        if (this.loader != null) {
            this.loader.resetPageIndex();
        }

    }

    @Override
    public void loadChannel(String channelId, String url) {
        this.loader.loadMore(this.itemId, channelId, url, this.source);
    }

    @Override
    public void onDataLoaded(HttpTagDispatch.HttpTag httpTag, List<Item> data, boolean hasMore) {
        super.onDataLoaded(httpTag, data, hasMore);
    }

    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag httpTag) {
        super.onRequestFailed(httpTag);
    }
}
