/*
 * Wraps an Item as an image cell for a user album tab, using view_user_tab_album_image and no
 * bottom divider.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class UserAlbumImageItem extends ItemCell {

    public UserAlbumImageItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.view_user_tab_album_image;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
