/*
 * Cell for a user's home-page publish entry that binds its own layout and suppresses the bottom
 * divider.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class UserHomePublishCell extends ItemCell {

    public UserHomePublishCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_user_home_publish;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
