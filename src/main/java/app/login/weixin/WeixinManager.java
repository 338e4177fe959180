/*
 * Keeps the Weixin OAuth token fresh and answers questions about the installed Weixin app.
 * refreshAccessToken2 reads the stored OAuth from WeixinSp and calls the Weixin refresh endpoint.
 * On success it saves the new token and posts it on StickyEventBus; on an errcode it flags the
 * token as expired or as otherwise failing. enterForeground runs one refresh and, if that
 * succeeds, schedules RefreshTokenTask hourly through TaskScheduler, which stopAutoRefresh
 * cancels. The state shared by these calls is lastRefreshTime, which throttles refreshes, and
 * tokenTaskId, which names the scheduled task.
 */
package app.login.weixin;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.WeixinOAuth;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;
import app.prefs.WeixinSp;
import app.rx.StickyEventBus;
import app.download.config.TaskScheduler;
import app.user.session.AccountSyncHelper;
import app.util.AppLog;
import login.core.LoginResultCallback;

import java.util.List;

public class WeixinManager {
    public static final long ONE_HOUR_MILLIS = 3600000;
    public static final String TAG = "WeixinManager";
    public static final long TEN_MINUTES_MILLIS = 600000;
    public static WeixinManager instance = null;
    /**
     * Zero until the first stamp, so the first call always passes the throttle. Errcode replies
     * and request errors leave it unchanged, so those cases can be retried at once.
     */
    public long lastRefreshTime = 0;
    /**
     * Id of the hourly refresh task from TaskScheduler, empty until a foreground refresh first
     * succeeds. Each reschedule cancels the previous id before storing the new one.
     */
    public String tokenTaskId = "";
    public IWXAPI wxApi = WeixinApiHolder.getWxApi();

    /**
     * Wraps the caller's callback for enterForeground. Only a successful first refresh starts the
     * hourly task, and the caller's callback is handed to that task instead of being told about
     * this first result.
     */
    class ForegroundRefreshCallback implements LoginResultCallback {

        final LoginResultCallback callback;

        ForegroundRefreshCallback(LoginResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            AppLog.warn("WeixinManager", "enterForeground refresh onSuccess" + WeixinManager.this.tokenTaskId);
            TaskScheduler.getInstance().cancel(WeixinManager.this.tokenTaskId);
            // Both timing arguments are 3600000 ms, one hour (ONE_HOUR_MILLIS). The task gets the
            // wrapped callback, not this wrapper, so periodic refreshes never reschedule
            // themselves.
            WeixinManager.this.tokenTaskId = TaskScheduler.getInstance().scheduleRepeating(new RefreshTokenTask(this.callback), 3600000, 3600000);
            AppLog.warn("WeixinManager", "enterForeground addTimerTask" + WeixinManager.this.tokenTaskId);
        }

        @Override
        public void onFailure() {
            // A failed first refresh keeps any earlier task id and does not notify the wrapped
            // callback.
            Log2.e2("WeixinManager", "enterForeground refreshAccessToken fail");
        }
    }

    /**
     * Runnable run by TaskScheduler. Each run goes through refreshAccessToken2, so it is subject
     * to the same throttle as any other refresh.
     */
    public static class RefreshTokenTask implements Runnable {
        public LoginResultCallback callback;

        public RefreshTokenTask(LoginResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            AppLog.warn("WeixinManager", "RefreshAccessTokenTask run");
            WeixinManager.getInstance().refreshAccessToken2(this.callback);
        }
    }

    /**
     * Lazily creates the shared manager under the class lock; wxApi is taken from WeixinApiHolder
     * once, when that instance is built.
     */
    public static synchronized WeixinManager getInstance() {
        WeixinManager weixinManager;
        synchronized (WeixinManager.class) {
            if (instance == null) {
                instance = new WeixinManager();
            }
            weixinManager = instance;
        }
        return weixinManager;
    }

    public boolean isWxApiSupported() {
        return this.wxApi.getWXAppSupportAPI() >= 553713665;
    }

    public boolean isWeixinVersionValid() {
        // getWeixinVersionCode returns 0 when the package is not found, which makes this false
        // because 0 < 350.
        return getWeixinVersionCode() >= 350;
    }

