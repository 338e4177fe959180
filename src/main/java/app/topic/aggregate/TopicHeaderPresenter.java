/*
 * Loads a topic's details for a list header and turns them into the Item the header shows.
 * loadChannelPage shows a loading state and asks TopicDetailsLoader for the tag. The loader
 * answers through onTopicLoaded or onTopicLoadFailed, and both lead to a header view call. The
 * other presenter methods are empty, and getListAdapter returns null.
 */
package app.topic.aggregate;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.topic.TopicItemModelConverter;

import album.detail.pager.AlbumDataHost;
import app.list.adapter.ChannelListAdapter;
import app.topic.aggregate.data.TopicDetailsLoader;
import rss.list.RssListContract;

public class TopicHeaderPresenter implements TopicDetailsLoader.TopicInfoCallback, RssListContract.Presenter {

    public RssListContract.HeaderView view;
    public TopicDetailsLoader tagInfoLoader;
    public Item topicItem;
    public String channelId;

    public TopicHeaderPresenter(RssListContract.HeaderView view, Item item, String channelId) {
        this.view = view;
        this.topicItem = item;
        this.channelId = channelId;
        // The loader gets this presenter as its callback, so results come back through the two
        // TopicInfoCallback methods.
        tagInfoLoader = new TopicDetailsLoader(this);
    }

    @Override
    public void onTopicLoaded(TopicItem topic) {
        // A null topic is shown the same way as a failed request.
        if (topic == null) {
            view.showHeaderError();
            return;
        }

        // Without an Item from the constructor, one is built from the topic and kept, so later
        // loads update that same object.
        if (topicItem == null) {
            topicItem = TopicItemModelConverter.topicItem2Item(topic);
            topicItem.setArticletype("201"); //固定字段
        }

        // Title, share fields, user info and card are copied from every loaded topic, overwriting
        // values already on a passed-in Item.
        topicItem.setTitle(topic.getTpname());
        topicItem.setPageType("second_timeline"); //固定字段

        topicItem.setShareImg(topic.getShareImg());
        topicItem.setUrl(topic.getShareUrl());
        topicItem.setShareContent(topic.getShareContent());
        topicItem.setShareTitle(topic.getShareTitle());

        topicItem.userInfo = topic.userInfo;
        topicItem.card = topic.card;

        topic.updateReportInfo(topicItem, channelId, "page_content"); //固定字段
        // The raw topic is attached to the Item before the header receives it.
        topicItem.topicItem = topic;
        view.showHeader(topicItem);
    }

    @Override
    public void onTopicLoadFailed(String errMsg) {
        view.showHeaderError();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void attachView(RssListContract.RefreshListView view) {

    }

    @Override
    public void setHeaderCallback(AlbumDataHost.DataCallback headerItem) {

    }

    @Override
    public void loadChannel(String channelItem, String direction) {

    }

    @Override
    public void loadChannelPage(String channel, String channelKey, String channelType) {
        // The channel argument is sent to the server as the tag id.
        view.showHeadLoading();
        tagInfoLoader.loadTagInfo(channel);
    }

    @Override
    public ChannelListAdapter getListAdapter() {
        return null;
    }
}
