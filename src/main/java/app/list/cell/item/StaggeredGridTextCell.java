/*
 * Staggered grid text cell that binds its own layout and takes a span of 1, not ItemCell's 2.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class StaggeredGridTextCell extends ItemCell {


    public StaggeredGridTextCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_staggered_grid_text;
    }

    @Override
    public int getItemSpanSize() {
        return 1;
    }
}
