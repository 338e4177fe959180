/*
 * Cell that wraps one Item in the tag coupon grid; its view type is the coupon cell layout, and it
 * shows no bottom divider.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TagCouponCell extends ItemCell {

    public TagCouponCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_tag_coupon_cell;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
