package news.module.main.ui.guest;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.cp.model.CpInfo;

import app.list.item.GuestUtils;

/**
 * Checks on a user row's GuestInfo.
 */
public class GuestInfoHelper {

    /**
     * A user with neither uin nor media id cannot be opened.
     */
    public static boolean isInvalid(GuestInfo guestInfo) {
        return guestInfo == null || !guestInfo.isAvaliable();
    }

    public static CpInfo toCpInfo(GuestInfo guestInfo) {
        return GuestUtils.toCpInfo(guestInfo);
    }
}
