/*
 * Cell for the special child list header layout, with top and bottom dividers both turned off and
 * all other behavior from ItemCell.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class SpecialChildListHeaderItem extends ItemCell {
    public SpecialChildListHeaderItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_special_child_list_header;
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
