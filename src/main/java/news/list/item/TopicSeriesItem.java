/*
 * Topic series cell that reuses HotEventDeliveryItem's divider and padding rules with its own
 * layout.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class TopicSeriesItem extends HotEventDeliveryItem {
    public TopicSeriesItem(final Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_lite_item_topic_series;
    }
}
