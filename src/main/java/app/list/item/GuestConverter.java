package app.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.ui.cp.model.CpInfo;

import app.user.session.UserInfoManager;

/**
 * Guest (user) lookups under the name many list and page classes use: conversions between the
 * guest, item, media and weibo user models (GuestUtils) and the logged-in user's own guest data
 * (UserInfoManager).
 */
public class GuestConverter {

    public static GuestInfo getGuestFromItem(Item item) {
        return GuestUtils.getGuestFromItem(item);
    }

    public static String getGuestNickName(Item item) {
        return GuestUtils.getGuestNickName(item);
    }

    public static boolean isCurrentUser(GuestInfo guestInfo) {
        return GuestUtils.isCurrentUser(guestInfo);
    }

    public static GuestInfo cpInfoToGuest(CpInfo cpInfo) {
        return GuestUtils.cpInfoToGuest(cpInfo);
    }

    public static GuestInfo weiboUserToGuest(WeiboUserInfo user) {
        return GuestUtils.weiboUserToGuest(user);
    }

    public static UserInfo getUserInfo() {
        return UserInfoManager.getUserInfo();
    }

    public static String getEncodedUin() {
        return UserInfoManager.getEncodedUin();
    }

    public static String getGuestUserId() {
        return UserInfoManager.getGuestUserId();
    }

    public static void syncCookies(Context context) {
        UserInfoManager.syncCookies(context);
    }
}
