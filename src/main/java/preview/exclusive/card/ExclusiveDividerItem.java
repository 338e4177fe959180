/*
 * A standalone divider cell with its own layout, spanning two like ExclusiveItemBase.
 */
package preview.exclusive.card;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class ExclusiveDividerItem extends CellDataHolder {

    @Override
    public int getViewType() {
        return R.layout.exclusive_divider_view;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
