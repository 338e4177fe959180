/*
 * Multi-button cell that turns off the top divider and forces a bottom divider. Heights and colors
 * come from ItemCell.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class MultiButtonsItem extends ItemCell {

    public MultiButtonsItem(final Item item) {
        super(item);
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_multi_buttons_layout;
    }


}
