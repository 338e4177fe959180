/*
 * Recommendation card cell that binds its layout and takes a span of 1 instead of ItemCell's
 * default of 2.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class CpRecommendCardCell extends ItemCell {

    public CpRecommendCardCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.layout_cp_recommend_card;
    }

    @Override
    public int getItemSpanSize() {
        return 1;
    }
}
