/*
 * List cell for the total-topic view with its bottom divider turned off. Its view type is the
 * layout resource id itself.
 */
package app.news.list.item;

import app.list.cell.item.ItemCell;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class TotalTopicCell extends ItemCell {
    public TotalTopicCell(Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.view_total_topic_cell;
    }
}
