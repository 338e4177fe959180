/*
 * Wraps an Item as a list cell using the tlrecommendvideo list layout, asking for a top divider
 * but giving that divider zero height.
 */
package tl.video.recommend.cell;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TLVideoRecommendDividerItem extends ItemCell {

    public TLVideoRecommendDividerItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_tlrecommendvideo;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public int getTopDividerHeight() {
        return 0;
    }
}
