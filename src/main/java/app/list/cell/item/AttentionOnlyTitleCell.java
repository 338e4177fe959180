/*
 * Title-only cell for the followed list that binds its own layout and suppresses the bottom
 * divider.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

/**
 * 我的关注--仅标题
 *
 */
public class AttentionOnlyTitleCell extends ItemCell {

    public AttentionOnlyTitleCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_attention_only_title;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
