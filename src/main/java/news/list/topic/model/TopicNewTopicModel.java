/*
 * Cell for an item with original data type 0, drawn by NewTopicItemView, with a thick divider and
 * no global padding.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;
import app.topic.link.helper.ItemLinkHelper;

public class TopicNewTopicModel extends ItemCell {

    public TopicNewTopicModel(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_new_topic;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        // The same shared item spacing as the other thick-divider topic cells.
        return ItemLinkHelper.getItemSpacing();
    }
    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
