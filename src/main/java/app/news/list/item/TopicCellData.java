/*
 * Cell data for one topic in a follow list. It keeps the list item and takes the item's first tag
 * as its TopicItem. Report params and the unique id come from that topic when it is present and
 * from ItemCell otherwise. The cell reports type TOPIC, uses the circle-cell layout and draws no
 * dividers.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.logic.CellType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import app.list.cell.item.ItemCell;
import app.util.CollectionUtils2;

import java.util.Map;

public class TopicCellData extends ItemCell {

    public Item item2;
    public TopicItem topicItem;
    public boolean isFocusable;

    public TopicCellData(final Item item, boolean focusable) {
        // ItemCell's no-argument constructor is used, so the item is kept in item2 and getItem is
        // overridden to return it. The item must be non-null, because its tags are read directly.
        item2 = item;
        // Only the first tag is used; topicItem can be null, and getTopicItem returns it
        // unchecked, so callers must test it.
        topicItem = CollectionUtils2.get(item.getTags(), 0);
        isFocusable = focusable;
    }

    @Override
    public Map<String, Object> getAutoReportParams() {
        return topicItem == null ? super.getAutoReportParams() : topicItem.getAutoReportData();
    }

    @Override
    public long getItemUniqueId() {
        if (topicItem != null) {
            // The id is the hash of the exposure key, so two topics with equal keys get the same
            // id.
            return topicItem.getExposureKey().hashCode();
        }
        return super.getItemUniqueId();
    }

    @Override
    public CellType getListItemType() {
        return CellType.TOPIC;
    }

    @Override
    public Item getItem() {
        return item2;
    }

    public String getTpid() {
        // Gives an empty string rather than null when there is no topic.
        return topicItem != null ? topicItem.getTpid() : "";
    }

    public TopicItem getTopicItem() {
        return topicItem;
    }

    public boolean isFocusable() {
        return isFocusable;
    }

    @Override
    public int getViewType() {
        return R.layout.view_my_focus_topic_circle_cell;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
