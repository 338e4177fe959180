/*
 * Cell for report-style video items made by TopicItemFactory.createReportModel.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TopicVideoModel extends ItemCell {

    public TopicVideoModel(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        // This layout has no case in TopicViewHolderCreator, so the base factory builds it.
        return R.layout.topic_list_item_video_layout;
    }

    @Override
    public int getBottomDividerHeight() {
        // A height of zero together with no divider leaves no gap below the row.
        return 0;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
