/*
 * An ItemCell around one Item whose view type is the tag-draw cell layout id and which draws no
 * bottom divider.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class TagDrawCell extends ItemCell {

    public TagDrawCell(final Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.view_tag_draw_cell;
    }
}
