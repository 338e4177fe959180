/*
 * List cell data for one followed user. It holds the GuestInfo and two layout flags, full width
 * and keep space, that its holder reads. Identity and exposure reporting come from the guest when
 * it is present and from the superclass otherwise. The cell reports the USER cell type, uses its
 * own layout as view type and has no bottom divider.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.logic.CellType;
import com.tencent.news.model.pojo.GuestInfo;

import java.util.Map;

import app.list.cell.CellDataHolder;

/**
 * @Description 我的关注中用户
 */
public class MyFocusUserCell extends CellDataHolder {

    public GuestInfo guestInfo;
    public boolean fullWidth;
    public boolean keepSpace;

    public MyFocusUserCell(GuestInfo guestInfo, boolean fullWidth, boolean keepSpace) {
        this.guestInfo = guestInfo;
        this.fullWidth = fullWidth;
        this.keepSpace = keepSpace;
    }

    @Override
    public long getItemUniqueId() {
        if (guestInfo != null) {
            // The int hash of the exposure key is widened to long, so cells with equal exposure
            // keys share an id.
            return guestInfo.getExposureKey().hashCode();
        }

        return super.getItemUniqueId();
    }

    @Override
    public CellType getListItemType() {
        return CellType.USER;
    }

    @Override
    public Map<String, Object> getAutoReportParams() {
        if (guestInfo == null) {
            return super.getAutoReportParams();
        }

        // With a guest present, the guest's data replaces the superclass parameters entirely.
        return guestInfo.getAutoReportData();
    }

    public GuestInfo getGuestInfo() {
        return guestInfo;
    }

    public boolean isKeepSpace() {
        return keepSpace;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    @Override
    public int getViewType() {
        return R.layout.view_my_focus_user_cell;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
