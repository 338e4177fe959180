/*
 * Wraps a news Item in the single-image abstract layout, leaving every other cell setting to
 * ItemCell.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class SingleImageAbstractItem extends ItemCell {

    public SingleImageAbstractItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.search_item_singleimage_abstract;
    }


}
