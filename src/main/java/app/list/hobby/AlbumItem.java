/*
 * Describes an album cell with a span size of 1 and no bottom divider. Its view type is the
 * channel-detail album layout resource.
 */
package app.list.hobby;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class AlbumItem extends ItemCell {

    public AlbumItem(Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getItemSpanSize() {
        return 1;
    }

    @Override
    public int getViewType() {
        return R.layout.view_channel_detail_album;
    }

}
