/*
 * Grid element of a topic, rendered as a focus card with BaseFocusCell's padding and divider
 * rules.
 */
package app.list.cell.focus;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

/**专题Grid 元素*/
public class HotTopicFocusGridCell extends BaseFocusCell {
    public HotTopicFocusGridCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_hot_topic_focus_grid;
    }
}
