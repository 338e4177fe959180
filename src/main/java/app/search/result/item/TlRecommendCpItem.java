/*
 * Wraps a news Item in the news_list_item_tl_recommend_cp layout and always turns the bottom
 * divider on.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TlRecommendCpItem extends ItemCell {

    public TlRecommendCpItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_tl_recommend_cp;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }
}
