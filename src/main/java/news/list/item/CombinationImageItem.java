/*
 * Cell using the combination image layout.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class CombinationImageItem extends ItemCell {

    public CombinationImageItem(Item item) {
        // Assigns the inherited item field directly, so ItemCell's no-argument constructor runs
        // instead of ItemCell(Item).
        this.item = item;
    }

    @Override
    public int getViewType() {
        return R.layout.combination_image_layout;
    }
}
