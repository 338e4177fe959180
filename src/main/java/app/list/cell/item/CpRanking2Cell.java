/*
 * Ranking cell with its own layout and a span size of 2, the same value ItemCell already returns.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class CpRanking2Cell extends ItemCell {

    public CpRanking2Cell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.layout_cp_ranking_2;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
