/*
 * Holds one row of a topic list: the topic, its position counted from 1, and the channel and page
 * type passed on for reporting, and names the hot-topic row layout as its view type.
 */
package vellanor.list;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;

public class TopicCell extends CellDataHolder {

    public int index;
    public TopicItem topicItem;

    public String channelId;
    public String pageType;

    public TopicCell(int i, TopicItem topicItem, String channelId, String pageType) {
        this.index = i;//从1开始
        this.topicItem = topicItem;
        this.channelId = channelId;
        this.pageType = pageType;
    }

    @Override
    public int getViewType() {
        return R.layout.item_layout_multi_hot_topic_list;
    }

}
