/*
 * A list cell for tag items that uses the draw layout when the item is a hobby-tag draw and the
 * coupon layout otherwise, with the layout id doubling as view type. It draws no bottom divider.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class TagDrawCouponItem extends ItemCell {

    public TagDrawCouponItem(Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        if (item.isHobbyTagDraw()) {
            return R.layout.news_list_item_tl_tag_draw;
        }
        return R.layout.news_list_item_tl_tag_coupon;
    }
}
