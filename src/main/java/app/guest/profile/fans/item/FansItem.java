/*
 * Wraps one fan's GuestInfo and an unread flag as a list cell. Its view type is the fans item
 * layout, so FansViewHolderFactory builds a FansViewHolder for it. Most getters read through
 * getGuestInfo, which never returns null.
 */
package app.guest.profile.fans.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;

import app.list.cell.CellDataHolder;

public class FansItem extends CellDataHolder {
    public GuestInfo guestInfo;
    public boolean unread = false;

    public FansItem(GuestInfo guestInfo, boolean unread) {
        this.guestInfo = guestInfo;
        this.unread = unread;
    }

    public GuestInfo getGuestInfo() {
        // Creates an empty GuestInfo on first access when none was given, so the delegating
        // getters read that empty object's values instead of failing on null.
        if(guestInfo == null) {
            guestInfo = new GuestInfo();
        }
        return guestInfo;
    }

    public String getFocusId() {
        return getGuestInfo().getFocusId();
    }

    public boolean isMale() {
        // Reads the field directly: sex "1" counts as male, and a missing GuestInfo also counts as
        // male.
        return guestInfo != null ? "1".equals(guestInfo.getSex()) : true;
    }

    public String getCoralUid() {
        return getGuestInfo().getCoral_uid();
    }

    public String getUin3() {
        return getGuestInfo().getUin();
    }

    public String getNick2() {
        return getGuestInfo().getNick();
    }

    public String getSubTime2() {
        return getGuestInfo().getSubTime();
    }

    public boolean isUnread() {
        return unread;
    }

    @Override
    public int getViewType() {
        return R.layout.msg_fans_item_layout;
    }

    public String getHeadUrl() {
        return getGuestInfo().getHead_url();
    }

}
