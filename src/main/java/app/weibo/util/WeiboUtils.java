/*
 * Decides whether weibo content and author links may be shown, and merges comment counts and likes
 * into list items. canShowWeibo needs a non-null context and item, a page that is
 * MyPublishActivity or a SplashActivity whose current tab has type news_recommend_main, and a
 * weibo or comment-weibo item that is not pending audit and that isItemBlocked lets through. The
 * isLinkable overloads delegate to ownership checks that treat missing login or data as not own.
 * checkNetwork also shows a no-network toast on the UI thread.
 */
package app.weibo.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.RssId;
import com.tencent.news.ui.my.publish.MyPublishActivity;

import app.list.item.GuestUtils;
import app.tab.item.TabItem;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.List;

public class WeiboUtils {
    public static boolean canShowWeibo(Context context, Item item) {
        if (context == null || item == null) {
            return false;
        }
        boolean isNewsMainTab = false;
        if (context instanceof SplashActivity) {
            SplashActivity activity = (SplashActivity) context;
            if (activity.getMainHomeMgr() != null) {
                TabItem curTabItem = activity.getMainHomeMgr().getCurrentTab();
                // A SplashActivity without a home manager or current tab leaves isNewsMainTab
                // false.
                isNewsMainTab = curTabItem != null && "news_recommend_main".equals(curTabItem.getType());
            }
        }
        boolean isCorrectPage = context instanceof MyPublishActivity || isNewsMainTab;
        if (!isCorrectPage) {
            return false;
        }
        boolean isCorrectType = (item.isWeiBo() || item.isCommentWeiBo());
        if (!isCorrectType) {
            return false;
        }
        // Only plain weibo items are checked for audit status; comment weibo items skip this.
        boolean isBeingAudited = item.isWeiBo() && item.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue();
        if (isBeingAudited) {
            return false;
        }

        // Last check; other users' items fail here even on the recommend tab.
        boolean isBlocked = isItemBlocked(item);
        if (isBlocked) {
            return false;
        }

        return true;
    }

    public static boolean isWeiboSettingOn() {
        boolean isWeiboSettingOn = ThemeManager.getInstance().hasTopicActivity();
        return isWeiboSettingOn;
    }

    public static boolean isNotOwnCp(CpInfo cpInfo) {
        UserInfo user = UserInfoManager.getUserInfo();
        // Returns true (not own) when nobody is logged in, cpInfo is null, guest info is missing
        // or chlid is empty; only a chlid equal to the guest's media id gives false.
        if (user != null && user.isMainAvailable() && cpInfo != null) {
            GuestInfo guestInfo = UserInfoManager.getGuestInfo();
            if (guestInfo != null && !TextUtils.isEmpty(cpInfo.chlid)) {
                return !cpInfo.chlid.equals(guestInfo.getMediaid());
            }
        }
        return true;
    }

    public static boolean isNotSelfWeibo(WeiboUserInfo weiboUserInfo) {
        UserInfo user = UserInfoManager.getUserInfo();
        // Not own unless the user's encoded uin or openid matches the weibo user's uin, coral uid
        // or openid; for example user id "a" against uin "b" and coral uid "a" gives false.
        return user == null
                || !user.isMainAvailable()
                || weiboUserInfo == null
                || StringUtils.isEmpty(user.getEncodeUinOrOpenid())
                || (!user.getEncodeUinOrOpenid()
                .equals(weiboUserInfo.getUin())
                && !user.getEncodeUinOrOpenid()
                .equals(weiboUserInfo.getCoral_uid())
                && !user.getEncodeUinOrOpenid()
                .equals(weiboUserInfo.getOpenid()));
    }

    // An item counts as blocked unless its guest is the current user
    public static boolean isItemBlocked(Item item) {
        if(item == null){
            return true;
        }
        return !GuestUtils.isCurrentUser(GuestUtils.getGuestFromItem(item));
    }

    /**
     * Each item takes the comment count and like info of the first RssId with the same id; items
     * without a match stay unchanged, and null entries or ids are skipped.
     */
    public static void applyRssInfo(RssId[] rssId, List<Item> items) {
        if (rssId == null || items == null) {
            return;
        }
        for (Item item : items) {
            if (item == null || StringUtils.isEmpty(item.getId())) {
                continue;
            }
            for (RssId entry : rssId) {
                if (entry == null || entry.getId() == null) {
                    continue;
                }
                if (entry.getId().equals(item.getId())) {
                    item.setCommentNum(entry.getComments());
                    item.likeInfo = entry.getLikeInfo();
                    break;
                }
            }
        }

    }

    /**
     * The connectivity result returns at once; the toast is posted through runOnUIThread and may
     * appear after this returns.
     */
    public static boolean checkNetwork() {
        boolean isNetworkAvailable = NetStatusUtils.isConnected();
        if (!isNetworkAvailable) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getString(R.string.string_http_data_nonet));
                }
            });
        }
        return isNetworkAvailable;
    }

    /**
     * True means the cp is not the current user's own, so a link to it is offered.
     */
    public static boolean isLinkable(CpInfo cpInfo) {
        return isNotOwnCp(cpInfo);
    }

    public static boolean isLinkable(WeiboUserInfo weiboUserInfo) {
        return isNotSelfWeibo(weiboUserInfo);
    }
}
