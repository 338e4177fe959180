/*
 * Cell that shows its item with the newer three-icon-with-text layout; the layout id doubles as
 * view type.
 */
package news.list.cell.type;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class IconTextThreeNewCell extends IndexedCell {
    public IconTextThreeNewCell(Item item, int index) {
        super(item, index);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_cell_for_icon_with_text_three_new;
    }
}
