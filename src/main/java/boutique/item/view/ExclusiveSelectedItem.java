/*
 * Wraps an Item as a list cell two spans wide that draws a bottom divider but no top one, and
 * exposes the item's news-module list for reading and for replacing single entries.
 */
package boutique.item.view;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import java.util.ArrayList;
import java.util.List;

import app.list.cell.item.ItemCell;
import app.util.CollectionUtils2;

public class ExclusiveSelectedItem extends ItemCell {

    public ExclusiveSelectedItem(Item data) {
        super(data);
    }

    /**
     * Writes into the news module's live list only when CollectionUtils2.isIndexValid accepts the
     * index.
     */
    public void replaceItem(Item news, int index) {
        if (CollectionUtils2.isIndexValid(getNewsList(), index)) {
            getNewsList().set(index, news);
        }
    }

    public List<Item> getNewsList() {
        // Returns the module's own list when present. Otherwise it returns a new empty list, so
        // writes to that list never reach the item.
        return getItem() != null && getItem().getNewsModule() != null ? getItem().getNewsModule().getNewslist() : new ArrayList<>();
    }

    @Override
    public int getItemSpanSize() {
        // Two spans, together with the layout ID used as the view type, set how the cell is placed
        // and inflated.
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.exclusive_selected_layout;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }
}
