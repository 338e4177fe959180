/*
 * Wraps a news Item as a banner cell that uses the banner list layout and turns the bottom divider
 * off.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class BannerItem extends ItemCell {

    public BannerItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_news_list_item_banner;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
