/*
 * Builds the title, description and icon for the QQ weibo, Weixin and QQ zone account rows from
 * stored login state, and drives logout confirmation. Each dialog's confirm button calls
 * handleLogoutResult, which turns the dialog type constant into a LogoutHelper login type and then
 * reports the changed bindings to the listener. getLogoutMessage supplies the text for a type.
 */
package app.user.session;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.prefs.WeixinSp;
import app.common.utils.CommonUtils2;
import app.util.DialogUtils;

import com.tencent.m_user_info.R;
import com.tencent.news.model.pojo.AccountBindingItemData;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;

public class AccountBindingHelper {

    /**
     * Callbacks reporting binding and logout changes; handleLogoutResult calls every one except
     * onWeixinBound.
     */
    public static interface AccountActionListener {

        public void onWeixinBound();

        public void onWeiboBindingChanged(UserInfo userInfo);

        public void onQqBindingChanged(UserInfo userInfo);

        public void onQzoneUnbound();

        public void onWeixinUnbound();

        public void onTencentNewsLogout();

        public void onWeixinLogout();
    }

    /**
     * Dialog type codes. handleLogoutResult maps them to login types 0, 1 or 3, and any other
     * value does nothing there.
     */
    public static final int LOGOUT_TENCENT_NEWS = 1029;
    public static final int LOGOUT_TENCENT_WEIBO = 1030;
    public static final int LOGOUT_QQ_ZONE = 1031;
    public static final int LOGOUT_WEIXIN = 1033;
    public static final int UNBIND_WEIXIN = 1034;
    public static final int UNBIND_QQ = 1035;

    /**
     * 获取QQ微博相关信息
     */
    public static AccountBindingItemData getTencentWeiboBindingItem(Context context, UserInfo userInfo) {
        AccountBindingItemData itemData;
        String title, desc;
        int imgId;
        // With a QQ user id the row offers logout. An opened weibo shows its nick, otherwise the
        // not-open text; a null or whitespace-only result then falls back to the QQ nick and after
        // that to the default-user text. E.g. an opened weibo with nick "  " and QQ nick "abc"
        // shows "abc".
        if (UserInfoManager.hasQqUserId(userInfo)) {
            title = context.getResources().getString(R.string.logout_tencent_weibo);
            desc = userInfo.isQQOpenMBlog() ? userInfo.getQQWeiboNick() : context.getResources().getString(R.string.account_not_open);
            if (desc == null || desc.trim().length() == 0) {
                desc = userInfo.getQqnick();
                if (desc == null || desc.trim().length() == 0) {
                    desc = context.getResources().getString(R.string.default_user);
                }
            }
            imgId = R.drawable.setting_icon_qq_weibo_logined;
        } else {
            title = context.getResources().getString(R.string.login_tencent_weibo);
            desc = context.getResources().getString(R.string.not_bind);
            imgId = R.drawable.setting_icon_qq_weibo;

        }
        itemData = new AccountBindingItemData(title, desc, imgId);
        return itemData;
    }

