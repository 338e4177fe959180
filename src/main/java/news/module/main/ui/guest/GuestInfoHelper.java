package news.module.main.ui.guest;

import com.tencent.news.model.pojo.GuestInfo;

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
}
