/*
 * Shared base for login helpers: it keeps weak links to the caller's activity and LoginCallback,
 * turns each login outcome into a sticky AccountEvent, and forwards loading and success signals to
 * the callback. A caller first sets the callback and attaches an activity, outcomes then arrive
 * through the LoginStatusListener methods, and destroy clears both links. Success, failure, cancel
 * and logout post status 0, 1, 2 and 4, and only failure and cancel also send a boss_login_status
 * report.
 */
package login.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.c_oauth.R;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.util.AppLog;
import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.user.session.LoginTypeNames;
import app.util.BossStat;
import login.core.LoginContract.LoginCallback;
import login.core.LoginContract.LoginHelper;
import tips.toast.TipsToast2;

import java.lang.ref.WeakReference;

public abstract class AbstractLoginHelper implements LoginHelper, LoginStatusListener {
    public static final String TAG = "AbsBaseLoginHelper";
    /**
     * Held weakly so this helper never keeps a closed screen or its presenter alive;
     * getLoginCallback and getActivity return null once the referent is collected.
     */
    public WeakReference<LoginCallback> callbackRef;
    public WeakReference<Activity> activityRef;
    public Bundle bundle;
    public String loginInfo;

    @Override
    public void destroy() {
        if (this.callbackRef != null) {
            AppLog.info(TAG, "enter destroy mLoginCallbackRef");
            this.callbackRef.clear();
        }
        if (this.activityRef != null) {
            this.activityRef.clear();
        }
    }

    @Override
    public void attach(Activity activity, Bundle bundle) {
        if (activity != null && !activity.isFinishing()) {
            this.activityRef = new WeakReference(activity);
            this.bundle = bundle;
        }
    }

    /**
     * A null or empty message falls back to the login_fail_tips resource, which is shown through
     * one recursive call.
     */
    public void showTips(String str) {
        if (TextUtils.isEmpty(str)) {
            showTips(CommonUtils2.getApplication().getString(R.string.login_fail_tips));
        } else {
            TipsToast2.getInstance().showGatedDefaultTips(str);
        }
    }

    @Override
    public void onLoginSuccess(int loginType) {
        Log2.d2(TAG, "qqlogin_tag 登录成功：" + loginType);
        String loginTypeName = LoginTypeNames.getLoginTypeName(loginType);
        StickyEventBus.getInstance().post(new AccountEvent(loginTypeName, 0, this.bundle));
        notifyLoginSuccess(loginType);
    }

    public void notifyLoginSuccess(int loginType) {
        LoginCallback callback = getLoginCallback();
        if (callback != null) {
            Log2.i(TAG, "qqlogin_tag callback onLoginSuccess");
            callback.onLoginSuccess(loginType);
        }
    }

    @Override
    public void onLoginFail(int loginType) {
        Log2.d2(TAG, "登录失败：" + loginType);
        hideLoading();
        String loginTypeName = LoginTypeNames.getLoginTypeName(loginType);
        StickyEventBus.getInstance().post(new AccountEvent(loginTypeName, 1, this.bundle));
        reportLoginStatus(loginType, 1, this.loginInfo);
    }

    @Override
    public void onLoginCancel(int loginType) {
        Log2.d2(TAG, "登录取消：" + loginType);
        hideLoading();
        String loginTypeName = LoginTypeNames.getLoginTypeName(loginType);
        StickyEventBus.getInstance().post(new AccountEvent(loginTypeName, 2, this.bundle));
        reportLoginStatus(loginType, 2, this.loginInfo);
    }

    /**
     * A null info string is sent as an empty one; type and status go out as decimal text, so type
     * 3 with status 2 becomes "3" and "2".
     */
    public static void reportLoginStatus(int loginType, int status, String str) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", String.valueOf(loginType));
        properties.put("status", String.valueOf(status));
        properties.put("info", str == null ? "" : str);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), "boss_login_status", properties);
    }

    public void showLoading() {
        LoginCallback callback = getLoginCallback();
        if (callback != null) {
            AppLog.info(TAG, "callbackShowLoadingDialog");
            callback.showLoadingDialog2();
        }
    }

    public void hideLoading() {
        LoginCallback callback = getLoginCallback();
        if (callback != null) {
            AppLog.info(TAG, "callbackHideLoadingDialog");
            callback.hideLoadingDialog();
        }
    }

    public Activity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    @Override
    public void onLogout(int loginType) {
        Log2.d2(TAG, "退出登录：" + loginType);
        String loginTypeName = LoginTypeNames.getLoginTypeName(loginType);
        StickyEventBus.getInstance().post(new AccountEvent(loginTypeName, 4, this.bundle));
    }

    /**
     * Returns null if no callback was set, it was set to null, or it has been collected.
     */
    public LoginCallback getLoginCallback() {
        return this.callbackRef != null ? (LoginCallback) this.callbackRef.get() : null;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        AppLog.info(TAG, "enter setLoginCallback");
        if (loginCallback == null) {
            this.callbackRef = null;
            AppLog.info(TAG, "enter setLoginCallback null");
            return;
        }
        this.callbackRef = new WeakReference(loginCallback);
        AppLog.info(TAG, "enter setLoginCallback not null");
    }

    public void setLoginInfo(String str) {
        this.loginInfo = str;
    }
}
