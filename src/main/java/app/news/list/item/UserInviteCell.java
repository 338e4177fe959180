/*
 * Data for one user row in a topic invite list, pairing a GuestInfo with the topic Item. Each
 * getter replaces a null field with a new empty object and keeps it, so neither getter returns
 * null. The row has its own layout and no bottom divider.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;

import app.list.cell.CellDataHolder;

public class UserInviteCell extends CellDataHolder {

    public Item item;
    public GuestInfo guestInfo;

    public UserInviteCell(GuestInfo guestInfo, Item item) {
        this.guestInfo = guestInfo;
        this.item = item;
    }

    public GuestInfo getGuestInfo() {
        if (guestInfo ==null){
            guestInfo = new GuestInfo();
        }
        return guestInfo;
    }

    public Item getItem() {
        if (item == null){
            item = new Item();
        }
        return item;
    }

    @Override
    public int getViewType() {
        return R.layout.view_album_user_invite_cell;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
