/*
 * A list cell that wraps an item, uses the tag-header layout as its view type, and draws no bottom
 * divider.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TlTagHeaderItem extends ItemCell {

    public TlTagHeaderItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_tl_tag_header;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
