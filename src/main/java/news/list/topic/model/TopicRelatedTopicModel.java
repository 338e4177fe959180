/*
 * Cell that TopicItemFactory makes for related-reading divider items, drawn by TopicItem2, with a
 * thick divider and no global padding.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;
import app.topic.link.helper.ItemLinkHelper;

public class TopicRelatedTopicModel extends ItemCell {

    public TopicRelatedTopicModel(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        // This layout id makes the creator build a TopicItem2 configured with the section title.
        return R.layout.news_list_item_extra_related_topic;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        return ItemLinkHelper.getItemSpacing();
    }
    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
