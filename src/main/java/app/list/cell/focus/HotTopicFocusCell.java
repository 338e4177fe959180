/*
 * Focus card for a hot topic, shown with its own layout and the thick bottom divider from
 * BaseFocusCell.
 */
package app.list.cell.focus;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

/**热点专题*/
public class HotTopicFocusCell extends  BaseFocusCell {
    public HotTopicFocusCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_hot_topic_focus;
    }
}