    /**
     * The confirm action is on the negative button, labelled OK, and runs handleLogoutResult; the
     * positive button, labelled cancel, has no listener and only closes the dialog. The dialog is
     * built but not shown here.
     */
    public static Dialog createLogoutDialog(Context context, final AccountActionListener listener, final int type) {
        String msg = getLogoutMessage(type);
        Dialog dialog = DialogUtils.createDefaultDialogBuilder(context).setTitle(context.getResources().getString(R.string.account_management)).setMessage(msg).setNegativeButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                handleLogoutResult(type, listener);
            }
        }).setPositiveButton(context.getResources().getString(R.string.dialog_cancel), null).create();
        return dialog;
    }

    /**
     * Same buttons as createLogoutDialog, but with a caller-supplied message and fixed string
     * labels instead of string resources.
     */
    public static Dialog createConfirmDialog(Context context, final AccountActionListener listener, final int type, String msg) {
        Dialog dialog = DialogUtils.createDefaultDialogBuilder(context).setTitle(context.getResources().getString(R.string.account_management)).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                handleLogoutResult(type, listener);
            }
        }).setPositiveButton("取消", null).create();
        return dialog;
    }

    /**
     * All three QQ-side types log out type 0 and report null QQ and weibo bindings plus a news
     * logout; both Weixin types log out type 1; UNBIND_QQ logs out type 3 and reports only a QQ
     * zone unbind. Listener calls follow the logout, and a null listener skips them.
     */
    public static void handleLogoutResult(int type, AccountActionListener listener) {
        switch (type) {
            case LOGOUT_TENCENT_NEWS:
            case LOGOUT_TENCENT_WEIBO:
            case LOGOUT_QQ_ZONE:
                LogoutHelper.logoutByType(0);
                if (listener != null) {
                    listener.onQqBindingChanged(null);
                    listener.onWeiboBindingChanged(null);
                    listener.onTencentNewsLogout();
                }
                break;
            case LOGOUT_WEIXIN:
            case UNBIND_WEIXIN:
                LogoutHelper.logoutByType(1);
                if (listener != null) {
                    listener.onWeixinLogout();
                    listener.onWeixinUnbound();
                }
                break;
            case UNBIND_QQ:
                LogoutHelper.logoutByType(3);
                if (listener != null) {
                    listener.onQzoneUnbound();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Weibo and QQ zone have their own text; news logout and every other code, the Weixin and
     * unbind codes included, get the news-logout text. Strings come from the application context.
     */
    public static String getLogoutMessage(int type) {
        String msg;
        switch (type) {
            case LOGOUT_TENCENT_WEIBO:
                msg = CommonUtils2.getApplication().getString(R.string.are_you_sure_logout_tencent_weibo);
                break;
            case LOGOUT_QQ_ZONE:
                msg = CommonUtils2.getApplication().getString(R.string.are_you_sure_logout_qq_zone);
                break;
            case LOGOUT_TENCENT_NEWS:
            default:
                msg = CommonUtils2.getApplication().getString(R.string.are_you_sure_logout_tencent_news);
        }
        return msg;
    }

    /**
     * 获取微信相关信息
     */
    public static AccountBindingItemData getWeixinBindingItem(Context context) {
        AccountBindingItemData itemData;
        String title, desc;
        WeiXinUserInfo userInfo = WeixinSp.getUserInfo();
        int imgId;
        // An available stored Weixin user gives a logout row showing the nickname, or the
        // default-user text when it is null or blank; otherwise a login row with the not-bound
        // text.
        if (userInfo.isAvailable()) {
            title = context.getResources().getString(R.string.logout_tencent_weixin);
            desc = userInfo.getNickname();
            if (desc == null || desc.trim().length() == 0) {
                desc = context.getResources().getString(R.string.default_user);
            }
            imgId = R.drawable.setting_icon_weixin_logined;
        } else {
            title = context.getResources().getString(R.string.login_tencent_weixin);
            desc = context.getResources().getString(R.string.not_bind);
            imgId = R.drawable.setting_icon_weixin;
        }
        itemData = new AccountBindingItemData(title, desc, imgId);
        return itemData;
    }

    /**
     * Every callback is empty; subclass it to override only some, or pass it where no reaction is
     * wanted.
     */
    public static class NoOpAccountActionListener implements AccountActionListener {
        @Override
        public void onWeixinBound() {

        }

        @Override
        public void onWeiboBindingChanged(UserInfo userInfo) {

        }

        @Override
        public void onQqBindingChanged(UserInfo userInfo) {

        }

        @Override
        public void onQzoneUnbound() {

        }

        @Override
        public void onWeixinUnbound() {

        }

        @Override
        public void onTencentNewsLogout() {

        }

        @Override
        public void onWeixinLogout() {

        }
    }

    /**
     * The not-bound login row is chosen when userInfo is null or login type 4 is not valid; only
     * otherwise is the QQ nick read, with the default-user text when it is blank.
     */
    public static AccountBindingItemData getQzoneBindingItem(Context context, UserInfo userInfo) {
        AccountBindingItemData itemData;
        String title, desc;
        int imgId;
        if (null == userInfo || !UserInfoManager.isLoginValidForType(4)) {
            title = context.getResources().getString(R.string.login_qq_zone);
            desc = context.getResources().getString(R.string.not_bind);
            imgId = R.drawable.setting_icon_qzone;

        } else {
            title = context.getResources().getString(R.string.logout_qq_zone);
            desc = userInfo.getQqnick();
            if (desc == null || desc.trim().length() == 0) {
                desc = context.getResources().getString(R.string.default_user);
            }
            imgId = R.drawable.setting_icon_qzone_logined;
        }
        itemData = new AccountBindingItemData(title, desc, imgId);
        return itemData;
    }
}
