/*
 * Module header cell with a thick top divider above every position except the first. It has a thin
 * bottom divider only for topic module head items, and both dividers use the default thick color.
 */
package news.list.item;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.util.MobileUtil;

public class ModuleHeadItem extends ItemCell {

    /**
     * Computed once when the class loads, from the D1 dimension in pixels.
     */
    public static final int DIVIDER_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.D1);

    public ModuleHeadItem(final Item item) {
        super(item);
    }

    @Override
    public boolean hasTopDivider() {
        // The cell at position 0 gets no top divider; every later position gets one.
        return getPosition() != 0;
    }

    @Override
    public boolean hasBottomDivider() {
        return item != null && item.isTopicExpModuleItemHead();
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getViewType() {
        return com.tencent.news.R.layout.news_list_item_module_head;
    }

    @Override
    public int getBottomDividerHeight() {
        return DIVIDER_HEIGHT;
    }

    @Override
    public int getTopDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
