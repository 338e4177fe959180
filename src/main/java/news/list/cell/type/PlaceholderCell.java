/*
 * Cell that shows its item as the empty layout and keeps whatever divider rules the parent class
 * defines.
 */
package news.list.cell.type;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class PlaceholderCell extends IndexedCell {
    public PlaceholderCell(Item item, int index) {
        super(item, index);
    }

    @Override
    public int getViewType() {
        return R.layout.empty_view;
    }
}
