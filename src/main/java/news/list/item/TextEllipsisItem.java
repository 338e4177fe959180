/*
 * Cell for the text ellipsis layout with no bottom divider.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class TextEllipsisItem extends ItemCell {

    public TextEllipsisItem(Item item) {
        // Sets the inherited field directly, so ItemCell's no-argument constructor runs.
        this.item = item;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_text_ellipse_layout;
    }
}
