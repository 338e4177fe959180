package app.news.list.item;

import android.view.View;

/**
 * Holder of the tag coupon cell (view_tag_coupon_cell).
 */
public class TagCouponCellHolder extends SingleImageViewHolder {

    public TagCouponCellHolder(View itemView) {
        super(itemView);
    }
}
