/*
 * Cell for the hot event delivery layout. It forces a bottom divider, keeps the inherited bottom
 * height and honours global padding. TopicSeriesItem inherits all of this.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

public class HotEventDeliveryItem extends ItemCell{

    public HotEventDeliveryItem(final Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public int getBottomDividerHeight() {
        return super.getBottomDividerHeight();
    }

    @Override
    public int getViewType() {
        return R.layout.news_lite_item_hot_event_delivery;
    }


    @Override
    public boolean ignoreGlobalPadding() {
        return false;
    }
}
