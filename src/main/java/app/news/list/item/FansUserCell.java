/*
 * Holds one follower entry for a list: the guest record plus followed and top flags, shown with a
 * fixed layout, a user cell type and no bottom divider. Report parameters and the item id come
 * from the guest record when it is present, and fall back to the base holder's values when it is
 * null.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.logic.CellType;
import com.tencent.news.model.pojo.GuestInfo;

import app.list.cell.CellDataHolder;

import java.util.Map;

public class FansUserCell extends CellDataHolder {

    public GuestInfo guestInfo;
    public boolean isFollowed;
    public boolean isTop;

    public FansUserCell(GuestInfo guestInfo, boolean isFollowed, boolean isTop) {
        this.guestInfo = guestInfo;
        this.isFollowed = isFollowed;
        this.isTop = isTop;
    }

    @Override
    public Map<String, Object> getAutoReportParams() {
        return guestInfo == null ? super.getAutoReportParams() : guestInfo.getAutoReportData();
    }

    @Override
    public long getItemUniqueId() {
        // The id is the hash of the exposure key, so two cells whose guests share an exposure key
        // get the same id.
        return guestInfo != null ? guestInfo.getExposureKey().hashCode() : super.getItemUniqueId();
    }

    @Override
    public int getViewType() {
        return R.layout.view_my_fans_user_cell;
    }

    @Override
    public CellType getListItemType() {
        return CellType.USER;
    }

    public GuestInfo getGuestInfo() {
        return guestInfo;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isTop() {
        return isTop;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
