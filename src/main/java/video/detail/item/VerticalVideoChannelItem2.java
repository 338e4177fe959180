/*
 * List cell for the vertical video channel that picks a topic placeholder layout or the normal
 * one, with a thick divider, no bottom divider height and no global padding.
 */
package video.detail.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class VerticalVideoChannelItem2 extends ItemCell {
    public VerticalVideoChannelItem2(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        // The null check lets a cell without an item fall through to the default layout instead of
        // calling into it.
        if (getItem() != null && getItem().isTopicModulePlaceholderItem()) {
            return R.layout.vertical_video_channel_item_4_topic;
        }
        return R.layout.vertical_video_channel_item;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        // Zero height hides the bottom divider even though a divider color is supplied.
        return 0;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
