/*
 * Horizontal-list variant of the hot topic focus card, sharing BaseFocusCell's padding and thick
 * divider behavior.
 */
package app.list.cell.focus;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

/**热点专题横向列表布局*/
public class HotTopicFocusHListCell extends BaseFocusCell {
    public HotTopicFocusHListCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_hot_topic_focus_h_list;
    }
}
