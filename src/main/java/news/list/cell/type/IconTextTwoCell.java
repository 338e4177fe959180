/*
 * Cell that shows its item with the two-icon-with-text layout; the layout id doubles as view type.
 */
package news.list.cell.type;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class IconTextTwoCell extends IndexedCell {
    public IconTextTwoCell(Item item, int index) {
        super(item, index);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_cell_for_icon_with_text_two;
    }

}
