/*
 * Entry cell for the 24-hour layout; everything apart from the view type comes from ItemCell.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class TwentyFourHoursEntryItem extends ItemCell {
    public TwentyFourHoursEntryItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_24hours_entry;
    }
}
