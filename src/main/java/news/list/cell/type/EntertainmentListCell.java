/*
 * Maps an item at a list index to the entertainment-list layout, whose resource id also serves as
 * the view type.
 */
package news.list.cell.type;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class EntertainmentListCell extends IndexedCell {
    public EntertainmentListCell(Item item, int index) {
        super(item, index);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_cell_for_entertrainment_list;
    }

}