    public int getWeixinVersionCode() {
        PackageManager packageManager = CommonUtils2.getApplication().getPackageManager();
        try {
            return packageManager.getPackageInfo("com.tencent.mm", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void enterForeground(LoginResultCallback callback) {
        AppLog.warn("WeixinManager", "enterForeground");
        startForegroundRefresh(callback);
    }

    public void stopAutoRefresh() {
        stopAutoRefreshToken();
    }

    private void stopAutoRefreshToken() {
        AppLog.warn("WeixinManager", "stopAutoRefreshToken" + this.tokenTaskId);
        TaskScheduler.getInstance().cancel(this.tokenTaskId);
    }

    private void startForegroundRefresh(LoginResultCallback callback) {
        getInstance().refreshAccessToken2(new ForegroundRefreshCallback(callback));
    }

    /**
     * onSuccess comes after a saved refresh or when throttled. onFailure comes when no usable
     * OAuth is stored, the request errors, or the reply carries an errcode. callback may be null,
     * and every branch checks for that.
     */
    public void refreshAccessToken2(LoginResultCallback callback) {
        Log2.i2("WeixinManager", "refreshAccessToken");
        // at most one refresh attempt every ten minutes
        if (System.currentTimeMillis() - this.lastRefreshTime > 600000) {
            WeixinOAuth weixinOAuth = WeixinSp.getOauth();
            if (weixinOAuth == null || !weixinOAuth.isAvailable()) {
                // Stamping the time here means a missing or unavailable token is not rechecked for
                // another 600000 ms; calls within that window get onSuccess from the throttled
                // branch.
                this.lastRefreshTime = System.currentTimeMillis();
                Log2.i2("WeixinManager", "@refreshAccessToken() lost");
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                // GET with appid, grant_type=refresh_token and the stored refresh token; the JSON
                // body is parsed into a WeixinOAuth with the shared Gson.
                TnRequest.get("https://api.weixin.qq.com/sns/oauth2/refresh_token").addUrlParams("appid", "YOUR_WEIXIN_APP_ID").addUrlParams("grant_type", "refresh_token").addUrlParams("refresh_token", weixinOAuth.getRefresh_token()).createRequest(true).applyResponse(new ResponseParser<WeixinOAuth>() {

                    @Override
                    public WeixinOAuth parser(String string) throws Exception {
                        return GsonProvider2.getGson().fromJson(string, WeixinOAuth.class);
                    }
                }).cancel().doOnError(new rx.functions.Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // After failure is reported here, onErrorResumeNext swaps the error for an
                        // empty stream. The one-argument subscribe below therefore never receives
                        // an error, which in RxJava 1 would otherwise throw
                        // OnErrorNotImplementedException.
                        Log2.e2("WeixinManager", "refreshAccessToken request error:" + throwable);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }).onErrorResumeNext(rx.Observable.<WeixinOAuth>empty()).subscribe(new rx.functions.Action1<WeixinOAuth>() {

                    @Override
                    public void call(WeixinOAuth weixinOAuth) {
                        // Success only when errcode is null or empty. Any other errcode falls to
                        // the branch below, so its length check always holds when reached.
                        if (weixinOAuth.getErrcode() == null || weixinOAuth.getErrcode().length() <= 0) {
                            WeixinManager.this.lastRefreshTime = System.currentTimeMillis();
                            // 86400000 ms is 24 hours: a last sync 25 hours old triggers
                            // fetchWeixinUserInfo, one 2 hours old does not.
                            if (System.currentTimeMillis() - WeixinSp.getLastAsync() > 86400000) {
                                AccountSyncHelper.fetchWeixinUserInfo();
                            }
                            WeixinSp.saveOauth(weixinOAuth);
                            StickyEventBus.getInstance().postSticky(weixinOAuth);
                            Log2.i2("WeixinManager", "refreshAccessToken success");
                            if (callback != null) {
                                callback.onSuccess();
                                return;
                            }
                            return;
                        }
                        if (weixinOAuth.getErrcode().length() > 0) {
                            LoginBossReport.reportRefreshTokenError(weixinOAuth.getErrcode());
                            Log2.e2("WeixinManager", "refreshAccessToken:errcode=" + weixinOAuth.getErrcode() + ",msg=" + weixinOAuth.getErrmsg());
                            // Errcodes matched by needHandleTokenExpired set the
                            // refresh-token-expired flag in WeixinSp and all others set the
                            // other-error flag, so each errcode reply sets exactly one of the two.
                            if (WeixinManager.this.needHandleTokenExpired(weixinOAuth.getErrcode())) {
                                WeixinSp.setRefreshTokenExpired(true);
                            } else {
                                WeixinSp.setTokenOtherError(true);
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                });
            }
        } else {
            // No request is sent and the caller is told onSuccess. For example, a stamp at t and a
            // call at t + 300000 ms differ by less than 600000 and are refused.
            Log2.i2("WeixinManager", "timeStamp refused");
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * True when errCode equals one of three built-in codes ignoring case, or appears exactly
     * (case-sensitive, via List.contains) in the remote list from RemoteValuesHelper. For example,
     * "40030" is true from the built-in check alone. A null or empty errCode makes both checks
     * false.
     */
    private boolean needHandleTokenExpired(String errCode) {
        boolean defaultCode;
        boolean remoteCode;
        if (TextUtils.isEmpty(errCode) || !("42002".equalsIgnoreCase(errCode) || "40030".equalsIgnoreCase(errCode) || "42007".equalsIgnoreCase(errCode))) {
            defaultCode = false;
        } else {
            defaultCode = true;
        }
        List<String> tokenErrCode = RemoteValuesHelper.getRefreshTokenExpiredErrorCode();
        if (TextUtils.isEmpty(errCode) || !tokenErrCode.contains(errCode)) {
            remoteCode = false;
        } else {
            remoteCode = true;
        }
        AppLog.warn("WeixinManager", "needHandleTokenExpired local:" + defaultCode + " remote:" + remoteCode);
        return defaultCode || remoteCode;
    }
}
