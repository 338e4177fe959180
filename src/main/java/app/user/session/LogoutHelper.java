/*
 * Logs out one login type through the handler from LoginDispatcher, then clears cookies, asks the
 * news list to refresh and shows a success toast. pendingLogoutType holds the type being logged
 * out until clearSessionData resets it to -1; suppressLogoutToast skips one toast and then resets
 * itself.
 */
package app.user.session;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.common.utils.CommonUtils2;
import app.device.BroadcastUtil;

import com.tencent.m_user_info.R;

import login.core.LoginContract;

import tips.toast.TipsToast2;

public class LogoutHelper {
    public static boolean suppressLogoutToast = false;
    public static int pendingLogoutType = -1;

    /**
     * Only types 0, 1, 3 and 4 dispatch; any other type still sets pendingLogoutType, and it stays
     * set.
     */
    public static void logoutByType(int logintype) {
        pendingLogoutType = logintype;
        switch (logintype) {
            case 0:
            case 1:
            case 3:
            case 4:
                dispatchLogout(logintype);
                break;
        }
    }

    /**
     * Nothing happens without a handler. Session data is cleared before the handler's onLogout, so
     * pendingLogoutType is already -1 when onLogout runs; guest info is cleared only for the main
     * account type.
     */
    public static void dispatchLogout(int logintype) {
        LoginContract.LoginHelper helper = LoginDispatcher.createLoginHandler(logintype, false);
        if (helper != null) {
            clearSessionData();
            helper.onLogout(logintype);
            if (MainAccountHelper.getMainAccountType() == logintype) {
                GuestInfoStore.saveGuestInfo(null);
            }

        }
    }

    public static void showLogoutSuccess() {
        if (!suppressLogoutToast) {
            TipsToast2.getInstance().showLegacyTips(CommonUtils2.getApplication().getResources().getString(R.string.dialog_logout_success));
        } else {
            suppressLogoutToast = false;
        }

    }

    public static void clearSessionData() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(CommonUtils2.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        Intent intent = new Intent("focus_refresh_news_list");
        BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);
        showLogoutSuccess();
        pendingLogoutType = -1;
    }

    public static void logoutCurrent() {
        logoutByType(MainAccountHelper.getMainAccountType());
    }

    /**
     * The flag is set first so the toast step in clearSessionData sees it.
     */
    public static void logoutCurrentSilently(boolean suppressToast) {
        suppressLogoutToast = suppressToast;
        logoutByType(MainAccountHelper.getMainAccountType());
    }

}
