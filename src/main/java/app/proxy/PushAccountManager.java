/*
 * Binds the logged-in guest user id to a push service account and unbinds it on demand. It also
 * stores a push-enabled switch in private preferences. bindAccount keeps the bound id and type in
 * static fields so unbindAccount can delete the same account later. Both are synchronized on the
 * class.
 */
package app.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import app.settings.TpnsConfigStore;
import app.common.utils.CommonUtils2;
import app.user.session.UserInfoManager;

public class PushAccountManager {
    public static final String TAG = "PushAccountManager";
    public static final String PREFS_NAME = "sp_config_push";

    public static int accountType = XGPushManager.AccountType.UNKNOWN.getValue();
    public static String account = "";

    public static synchronized void bindAccount(Context context) {
        // Needs a logged-in user and a saved push token; otherwise nothing changes.
        if (!UserInfoManager.isLoginAvailable()) {
            return;
        }

        if (TextUtils.isEmpty(TpnsConfigStore.getTpnsToken())) {
            return;
        }

        // Saved before the check, so an empty id also clears the stored account and a later unbind
        // does nothing.
        account = UserInfoManager.getGuestUserId();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        accountType = XGPushManager.AccountType.UNKNOWN.getValue();
        // Both result callbacks are empty, so a failed bind is not noticed here.
        XGPushManager.clearAndAppendAccount(context, account, accountType, new XGIOperateCallback() {
            @Override
            public void onFail(Object data, int errCode, String msg) {
            }

            @Override
            public void onSuccess(Object data, int flag) {
            }
        });
    }

    public static synchronized void unbindAccount(Context context) {
        // Nothing was bound, or the last bind found an empty id.
        if (TextUtils.isEmpty(account)) {
            return;
        }

        XGPushManager.delAccount(context, account, accountType, new XGIOperateCallback() {
            @Override
            public void onFail(Object data, int errCode, String msg) {
            }

            @Override
            public void onSuccess(Object data, int flag) {
            }
        });

        // Reset right after the request is sent, without waiting for its callback.
        accountType = XGPushManager.AccountType.UNKNOWN.getValue();
        account = "";
    }

    /**
     * 设置是否启用推送
     */
    public static void setPushEnabled(boolean push) {
        SharedPreferences settings = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("enable", push);
        editor.apply();
    }

    public static boolean isPushEnabled() {
        SharedPreferences settings = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to enabled until setPushEnabled stores a value.
        return settings.getBoolean("enable", true);
    }
}
