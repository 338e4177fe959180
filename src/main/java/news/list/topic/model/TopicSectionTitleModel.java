/*
 * Cell wrapping an item that is drawn by ChoiceSectionTitleView, with no bottom divider.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TopicSectionTitleModel extends ItemCell {

    public TopicSectionTitleModel(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_topic_section_title;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
