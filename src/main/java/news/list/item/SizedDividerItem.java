/*
 * Divider cell whose view type the caller supplies. Both dividers are on, with a top height of 0
 * and a bottom height of 1.
 */
package news.list.item;

import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class SizedDividerItem extends ItemCell {

    /**
     * Fixed at construction and returned unchanged as the view type.
     */
    public final int viewType;

    public SizedDividerItem(Item item, int viewType) {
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
        return 1;
    }
}
