/*
 * Sends guest-account requests through GuestRepository and turns each answer's code into calls on
 * up to three listeners: loginListener (AccountEventListener), guestListener (GuestStateListener)
 * and infoListener (GuestInfoCallback). Callers reach it through a lazily built singleton, so
 * these listener fields are shared by every caller of getInstance. Most request methods end
 * silently on a request error and branch on the answer's code. refreshMyInfo also syncs the local
 * QQ or WX profile with the server's, stores the guest info and may log the user out.
 * requestGuestInfo and fetchGuestInfo(Callback, boolean) adapt fetchGuestInfo and refreshMyInfo to
 * the defaulted Callback interface.
 */
package app.user.session;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.guest.profile.GuestRepository;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.login.weixin.LoginBossReport;
import app.netutil.StringUtils;

import rx.Observable;
import rx.functions.Action1;

import java.util.HashMap;

/**
 * Guest（master/slave）信息的获取与会话状态管理。
 */
public class GuestInfoFetcher {
    public static final String TAG = "GuestInfoFetcher";

    /**
     * Hears every refreshMyInfo outcome (success, failure code or request error) before the
     * per-call handler does. This class never assigns it, so callers set the public field
     * directly.
     */
    public GuestInfoCallback infoListener;

    public Context context = CommonUtils2.getApplication();

    /**
     * Has no setter; callers assign it directly. Each request callback reads the field when the
     * answer arrives, so a replacement only affects answers that arrive afterwards.
     */
    public GuestStateListener guestListener;

    /**
     * Only one AccountEventListener is held; setLoginListener overwrites any earlier one rather
     * than adding another.
     */
    public AccountEventListener loginListener;


    /**
     * Monitor for the double-checked creation in getInstance. Together with the volatile instance,
     * it keeps two threads from each building a GuestInfoFetcher.
     */
    public static Object LOCK = new Object();
    public static volatile GuestInfoFetcher instance = null;

    public static GuestInfoFetcher getInstance() {
        // The first check skips locking once the instance exists. The second check, under LOCK,
        // stops a thread that waited on the lock from creating a second object.
        if (instance == null) {
            synchronized (GuestInfoFetcher.LOCK) {
                if (instance == null) {
                    instance = new GuestInfoFetcher();
                }
            }
        }
        return instance;
    }

    public void setLoginListener(AccountEventListener loginListener) {
        this.loginListener = loginListener;
    }



    public AccountEventListener getLoginListener() {
        return loginListener;
    }

    /**
     * Clears the listener only when the caller passes the very object that is registered
     * (reference comparison). Removing a stale listener after another was set therefore leaves the
     * newer one in place.
     */
    public void removeLoginListener(AccountEventListener listener) {
        if (loginListener == listener) {
            loginListener = null;
        }
    }

    public void bindMobileAccount(String encrypedNum, String smsCode, String deviceId, String tagLabel) {
        // On a request error, onErrorResumeNext substitutes an empty stream, so the action never
        // runs and guestListener hears nothing. Code "0" leads to onQqBound with the full answer;
        // any other code leads to onSessionExpired.
        GuestRepository.fansListRequest(encrypedNum, smsCode, deviceId, tagLabel).getOptions().toObservable().onErrorResumeNext(Observable.<GuestUserInfo>empty()).subscribe(new Action1<GuestUserInfo>() {
            @Override
            public void call(GuestUserInfo guestUserInfo) {
                String code = guestUserInfo.getCode();
                if ("0".equals(code)) {
                    if (guestListener != null) {
                        guestListener.onQqBound(guestUserInfo);
                    }
                } else if (guestListener != null) {
                    guestListener.onSessionExpired();
                }
            }
        });
    }

