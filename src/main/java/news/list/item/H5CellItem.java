/*
 * Cell whose view type ViewTypeCache assigns per item under the H5Cell key. The item itself can
 * switch off the bottom divider.
 */
package news.list.item;

import com.tencent.news.model.pojo.Item;
import app.feed.holder.ViewTypeCache;
import app.list.cell.item.ItemCell;

public class H5CellItem extends ItemCell {

    public static final String H5_CELL_TYPE = "H5Cell";

    public H5CellItem(final Item item) {
        super(item);
    }

    /**
     * Only the value 1 hides the divider; a null item or any other value keeps the inherited
     * height.
     */
    private boolean isBottomDividerHidden(final Item item) {
        return item != null && 1 == item.hideBottomDivider;
    }

    @Override
    public int getBottomDividerHeight() {
        if (isBottomDividerHidden(this.item)) {
            return 0;
        }
        return super.getBottomDividerHeight();
    }

    @Override
    public int getViewType() {
        return ViewTypeCache.assignViewType(item, H5_CELL_TYPE);
    }
}
