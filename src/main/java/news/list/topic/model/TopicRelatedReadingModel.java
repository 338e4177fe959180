/*
 * Cell for a related-reading head item, drawn by RelatedReadingTitleCard, with no bottom divider.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TopicRelatedReadingModel extends ItemCell {

    public TopicRelatedReadingModel(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_related_reading_title;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
