/*
 * Drives QQ sign-in through the Tencent SDK from one lazily created shared instance. attach starts
 * tencent.login with loginListener, and onActivityResult routes the SDK result back to that same
 * listener. A good auth result passes through LoginDispatcher.qqAuthMapper, then onAuthSuccess
 * puts the token on the SDK object and builds a QQAuthClient whose listener is userInfoListener,
 * which saves the account and runs LoginDispatcher.userInfoMapper before reporting success. Each
 * failing stage passes its own code string to onAuthFail or onLoginFailed. Separately, setActivity
 * re-checks a saved main QQ session at most once per REFRESH_INTERVAL_MS and copies any changed
 * token fields into the stored user info.
 */
package login.cookie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.news.oauth.qq.model.QQAccountInfo;
import com.tencent.news.oauth.qq.model.QQAuthInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import androidx.annotation.Nullable;

import app.cache.AccountManager;
import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.crash.BuglyManager;
import app.device.BroadcastUtil;
import app.launch.source.PendingSource;
import app.login.weixin.LoginBossReport;
import app.prefs.MainAccountStore;
import app.user.session.LoginDispatcher;
import app.user.session.MainAccountHelper;
import app.util.AppLog;
import app.util.BossStat;
import login.core.AbstractLoginHelper;
import client.app.qqauth.QQAuthClient;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import tips.toast.TipsToast2;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class QQLoginHelper extends AbstractLoginHelper {
    public static final String TAG = "QQLoginHelper2";
    /**
     * Set by the first getInstance call and returned unchanged after that.
     */
    public volatile static QQLoginHelper instance;
    /**
     * SDK handle shared by login, token application and session refresh; several methods create it
     * from the current activity when it is still null.
     */
    public Tencent tencent;
    /**
     * Auth result of the last successful login; userInfoListener reads its token fields, and
     * onAuthSuccess assigns it before creating the client that triggers that listener.
     */
    public QQAuthInfo authInfo;
    /**
     * Profile being built for the logged-in QQ account; filled first by qqAuthMapper's result,
     * then by userInfoListener.
     */
    public QQUserInfoImpl userInfo;

    /**
     * Created in onAuthSuccess from the SDK's QQ token, with userInfoListener attached.
     */
    public QQAuthClient qqAuthClient;
    public static final int RET_SUCCESS = 0;
    public static final int RET_SESSION_EXPIRED = -23;//qq登陆信息过期
    /**
     * 600000 ms is ten minutes, the minimum gap after a successful refresh before setActivity
     * checks the session again.
     */
    public static final long REFRESH_INTERVAL_MS = 600000L;
    public static AtomicBoolean loginInProgress = new AtomicBoolean(false);

    public static synchronized QQLoginHelper getInstance() {
        if (instance == null) {
            synchronized (QQLoginHelper.class) {
                if (instance == null) {
                    instance = new QQLoginHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void attach(Activity activity, Bundle savedState) {
        super.attach(activity, savedState);
        Activity topActivity = getActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        MainAccountStore.setUseWtloginNow(false);
        try {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", topActivity);
            if (tencent != null) {
                Log2.i(TAG, "qqlogin_tag 启动登录mTencent.login");
                tencent.login(topActivity, "all", loginListener);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Log2.e(TAG, "qqlogin_tag 登录失败", t);
        }

        BossStat.trackCustomEvent(CommonUtils2.getApplication(), "boss_login_qq_sso_click", null);
        PendingSource.setSource("login");
    }

    /**
     * The host activity has to forward its result here so the SDK can hand the login outcome to
     * loginListener. Loading is shown first because the outcome is then handled through
     * asynchronous steps.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        showLoading();
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * Handles the SDK login outcome. Only a JSONObject whose parsed ret is 0 goes on to
     * hookIntercept. A nonzero ret, a non-JSON response, an error and a cancel end in onAuthFail
     * with codes 26, 27, 28 and 29.
     */
    public IUiListener loginListener = new IUiListener() {

        @Override
        public void onComplete(final Object response) {

            if (response instanceof JSONObject) {
                final String info = ((JSONObject) response).toString();
                // getRetCode gives -1 when ret is absent, so this log never fails.
                Log2.d(TAG, "qqlogin_tag onComplete mAuthListener ret:" + getRetCode(response));
                final QQAuthInfo qqAuth = QQAuthInfo.parseJson(info);
                if (qqAuth.ret == 0) {
                    hookIntercept(qqAuth);
                } else {
                    Log2.d(TAG, "qqlogin_tag 登录失败, code=" + qqAuth.ret + ", msg=" + qqAuth.msg);
                    onAuthFail("26");
                }
            } else {
                onAuthFail("27");
            }
        }

        @Override
        public void onError(UiError error) {
            onAuthFail("28");
            if (error != null) {
                Log2.d(TAG, "errorCode " + error.errorCode + " errorMessage " + error.errorMessage
                        + " errorDetail " + error.errorDetail);
            }
            // After the plain failure report above, this also logs the SDK out, clears the stored
            // account, broadcasts logout and shows a retry toast.
            onLoginFailed("28");
        }

        @Override
        public void onCancel() {
            onAuthFail("29");
        }
    };

    /**
     * Defers qqAuthMapper until subscription, keeps only its first emitted user info and switches
     * to the main thread before onAuthSuccess. An error anywhere in the chain fails with code 26,
     * the same code as a nonzero ret.
     */
    private void hookIntercept(final QQAuthInfo info) {
        Log2.d(TAG, "qqlogin_tag hookIntercept ");
        Observable.defer(new Func0<Observable<QQUserInfoImpl>>() {
            @Override
            public Observable<QQUserInfoImpl> call() {
                Log2.d(TAG, "qqlogin_tag loginCookieHook");
                return LoginDispatcher.qqAuthMapper.call(info);
            }
        }).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<QQUserInfoImpl>() {
            @Override
            public void call(QQUserInfoImpl qqUserInfo) {
                onAuthSuccess(info, qqUserInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onAuthFail("26");
            }
        });
    }

    /**
     * Keeps both results and applies the token to the SDK, then wraps the SDK's token in a
     * QQAuthClient so profile results reach userInfoListener. If no live activity is available to
     * create the SDK object, it returns silently. If creation still yields null, it reports event
     * 2 and a crash report instead of building the client.
     */
    private void onAuthSuccess(QQAuthInfo info, QQUserInfoImpl qqUserInfo) {
        Log2.d(TAG, "qqlogin_tag enter onAuthSuccess");
        this.userInfo = qqUserInfo;
        this.authInfo = info;
        applyAccessToken(info);
        if (tencent == null) {
            final Activity topActivity = getActivity();
            if (topActivity == null || topActivity.isFinishing()) {
                return;
            }

            reportLoginEvent(getActivity().getLocalClassName(), "1");
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", topActivity);
        }
        if (tencent != null) {
            qqAuthClient = new QQAuthClient(CommonUtils2.getApplication(), tencent.getQQToken());
            qqAuthClient.setListener(userInfoListener);
        } else {
            final Activity topActivity = getActivity();
            if (topActivity != null && !topActivity.isFinishing()) {
                reportLoginEvent(getActivity().getLocalClassName(), "2");
            }
            BuglyManager.getInstance().reportExceptionWithPackage(new Throwable(), "login.qq.crash");
        }
    }

    /**
     * Acts only when access_token and openid are non-empty; expires_in is turned into text for
     * setAccessToken. Event 1 is reported just before a lazy SDK creation, event 2 plus a crash
     * report when that creation yields null.
     */
    private void applyAccessToken(@javax.annotation.Nullable QQAuthInfo info) {
        if (!TextUtils.isEmpty(info.access_token)
                && !TextUtils.isEmpty(String.valueOf(info.expires_in))
                && !TextUtils.isEmpty(info.openid)) {
            if (tencent == null) {
                final Activity topActivity = getActivity();
                if (topActivity == null || topActivity.isFinishing()) {
                    return;
                }
                reportLoginEvent(topActivity.getLocalClassName(), "1");
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", topActivity);
            }

            if (tencent != null) {
                tencent.setAccessToken(info.access_token, String.valueOf(info.expires_in));
                tencent.setOpenId(info.openid);
            } else {
                final Activity topActivity = getActivity();
                if (topActivity != null && !topActivity.isFinishing()) {
                    reportLoginEvent(getActivity().getLocalClassName(), "2");
                }
                BuglyManager.getInstance().reportExceptionWithPackage(new Throwable(), "login.qq.crash");
            }
        }
    }

    /**
     * Records the error code through setLoginInfo, then reports failure to the base class with 0;
     * no account state is cleared.
     */
    private void onAuthFail(String qqLoginErrorType) {
        Log2.d(TAG, "onAuthFail " + qqLoginErrorType);
        setLoginInfo(qqLoginErrorType);
        super.onLoginFail(0);
    }

    /**
     * Fuller failure path used for SDK errors during login and for a failing userInfoMapper.
     * Besides recording the code, it logs the SDK out with the application context, blanks the
     * saved account, clears user info, broadcasts logout and shows a retry toast.
     */
    private void onLoginFailed(String qqLoginErrorType) {
        setLoginInfo(qqLoginErrorType);
        super.onLoginFail(0);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", CommonUtils2.getApplication());
        if (mTencent != null) {
            mTencent.logout(CommonUtils2.getApplication());
        }
        MainAccountStore.saveUserAccount("");
        AccountManager.getInstance().clearUserInfo();
        broadcastLogout();
        TipsToast2.getInstance().showGatedDefaultTips("登录失败\n请重试");
    }

    /**
     * Handles the profile result from qqAuthClient. A JSONObject is merged into userInfo, which is
     * saved, and then userInfoMapper runs; login succeeds only when that mapper emits, and its
     * error takes onLoginFailed with code 35. A non-JSON response, an error and a cancel give
     * codes 30, 31 and 32.
     */
    public IUiListener userInfoListener = new IUiListener() {

        @Override
        public void onComplete(final Object response) {
            if (response instanceof JSONObject) {
                final String info = ((JSONObject) response).toString();
                Log2.d(TAG, "qqlogin_tag onComplete mUserInfoListener");
                QQAccountInfo userInfo = QQAccountInfo.parseJson(info);
                if (QQLoginHelper.this.userInfo == null) {
                    QQLoginHelper.this.userInfo = new QQUserInfoImpl();
                }
                // Token fields come from authInfo, which onAuthSuccess sets before this client
                // exists; profile fields come from the parsed response.
                QQLoginHelper.this.userInfo.setOpenId(authInfo.openid);
                QQLoginHelper.this.userInfo.setAccessToken(authInfo.access_token);
                QQLoginHelper.this.userInfo.setPayToken(authInfo.pay_token);
                QQLoginHelper.this.userInfo.setExpiresIn(authInfo.expires_in);
                QQLoginHelper.this.userInfo.setPf(authInfo.pf);

                QQLoginHelper.this.userInfo.setNickname(userInfo.nickname);
                QQLoginHelper.this.userInfo.setGender(userInfo.gender);
                QQLoginHelper.this.userInfo.setFigureUrlQq(userInfo.figureurl_qq_2);
                // The account is saved and QQ marked as main before the mapper runs, so a mapper
                // failure relies on onLoginFailed to clear it again.
                AccountManager.getInstance().saveUserInfo(QQLoginHelper.this.userInfo);
                MainAccountHelper.setMainAccount("QQ");


                Observable.defer(new Func0<Observable<Object>>() {
                    @Override
                    public Observable<Object> call() {
                        return LoginDispatcher.userInfoMapper.call(QQLoginHelper.this.userInfo);
                    }
                }).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object qqUserInfo) {
                        onLoginSuccess(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoginFailed("35");
                    }
                });
            } else {
                onAuthFail("30");
            }
        }

        @Override
        public void onError(UiError error) {
            onAuthFail("31");
            if (error != null) {
                Log2.d(TAG, "errorCode " + error.errorCode + " errorMessage " + error.errorMessage
                        + " errorDetail " + error.errorDetail);
            }
        }

        @Override
        public void onCancel() {
            onAuthFail("32");
        }
    };

    /**
     * Sends a user_logout intent with an empty userAccount as a permission broadcast through the
     * application context.
     */
    private void broadcastLogout() {
        Intent intent = new Intent();
        intent.setAction("user_logout");
        intent.putExtra("userAccount", "");
        BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);
        //$$$  代表登出操作
        AppLog.debug("$$$Logout$$$");
    }

    @Override
    public void onLogout(int type) {
        super.onLogout(type);

        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", CommonUtils2.getApplication());
        if (mTencent != null) {
            mTencent.logout(CommonUtils2.getApplication());
        }
        MainAccountStore.saveUserAccount("");
        AccountManager.getInstance().clearUserInfo();

        final QQUserInfoImpl userInfo = new QQUserInfoImpl();
        MainAccountHelper.clearAccountOnLogout(0);
        final String mainAccount = MainAccountStore.getMainAccount();
        if (!"WX".equals(mainAccount)) {
            MainAccountHelper.isOfflineAllowed();
        }
        AccountManager.getInstance().saveUserInfo(userInfo);
    }

    private void reportLoginEvent(final String className, final String name) {
        LoginBossReport.reportQqLoginNullException(className, name);
    }

    /**
     * Time of the last successful checkLogin; starting at 0 lets the first setActivity call pass
     * the interval check.
     */
    public volatile long lastRefreshTime = 0;

    /**
     * 主动请求刷新QQ登录态
     */
    @Override
    public void setActivity(Activity activity) {
        // Refresh runs only for a live activity, only when the interval has passed since the last
        // success, and only when the stored QQ account is the main login. For example, a call
        // 300000 ms after success is refused, while one at 600000 ms goes ahead because the test
        // is strictly less than.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < REFRESH_INTERVAL_MS) {
            //如果十分钟以内刷新过，则不再重复进行请求
            Log2.d(TAG, "enter qq connect refreshAccessToken duration refuse!");
            return;
        }
        //true：代表该账号时主账号;false:该帐号不是主账号
        QQUserInfoImpl info = AccountManager.getInstance().getQqUserInfo();
        boolean needChange = info.isMainLogin();
        Log2.d(TAG, "enter qq connect refreshAccessToken needChange:" + needChange);
        if (needChange) {
            Log2.d(TAG, "do qq connect refreshAccessToken");
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
            }
            if (tencent != null) {
                boolean sessionValidation = tencent.checkSessionValid("YOUR_QQ_APP_ID");
                // The expired flag follows session validity before anything else, so an invalid
                // session leaves it true and stops here.
                AccountManager.getInstance().setQqExpiredError(!sessionValidation);
                if (!sessionValidation) {
                    Log2.d(TAG, "qq connect refreshAccessToken 过期");
                    return;
                }

                if (sessionValidation) {
                    Log2.d(TAG, "qq connect refreshAccessToken 有效");
                    // With no saved session the method stops without touching lastRefreshTime, so
                    // the next call tries again.
                    final JSONObject jsonObject = tencent.loadSession("YOUR_QQ_APP_ID");
                    if (jsonObject == null) {
                        return;
                    }
                    tencent.initSessionCache(jsonObject);
                    // ret -23 sets the expired flag; any ret other than 0 stops there. Only a
                    // successful JSON result moves lastRefreshTime, merges the token and clears
                    // the flag. Errors are only logged and a cancel does nothing, so
                    // lastRefreshTime stays put and the next call retries.
                    tencent.checkLogin(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            Log2.w(TAG, "checkLogin-onComplete ret:" + getRetCode(o));
                            if (isRetExpired(o)) {
                                AccountManager.getInstance().setQqExpiredError(true);
                            }
                            if (!isSuccessRet(o)) {
                                return;
                            }
                            if (o instanceof JSONObject) {//登录完成
                                lastRefreshTime = System.currentTimeMillis();
                                updateUserInfo(info, (JSONObject) o);
                                AccountManager.getInstance().setQqExpiredError(false);
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            Log2.w(TAG, "checkLogin-onError:" + GsonProvider.getFullGson().toJson(uiError));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

            }
        }
    }

    /**
     * Compares each token field case-insensitively with the stored value, replaces those that
     * differ, and saves once if any changed. For example, if only pay_token differs, that one
     * field is replaced and saveUserInfo runs once; if all match, nothing is saved.
     */
    private void updateUserInfo(@Nullable QQUserInfoImpl info, @Nullable JSONObject jsonObject) {
        if (info == null || jsonObject == null) {
            Log2.e(TAG, "info or jsonObject is null!!");
            return;
        }
        Log2.d(TAG, "do updateUserInfo");
        // A result without openid or access_token leaves the stored info unchanged.
        QQAuthInfo qqAuthInfo = QQAuthInfo.parseJson(jsonObject.toString());
        if (qqAuthInfo == null || TextUtils.isEmpty(qqAuthInfo.openid)
                || TextUtils.isEmpty(qqAuthInfo.access_token)
                || TextUtils.isEmpty(String.valueOf(qqAuthInfo.expires_in))) {
            return;
        }

        boolean reLogin = false;

        if (!info.getOpenId().equalsIgnoreCase(qqAuthInfo.openid)) {
            info.setOpenId(qqAuthInfo.openid);
            reLogin = true;
        }

        if (!info.getAccessToken().equalsIgnoreCase(qqAuthInfo.access_token)) {
            info.setAccessToken(qqAuthInfo.access_token);
            reLogin = true;
        }

        if (!info.getPayToken().equalsIgnoreCase(qqAuthInfo.pay_token)) {
            info.setPayToken(qqAuthInfo.pay_token);
            reLogin = true;
        }

        if (!info.getExpiresIn().equalsIgnoreCase(String.valueOf(qqAuthInfo.expires_in))) {
            info.setExpiresIn(qqAuthInfo.expires_in);
            reLogin = true;
        }

        if (!info.getPf().equalsIgnoreCase(qqAuthInfo.pf)) {
            info.setPf(qqAuthInfo.pf);
            reLogin = true;
        }

        if (reLogin) {
            Log2.d(TAG, "do qq connect save refreshAccesstoken success");
            AccountManager.getInstance().saveUserInfo(info);
        }
    }

    /**
     * Alias of isSessionExpired, used by the checkLogin callback.
     */
    public static boolean isRetExpired(Object object) {
        return isSessionExpired(object);
    }

    /**
     * Alias of isRetOk, used by the checkLogin callback.
     */
    public static boolean isSuccessRet(Object object) {
        return isRetOk(object);
    }

    public static boolean isRetOk(Object object) {
        final boolean retOk = getRetCode(object) == RET_SUCCESS;
        return retOk;
    }

    public static boolean isSessionExpired(Object object) {
        return RET_SESSION_EXPIRED == getRetCode(object);
    }

    /**
     * Reads ret from a JSONObject. A non-JSON object or a missing or non-numeric ret gives -1,
     * which equals neither RET_SUCCESS nor RET_SESSION_EXPIRED, so such input counts as neither
     * success nor expiry.
     */
    public static int getRetCode(Object object) {
        if (object instanceof JSONObject) {
            try {
                return ((JSONObject) object).getInt("ret");
            } catch (Exception e) {
                Log2.e(TAG, "getRetCode:", e);
            }

        }
        return -1;
    }
}
