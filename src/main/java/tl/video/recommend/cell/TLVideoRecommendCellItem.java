/*
 * Wraps an Item as a list cell whose view type is the recommend cell layout, the same layout the
 * adapter returns.
 */
package tl.video.recommend.cell;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TLVideoRecommendCellItem extends ItemCell {

    public TLVideoRecommendCellItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_tl_video_recommend_cell;
    }
}
