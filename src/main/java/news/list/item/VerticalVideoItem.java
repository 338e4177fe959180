/*
 * Vertical video cell with its own layout. Its getChannel override only delegates to ItemCell and
 * adds nothing.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class VerticalVideoItem extends ItemCell {
    public VerticalVideoItem(Item item) {
        super(item);
    }

    @Override
    public String getChannel() {
        return super.getChannel();
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_vertical_video;
    }
}
