/*
 * Wraps an Item as a video cell for a user album tab, using view_user_tab_album_video and no
 * bottom divider.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class UserAlbumVideoItem extends ItemCell {

    public UserAlbumVideoItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_user_tab_album_video;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
