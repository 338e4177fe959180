package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class ItemHolderData extends ItemCell {
    public ItemHolderData(Item data) {
        super(data);
    }

    @Override
    public int getViewType() {
        // The layout id is the view type. Cells of this kind draw no bottom divider.
        return R.layout.direct_item_view_for_topic_holder_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
