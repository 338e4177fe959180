/*
 * Channel recommendation cell that binds its own layout and turns off the bottom divider.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class HobbyChannelRecommendCell extends ItemCell {

    public HobbyChannelRecommendCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.layout_hobby_channel_recommend;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
