/*
 * Article cell bound to the multi-image layout, inheriting every other setting from ItemCell.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class MultiImageCell extends ItemCell {

    public MultiImageCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_multiimage;
    }
}
