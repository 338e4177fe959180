package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

/**
 * Cell of the topic direct list: its own holder layout, with no bottom divider.
 */
public class ItemHolderData extends ItemCell {

    public ItemHolderData(Item data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return R.layout.direct_item_view_for_topic_holder_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
