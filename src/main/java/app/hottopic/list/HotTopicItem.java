/*
 * Row data for one topic: its list position and the topic itself, shown with the hot topic row
 * layout, whose resource id serves as the view type.
 */
package app.hottopic.list;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;

public class HotTopicItem extends CellDataHolder {
    public int position;
    public TopicItem topicItem;

    public HotTopicItem(int position, TopicItem topicItem) {
        this.position = position;
        this.topicItem = topicItem;
    }

    @Override
    public int getViewType() {
        return R.layout.item_layout_hot_topic_list;
    }
}
