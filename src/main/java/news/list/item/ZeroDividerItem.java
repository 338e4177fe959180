/*
 * Divider cell with a caller-supplied view type. Both its dividers are on but 0 high, unlike
 * SizedDividerItem, whose bottom height is 1.
 */
package news.list.item;

import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class ZeroDividerItem extends ItemCell {

    /**
     * Set once in the constructor and returned by getViewType.
     */
    public final int viewType;

    public ZeroDividerItem(Item item, int viewType) {
        super(item);
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public int getTopDividerHeight() {
        return 0;
    }

    @Override
    public int getBottomDividerHeight() {
        return 0;
    }
}
