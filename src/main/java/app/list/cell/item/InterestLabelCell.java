/*
 * Cell for interest label recommendations, plus a static check that decides from an item's show
 * type whether it belongs here.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

/**兴趣标签推荐
 *
 */
public class InterestLabelCell extends ItemCell {

    public InterestLabelCell(Item item) {
        super(item);
    }

    /**
     * 是否兴趣标签推荐
     */
    public static boolean isInterestLabel(Item item) {
        // A null item yields false instead of throwing; otherwise only the show-type value 1002
        // matches.
        return item != null && item.picShowType == 1002;
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_interest_label;
    }
}
