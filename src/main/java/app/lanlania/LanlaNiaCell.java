/*
 * List cell for a news Item that uses the direct-more cell layout as its view type and always asks
 * for a bottom divider.
 */
package app.lanlania;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class LanlaNiaCell extends ItemCell {

    public LanlaNiaCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_direct_more_cell;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }
}
