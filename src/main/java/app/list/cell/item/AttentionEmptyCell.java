/*
 * Cell shown when the followed list is empty, binding its own layout and forcing a bottom divider.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

/**
 * 我的关注为空提示 cell
 */

public class AttentionEmptyCell extends ItemCell {

    public AttentionEmptyCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_attention_empty;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }
}
