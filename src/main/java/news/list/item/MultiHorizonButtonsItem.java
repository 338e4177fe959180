/*
 * Horizontal multi-button cell with both dividers off. HotTopicItem checks for this type in the
 * cell just before it to set its inHotTopic flag.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class MultiHorizonButtonsItem extends ItemCell {
    public MultiHorizonButtonsItem(Item item) {
        super(item);
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_multi_horizon_buttons_layout;
    }


}