    public void checkGuestStatusByToken(String encrypedNum, String followId) {
        // Code "0" maps to onLoginSucceeded, "-1" to onGuestExpired and "-2" to onQqSet. Any other
        // code, and any request error, notifies no one.
        GuestRepository.guestStatusRequest(encrypedNum, followId).getOptions().toObservable().onErrorResumeNext(Observable.<GuestUserInfo>empty()).subscribe(new Action1<GuestUserInfo>() {
            @Override
            public void call(GuestUserInfo guestUserInfo) {
                String code = guestUserInfo.getCode();
                if ("0".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onLoginSucceeded();
                    }
                } else if ("-1".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onGuestExpired();
                    }
                } else if ("-2".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onQqSet();
                    }
                }
            }
        });
    }

    public void checkGuestStatusBySession(String sessionId, String s2) {
        // Each known code notifies both listeners, each only if set: "0" gives onMobileSet and
        // onMobileUnbound, "-1" gives onUnbound and onQqUnbound, and "-2" gives onQqSet and
        // onWxUnbound. Other codes and request errors are dropped.
        GuestRepository.unfollowRequest(sessionId, s2).getOptions().toObservable().onErrorResumeNext(Observable.<GuestUserInfo>empty()).subscribe(new Action1<GuestUserInfo>() {
            @Override
            public void call(GuestUserInfo guestUserInfo) {
                String code = guestUserInfo.getCode();
                if ("0".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onMobileSet();
                    }
                    if (guestListener != null) {
                        guestListener.onMobileUnbound();
                    }
                } else if ("-1".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onUnbound();
                    }
                    if (guestListener != null) {
                        guestListener.onQqUnbound();
                    }
                } else if ("-2".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onQqSet();
                    }
                    if (guestListener != null) {
                        guestListener.onWxUnbound();
                    }
                }
            }
        });
    }

    /**
     * Chooses which local profile to compare with the server's GuestInfo. Only the exact string
     * "QQ" picks syncQqNick; anything else, including an empty main account or "qq" in lower case,
     * goes to syncWxUserInfo.
     */
    private void syncAccountInfo(GuestInfo guestInfo) {
        String mainAccount = MainAccountStore.getMainAccount();
        if (mainAccount.equals("QQ")) {
            syncQqNick(guestInfo);
        } else {
            syncWxUserInfo(guestInfo);
        }
    }

    public void fetchGuestInfo(final String originUid, final GuestInfoCallback callback) {
        // An empty uid fails at once with code "" and sends no request.
        if (StringUtils.isEmpty(originUid)) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }

        // Unlike the code-dispatching methods, this request has its own error subscriber, so a
        // failed request still reaches the callback as onFailure("").
        GuestRepository.slaveUserInfoRequest(originUid).getOptions().toObservable().subscribe(
            new Action1<GuestUserInfo>() {
                @Override
                public void call(GuestUserInfo guestUserInfo) {
                    // Success needs a non-null answer, non-null user info and code "0". For
                    // example, an answer with code "0" but no userinfo fails with code "0", and a
                    // null answer fails with "".
                    if (guestUserInfo == null ||
                            guestUserInfo.getUserinfo() == null ||
                            !"0".equals(guestUserInfo.getCode())) {
                        if (callback != null) {
                            callback.onFailure(guestUserInfo == null ? "" : guestUserInfo.getCode());
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(guestUserInfo);
                        }
                    }
                }
            },
            new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            });
    }

    public void updateGuestAccount(String sessionId, String openId, String accessToken) {
        // Code "0" maps to onBindSucceeded, "-1" to onLoginFailed and "-2" to onQqSet. Other codes
        // and request errors notify nobody.
        GuestRepository.reportUserRequest(sessionId, openId, accessToken).getOptions().toObservable().onErrorResumeNext(Observable.<GuestUserInfo>empty()).subscribe(new Action1<GuestUserInfo>() {
            @Override
            public void call(GuestUserInfo guestUserInfo) {
                String code = guestUserInfo.getCode();
                if ("0".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onBindSucceeded();
                    }
                } else if ("-1".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onLoginFailed();
                    }
                } else if ("-2".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onQqSet();
                    }
                }
            }
        });
    }

    public void checkGuestLoginState(String follwingId, String sessionId) {
        // Both listeners are notified per code: "0" gives onWxSet and onMobileBound, "-1" gives
        // onAccountCleared and onLogout, and "-2" gives onQqSet and onWxUnbound. Other codes and
        // request errors are ignored.
        GuestRepository.followRequest(follwingId, sessionId).getOptions().toObservable().onErrorResumeNext(Observable.<GuestUserInfo>empty()).subscribe(new Action1<GuestUserInfo>() {
            @Override
            public void call(GuestUserInfo guestUserInfo) {
                String code = guestUserInfo.getCode();
                if ("0".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onWxSet();
                    }
                    if (guestListener != null) {
                        guestListener.onMobileBound();
                    }
                } else if ("-1".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onAccountCleared();
                    }
                    if (guestListener != null) {
                        guestListener.onLogout();
                    }
                } else if ("-2".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onQqSet();
                    }
                    if (guestListener != null) {
                        guestListener.onWxUnbound();
                    }
                }
            }
        });
    }

    public void checkGuestStatusByKey(String mainId, String ownerId) {
        // Uses the same code mapping as checkGuestStatusByToken (onLoginSucceeded, onGuestExpired,
        // onQqSet), but the answer comes from slaveUserInfoRequest called with two ids.
        GuestRepository.slaveUserInfoRequest(mainId, ownerId).getOptions().toObservable().onErrorResumeNext(Observable.<GuestUserInfo>empty()).subscribe(new Action1<GuestUserInfo>() {
            @Override
            public void call(GuestUserInfo guestUserInfo) {
                String code = guestUserInfo.getCode();
                if ("0".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onLoginSucceeded();
                    }
                } else if ("-1".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onGuestExpired();
                    }
                } else if ("-2".equals(code)) {
                    if (loginListener != null) {
                        loginListener.onQqSet();
                    }
                }
            }
        });
    }

    public void bindGuestAccount(String encrypedNum, String smsCode, String formStr, String desKey) {
        // Only guestListener is told. Code "0" passes the whole answer to onWxBound, and every
        // other code calls onLoginRequired; a request error calls neither.
        GuestRepository.bindGuestAccountRequest(encrypedNum, smsCode, formStr, desKey).getOptions().toObservable().onErrorResumeNext(Observable.<GuestUserInfo>empty()).subscribe(new Action1<GuestUserInfo>() {
            @Override
            public void call(GuestUserInfo guestUserInfo) {
                String code = guestUserInfo.getCode();
                if ("0".equals(code)) {
                    if (guestListener != null) {
                        guestListener.onWxBound(guestUserInfo);
                    }
                } else {
                    if (guestListener != null) {
                        guestListener.onLoginRequired();
                    }
                }
            }
        });
    }

    public void refreshMyInfo(final GuestInfoCallback handler, final boolean forceQuit) {
        // This early return calls none of handler, infoListener or guestListener, so a caller
        // waiting on handler gets no answer in this case.
        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
            // 主账户不可用时不刷新
            return;
        }
        GuestRepository.masterUserInfoRequest().getOptions().toObservable().subscribe(
            new Action1<GuestUserInfo>() {
                @Override
                public void call(GuestUserInfo guestUserInfo) {
                    String code = guestUserInfo.getCode();
                    if ("0".equals(code)) {
                        // Profile sync and GuestInfoStore.saveGuestInfo both happen before any
                        // listener is called.
                        if (UserInfoManager.getUserInfo() != null) {
                            // 更新用户信息
                            syncAccountInfo(guestUserInfo.getUserinfo());
                            GuestInfoStore.saveGuestInfo(guestUserInfo.getUserinfo());
                        }

                        GuestInfo guestInfo = guestUserInfo.getUserinfo();
                        if (guestInfo != null) {
                            // 只处理返回1或2的情况
                            int hasSetCatid = guestInfo.getHasSetCatid();
                            // A value of 1 marks the recommend-focus page as shown and 2 clears
                            // that mark; for example, 0 leaves the stored mark as it was.
                            if (hasSetCatid == 1) {
                                RecommendFocusPrefs.markRecommendFocusPageShown();
                            }
                            if (hasSetCatid == 2) {
                                RecommendFocusPrefs.clearRecommendFocusPageShown();
                            }
                        }

                        // On success, notification order is infoListener, then guestListener, then
                        // the per-call handler; each is skipped when null.
                        if (infoListener != null) {
                            infoListener.onSuccess(guestUserInfo);
                        }

                        if (guestListener != null) {
                            guestListener.onGuestInfo(guestUserInfo);
                        }
                        Log2.i2(TAG, "myInfo 拉取成功");
                        if (handler != null) {
                            handler.onSuccess(guestUserInfo);
                        }
                    } else {
                        Log2.i2(TAG, "wx，guestinfo  errcode:" + code);
                        // Logout happens only when the caller asked for forceQuit and the code is
                        // "-1". For example, refreshUserInfo (forceQuit true) with code "-2" only
                        // logs, and a call with forceQuit false never logs out. Listeners are told
                        // in both cases.
                        if (forceQuit && "-1".equals(code)) {
                            // 强制登出时，在登录态失效的时候才去登出
                            Log2.i2(TAG, "wx，guestinfo  登录态失效");
                            // The current account is logged out before the loss is reported and
                            // before listeners hear the failure code.
                            AccountSyncHelper.logoutCurrentAccount();
                            LoginBossReport.reportLoginStatusLost(11);
                        } else {
                            Log2.i2(TAG, "guestinfo  登录态失效; 但不强制退出");
                        }
                        if (infoListener != null) {
                            infoListener.onFailure(code);
                        }

                        if (guestListener != null) {
                            guestListener.onGuestError(code);
                        }
                        Log2.i2(TAG, "myInfo 拉取失败");
                        if (handler != null) {
                            handler.onFailure(code);
                        }
                    }
                }
            },
            new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On a request error infoListener and handler hear about it, with code "";
                    // guestListener gets nothing.
                    Log2.i2("login", "wx，guestinfo  error:" + throwable.getMessage());
                    if (infoListener != null) {
                        infoListener.onFailure("");
                    }
                    if (handler != null) {
                        handler.onFailure("");
                    }
                }
            });
    }

    /**
     * Refreshes with no per-call handler and forceQuit set, so an answer of "-1" logs the user
     * out. Results reach only infoListener and guestListener.
     */
    public void refreshUserInfo() {
        refreshMyInfo(null, true);
    }


    /**
     * Static, so it can be called without the singleton. Nothing happens when no WX user info is
     * stored locally or the server sent none.
     */
    public static void syncWxUserInfo(GuestInfo info) {
        // 判断微信信息是否发生变化
        WeiXinUserInfo localWxInfo = WeixinSp.getUserInfo();
        if (localWxInfo == null || info == null) {
            return;
        }

        // A change in either the head image URL or the nickname triggers one sync.
        // TextUtils.equals treats two nulls as equal, so a field missing on both sides counts as
        // unchanged. The local WX info, not the server's, is what gets passed on.
        if (!TextUtils.equals(localWxInfo.getHeadimgurl(), info.getHead_url()) ||
                !TextUtils.equals(localWxInfo.getNickname(), info.getNick())
                ) {
            AccountSyncHelper.syncWeixinUserInfo(localWxInfo);
        }
    }

    public static void syncQqNick(GuestInfo info) {
        // 判断用户信息是否发生变化
        UserInfo localUserInfo = UserInfoManager.getUserInfo();
        if (localUserInfo == null || info == null) {
            return;
        }
        // When the local QQ nick differs from the server's nick, the local value is uploaded under
        // the key "nick" in a one-entry map.
        if (!TextUtils.equals(localUserInfo.getQqnick(), info.getNick())) {
            // qq 昵称发生变化
            HashMap<String, String> detailHash = new HashMap();
            detailHash.put("nick", localUserInfo.getQqnick());
            AccountSyncHelper.uploadUserInfo(detailHash, false);
        }
    }

    /**
     * Every method must be implemented, since none has a default, unlike Callback. The
     * code-dispatching requests call at most two of them per answer.
     */
    public interface AccountEventListener {
        void onAccountCleared();

        void onGuestReceived(GuestUserInfo data);

        void onHomeStarReceived(Response4GetHomeStarInfo Response4GetHomeStarInfo);

        void onUnbound();

        void onQqSet();

        void onWxSet();

        void onMobileSet();

        void onWeiboSet();

        void onAccountRefreshed();

        void onLoginFailed();

        void onLoginSucceeded();

        void onBindSucceeded();

        void onGuestExpired();

        void onLogoutRequested();
    }

    /**
     * Per-call result pair: onSuccess gets the full answer, and onFailure gets the server code, or
     * "" when there was no answer or the request failed.
     */
    public interface GuestInfoCallback {
        void onSuccess(GuestUserInfo data);
        void onFailure(String errCode);
    }

    /**
     * Receives guest-side state changes. The bind methods pass the full answer, while the refresh
     * path passes either the answer (onGuestInfo) or the failure code (onGuestError).
     */
    public interface GuestStateListener {
        void onLogout();

        void onGuestInfo(GuestUserInfo data);

        void onGuestError(String str);

        void onQqUnbound();

        void onQqBound(GuestUserInfo data);

        void onWxUnbound();

        void onWxBound(GuestUserInfo data);

        void onMobileBound();

        void onMobileUnbound();

        void onSessionExpired();

        void onLoginRequired();
    }

    /**
     * Fetches the guest info of uid (fetchGuestInfo) and hands the answer, or the failure's code,
     * to callback.
     */
    public void requestGuestInfo(String uid, final Callback callback) {
        // callback is used without a null check, so it must not be null when the answer arrives.
        // For an empty uid, onFailed("") runs synchronously, before requestGuestInfo returns.
        fetchGuestInfo(uid, new GuestInfoCallback() {
            @Override
            public void onSuccess(GuestUserInfo data) {
                callback.onResult(data);
            }

            @Override
            public void onFailure(String errCode) {
                callback.onFailed(errCode);
            }
        });
    }

    /**
     * The answer of requestGuestInfo comes to onResult/onFailed, that of fetchGuestInfo(Callback,
     * boolean) to onSuccess/onError; each caller implements the pair of the call it makes.
     */
    public interface Callback {
        default void onResult(GuestUserInfo info) {
        }

        default void onFailed(String message) {
        }

        default void onSuccess(GuestUserInfo info) {
        }

        default void onError(String message) {
        }
    }

    /**
     * Refreshes the signed-in user's own info (refreshMyInfo) and hands the answer, or the failure's
     * code, to callback.
     */
    public void fetchGuestInfo(final Callback callback, boolean forceQuit) {
        // Because refreshMyInfo returns early when the main account is unavailable, callback may
        // never be called. It must be non-null whenever an answer does come.
        refreshMyInfo(new GuestInfoCallback() {
            @Override
            public void onSuccess(GuestUserInfo data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errCode) {
                callback.onError(errCode);
            }
        }, forceQuit);
    }
}
