/*
 * Binds an item and its list index to the empty layout, and turns off both the top and bottom
 * dividers for that cell.
 */
package news.list.cell.type;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class EmptyDividerlessCell extends IndexedCell {
    public EmptyDividerlessCell(Item item, int index) {
        super(item, index);
    }

    @Override
    public int getViewType() {
        return R.layout.empty_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }
}
