/*
 * Cell model that wraps an item for the vote-content layout, using that layout id as its view type
 * and a span size of 2.
 */
package app.news.list.item;

import app.list.cell.item.ItemCell;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class VoteContentModel extends ItemCell {

    public VoteContentModel(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.layout_vote_content;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
