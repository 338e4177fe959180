/*
 * Cell for the special child list bottom layout, with top and bottom dividers both turned off and
 * all other behavior from ItemCell.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class SpecialChildListBottomItem extends ItemCell {
    public SpecialChildListBottomItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.special_child_list_bottom;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
