/*
 * List cell for a news Item; its view type is the detail bottom bar layout resource id.
 */
package app.newsdetail.aishow;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class AiShowBottomBarItem extends ItemCell {

    public AiShowBottomBarItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.layout_ishow_detail_bottom_bar_view;
    }
}
