/*
 * A list cell for tag dynamic items that uses one fixed layout id as its view type and always
 * draws a bottom divider.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class TagDynamicItem extends ItemCell {
    public TagDynamicItem(Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_tl_tag_dynamic;
    }
}
