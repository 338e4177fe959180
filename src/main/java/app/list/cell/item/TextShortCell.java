/*
 * Short text article cell that binds its own layout, keeps the parent's top-divider rule and turns
 * off the bottom divider.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class TextShortCell extends ItemCell {


    public TextShortCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_text_short;
    }

    /**
     * Delegates to the parent, so the top divider follows the inherited setting.
     */
    @Override
    public boolean hasTopDivider() {
        return super.hasTopDivider();
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
