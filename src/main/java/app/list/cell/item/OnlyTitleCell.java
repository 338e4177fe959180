/*
 * Title-only article cell that binds its own layout and suppresses the bottom divider.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class OnlyTitleCell extends ItemCell {

    public OnlyTitleCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_only_title;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
