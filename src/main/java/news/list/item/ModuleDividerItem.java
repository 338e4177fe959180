/*
 * Module divider cell whose bottom divider is always the thick default. Its top divider depends on
 * the item: a hidden module footer or a topic module divider item turns it on, with different
 * heights.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.topic.link.helper.ItemLinkHelper;

public class ModuleDividerItem extends ItemCell {

    public ModuleDividerItem(final Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    private boolean isFooterHidden() {
        return getItem() != null && getItem().getNewsModule() != null && getItem().getNewsModule().getFooterHide() == 1;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    /**
     * Order matters: with footerHide == 1 the height is 0 even for a topic module divider.
     * Otherwise a topic module divider uses ItemLinkHelper padding, and anything else falls back
     * to ItemCell.
     */
    @Override
    public int getTopDividerHeight() {
        if (isFooterHidden()) {
            return 0;
        }
        if (item != null && item.isTopicExpModuleItemDiv()) {
            return ItemLinkHelper.getItemPadding();
        }
        return super.getTopDividerHeight();
    }

    @Override
    public boolean hasTopDivider() {
        if (item != null && item.isTopicExpModuleItemDiv()) {
            return true;
        }

        // With neither condition the top divider is off; for example, a null item or a footerHide
        // of 0 gives false.
        return isFooterHidden();
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_module_div;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
