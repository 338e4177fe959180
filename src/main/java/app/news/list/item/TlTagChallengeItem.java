/*
 * List cell wrapping an Item; its view type is the tag-challenge layout id and it draws no bottom
 * divider.
 */
package app.news.list.item;

import app.list.cell.item.ItemCell;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class TlTagChallengeItem extends ItemCell {
    public TlTagChallengeItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_tl_tag_challenge;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
