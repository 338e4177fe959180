package app.list.framework.cell.video;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

/**
 * A video of a grid list: one cell of a row, showing the cover and the like count.
 */
public class VideoItemDataHolder extends ItemCell {

    public VideoItemDataHolder(Item item) {
        super(item);
    }

    /**
     * The layout id of the cell, which the adapter's creator inflates.
     */
    @Override
    public int getViewType() {
        return R.layout.short_video_tab_item;
    }

    /**
     * One column of the grid.
     */
    @Override
    public int getItemSpanSize() {
        return 1;
    }
}
