package app.news.main.album.aggregate;

import com.tencent.news.model.pojo.Item;

import app.topic.aggregate.TopicHeaderPresenter;
import rss.list.RssListContract;

/**
 * Loads the album header's topic through the topic aggregate's header presenter.
 */
public class TopicHeaderLoader extends TopicHeaderPresenter {

    public TopicHeaderLoader(RssListContract.HeaderView view, Item item, String channelId) {
        super(view, item, channelId);
    }
}
