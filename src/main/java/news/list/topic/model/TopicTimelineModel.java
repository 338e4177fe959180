/*
 * Holds a timeline item and its expanded flag for ChoiceTimelineItemView.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.CellDataHolder;

public class TopicTimelineModel extends CellDataHolder {

    public Item item;
    public boolean expanded;

    public TopicTimelineModel(Item item, boolean expanded) {
        this.item = item;
        // The flag is fixed when the cell is made. Showing the other state means building a new
        // cell.
        this.expanded = expanded;
    }

    public Item getItem() {
        return item;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getViewType() {
        return R.layout.choice_time_line_item_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
