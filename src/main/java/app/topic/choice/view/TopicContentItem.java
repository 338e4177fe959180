/*
 * Wraps one TopicItem as a list cell whose view type is the view_topic_content layout id, so the
 * layout id also serves as the type key.
 */
package app.topic.choice.view;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;

public class TopicContentItem extends CellDataHolder {

    public TopicItem item;

    public TopicContentItem(TopicItem item) {
        this.item = item;
    }

    public TopicItem getItem() {
        return item;
    }

    @Override
    public int getViewType() {
        return R.layout.view_topic_content;
    }
}
