/*
 * Single topic header cell whose two dividers differ. The top divider is thick, in the thick
 * color, with no global padding. The bottom divider is 1 high, in the default color, and keeps
 * global padding.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;

public class SingleTopicHeadItem extends ItemCell {
    public SingleTopicHeadItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_module_single_topic_head;
    }


    @Override
    public int getTopDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }


    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    /**
     * Per-side color overrides are used instead of getDividerColor because the top and bottom
     * colors differ.
     */
    @Override
    public int getTopDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerColor() {
        return getDefaultDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        return 1;
    }

    @Override
    public boolean ignoreTopGlobalPadding() {
        return true;
    }

    @Override
    public boolean ignoreBottomGlobalPadding() {
        return false;
    }
}
