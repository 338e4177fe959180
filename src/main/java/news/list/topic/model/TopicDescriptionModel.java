/*
 * Cell holding a description text, drawn by VoteDescriptionView, with a thick divider and no
 * global padding.
 */
package news.list.topic.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;
import app.topic.link.helper.ItemLinkHelper;

public class TopicDescriptionModel extends CellDataHolder {

    public String description;

    public TopicDescriptionModel(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_description_layout;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    /**
     * The gap below equals the shared item spacing from ItemLinkHelper.
     */
    @Override
    public int getBottomDividerHeight() {
        return ItemLinkHelper.getItemSpacing();
    }

}
