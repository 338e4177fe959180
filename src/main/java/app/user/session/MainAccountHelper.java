/*
 * Reads and changes which account, QQ or WX, is the main one; the choice is stored as the string
 * "QQ" or "WX" in MainAccountStore. getMainAccountType maps that string to 0, 1 or -1, and
 * getMainAccount returns the matching UserInfo, falling back to the AccountManager user info.
 * setMainAccount and clearAccountOnLogout write the choice back only when their checks allow.
 */
package app.user.session;

import android.text.TextUtils;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.oauth.weixin.WxUserInfoImpl;

import app.cache.AccountManager;
import app.common.log.Log2;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;

/**
 * 主账户选择帮助类
 */
public class MainAccountHelper {

    public static final String TAG = "MainAccountHelper";

    /**
     * Matching ignores case, so "wx" and "Wx" both give 1; an empty or unknown value gives -1.
     */
    public static int getMainAccountType() {
        String account = MainAccountStore.getMainAccount();
        if (WX_ACCOUNT.equalsIgnoreCase(account)) {
            return 1;
        }
        if (QQ_ACCOUNT.equalsIgnoreCase(account)) {
            return 0;
        }
        return -1;
    }

    /**
     * A value that is neither "QQ" nor "WX" in any case, including "", is saved without checks.
     * For example, "WX" is saved only when the current main account is not main-available.
     */
    public static void setMainAccount(String mainAccount) {

        if (WX_ACCOUNT.equalsIgnoreCase(mainAccount)) {
            if (!MainAccountHelper.canWeiXinBeMainAccount()) {
                return;
            }
        }
        if (QQ_ACCOUNT.equalsIgnoreCase(mainAccount)) {
            if (!MainAccountHelper.canQqBeMainAccount()) {
                return;
            }
        }
        MainAccountStore.saveMainAccount2(mainAccount);
    }

    private static final String QQ_ACCOUNT = "QQ";
    private static final String WX_ACCOUNT = "WX";

    public static boolean canWeiXinBeMainAccount() {
        // True only when the current main account's UserInfo reports that it is not
        // main-available.
        boolean b = passThrough(!getMainAccount().isMainAvailable());
        Log2.d2(TAG, "canWeiXinBeMainAccount: " + b);
        return b;
    }

    public static boolean isOfflineAllowed() {
        return false;
    }

    public static boolean canQqBeMainAccount() {
        boolean condition1 = MainAccountStore.isWeiXinLogout();
        boolean b = passThrough(condition1);
        Log2.d2(TAG, "canQQBeMainAccount: " + b);
        return b;
    }
    /**
     * 初始化时，当前是哪个帐号就默认是哪个帐号
     */
    public static UserInfo getMainAccount() {
        // Unlike getMainAccountType, matching here is case-sensitive. A stored "wx" skips both
        // branches and returns the AccountManager user info, as does the WX branch when its
        // instance is null.
        UserInfo userInfo = null;
        String account = MainAccountStore.getMainAccount();
        if (QQ_ACCOUNT.equals(account)) {
            // QQ
            userInfo = AccountManager.getInstance().getUserInfo();
        } else if (WX_ACCOUNT.equals(account)) {
            // WX
            userInfo = WxUserInfoImpl.getInstance();
        }
        if (userInfo == null) {
            return  AccountManager.getInstance().getUserInfo();
        }
        return userInfo;
    }

    public static boolean isWxMainAvailable() {
        // True only when WX is the main account and WeixinSp reports the refresh token as expired.
        return getMainAccountType() == 1 && WeixinSp.isRefreshTokenExpired();
    }

    public static boolean isWxSecondaryBound() {
        return getMainAccountType() == 1 && WeixinSp.isTokenOtherError();
    }

    public static boolean passThrough(boolean x){
        return x;
    }

    /**
     * Case 0 clears the main account, in both MainAccountStore and AccountManager, when no usable
     * WX user info is stored. Case 1 clears it when the main account has no QQ user ID. Cases 3
     * and 4 always clear it; other values change nothing.
     */
    public static void clearAccountOnLogout(int account) {
        boolean cleanAccount = false;
        switch (account) {
            case 0:
                // 微信用户信息不存在或不可用时清除主帐号
                cleanAccount = WeixinSp.getUserInfo() == null || !WeixinSp.getUserInfo().isAvailable();
                cleanAccount = passThrough(cleanAccount);
                if (cleanAccount) {
                    MainAccountStore.saveMainAccount2("");
                    AccountManager.clearMainAccount("");
                }
                break;
            case 1:
                // 主帐号没有QQ用户ID时清除主帐号
                cleanAccount = getMainAccount() == null || TextUtils.isEmpty(getMainAccount().getQQUserId());
                cleanAccount = passThrough(cleanAccount);
                if (cleanAccount) {
                    MainAccountStore.saveMainAccount2("");
                }
                break;
            case 3:
            case 4:
                MainAccountStore.saveMainAccount2("");
                break;
            default:
                break;
        }
    }
}
