/*
 * Cell for topic section title items, drawn by TopicSectionTitleView, with a thick divider set to
 * the shared item spacing.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;
import app.topic.link.helper.ItemLinkHelper;

public class TopicSectionNewsModel extends ItemCell {

    public TopicSectionNewsModel(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_topic_section_title_news;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    /**
     * Sets the divider on explicitly, so it shows regardless of the base default.
     */
    @Override
    public boolean hasBottomDivider() {
        return true;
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
