/*
 * Works out the signed-in user's state from four sources: the main account string in
 * MainAccountStore ("QQ" or "WX"), the QQ record in AccountManager, the OAuth and user records in
 * WeixinSp, and the guest record in GuestInfoStore. From these it builds login checks, display
 * data, cookie strings, query strings and WebView cookies. observeLoginEvents wires up the event
 * side: a LoginDispatcher step refreshes guest info for matching logins, and sticky AccountEvent
 * subscriptions clear guest data on logout and push cookies on login. getLoginType caches its
 * answer in the static cachedLoginType, so callers that need a current value call resetLoginType
 * first. The WebView cookie writers each create a CookieSyncManager, set cookies on one domain
 * and, in most cases, call sync to flush them.
 */
package app.user.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.cache.AccountManager;
import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.device.BroadcastUtil;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.settings.simulation.SimulationUserController;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.SdkCheck;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;

import com.tencent.m_user_info.R;
import com.tencent.news.exception.LoginException;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.news.oauth.weixin.WxUserInfoImpl;

import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

/**
 * All members are static apart from the nested UserCenterInfo holder, and the only mutable state
 * of the class itself is cachedLoginType.
 */
public class UserInfoManager {

    /**
     * Memo for getLoginType; UNSET_LOGIN_TYPE means it has not been computed yet. It is a plain
     * public static field with no synchronization, so the last write wins.
     */
    public static int cachedLoginType = -1;

    public static final int UNSET_LOGIN_TYPE = -1;

    public static final String TAG = "UserInfoManager";


    /**
     * Each call adds a fresh LoginDispatcher step and fresh bus subscriptions, none of which are
     * kept or disposed here. Calling it twice therefore sends each logout broadcast twice and
     * syncs cookies twice per login event.
     */
    public static void observeLoginEvents(final String request) {
        // The function maps a logged-in UserInfo to an Observable. When the account type matches
        // the main account, it returns a subject fed by the guest info refresh; otherwise it
        // returns a placeholder that emits at once.
        LoginDispatcher.configure(request, new Func1<UserInfo, Observable<Object>>() {
            @Override
            public Observable<Object> call(final UserInfo userInfo) {
                // Compared case-insensitively. A QQUserInfoImpl while the main account is "QQ", or
                // a WxUserInfoImpl while it is "WX", waits for guest info. A mismatch, such as a
                // QQ login while the main account is "WX", falls through to Observable.just.
                if ((userInfo instanceof QQUserInfoImpl
                        && MainAccountStore.getMainAccount().equalsIgnoreCase(
                        "QQ"))
                        || (userInfo instanceof WxUserInfoImpl
                        && MainAccountStore.getMainAccount().equalsIgnoreCase(
                        "WX"))) {
                    // A PublishSubject passes on only items that arrive after a subscription. The
                    // returned observable therefore sees the result only if onSuccess or onFailure
                    // runs after the caller subscribes.
                    final PublishSubject<Object> subject = PublishSubject.create();
                    // Error code carried by LoginException on failure: for QQ it is "16" when
                    // wtlogin is unavailable and "36" otherwise, and for WX it is "17". The null
                    // branch cannot be reached, because the enclosing check already guarantees one
                    // of the two types.
                    final String loginCode =
                            (userInfo instanceof QQUserInfoImpl) ?
                                    (MainAccountStore.isWtloginUnavailable()
                                            ? "16" :
                                            "36")
                                    : (userInfo instanceof WxUserInfoImpl
                                    ? "17"
                                    :
                                    null);
                    // The listener lives in one shared slot on the GuestInfoFetcher singleton.
                    // Assigning it replaces any listener from an earlier login still pending, and
                    // both callbacks clear it, so it handles a single response.
                    GuestInfoFetcher.getInstance().infoListener =
                            new GuestInfoFetcher.GuestInfoCallback() {
                                @Override
                                public void onSuccess(GuestUserInfo guestUserInfo) {
                                    // 登录成功，保存guestInfo（补偿数据）
                                    GuestInfoStore.saveGuestInfo(guestUserInfo.getUserinfo());

                                    // QQ为主账号且wtlogin可用
                                    if (!MainAccountStore.isWtloginUnavailable()
                                            && MainAccountHelper.getMainAccountType()
                                            == 0) {
                                        // 需要用qq登录服务器返回的QQ号冲掉本地存储的QQ号
                                        final UserInfo QqUserInfo =
                                                AccountManager.getInstance().getQqUserInfo();
                                        // The uin from the server's guest record replaces the
                                        // stored QQ encrypted uin on the in-memory object first.
                                        // saveUserInfo then persists that changed object.
                                        QqUserInfo
                                                .setQQEnUin(guestUserInfo.getUserinfo().getUin());
                                        AccountManager.getInstance().saveUserInfo(QqUserInfo);
                                    }
                                    // Emitted only after saveGuestInfo and the uin update, so
                                    // subscribers already read the new guest record and QQ data.
                                    subject.onNext(guestUserInfo);
                                    GuestInfoFetcher.getInstance().infoListener = null;
                                }

                                @Override
                                public void onFailure(
                                        String errorMsg) {
                                    // The slot is cleared before signalling the error. An error
                                    // handler that starts a retry can then install its own
                                    // listener without having it wiped afterwards.
                                    GuestInfoFetcher.getInstance().infoListener = null;
                                    subject.onError(new LoginException(loginCode));
                                }
                            };
                    GuestInfoFetcher.getInstance().refreshUserInfo();
                    return subject.asObservable();
                }
                // Non-matching accounts get one item immediately, so the login chain goes on
                // without a guest refresh.
                return Observable.just(new Object());
            }
        });

        // The chain is published and connected after both subscribers attach, so the logout
        // broadcasts in doOnNext fire once per logout event.
        ConnectableObservable<AccountEvent> accountLogoutObservable = StickyEventBus.getInstance()
                .observeSticky(AccountEvent.class)
                .filter(new Func1<AccountEvent, Boolean>() {
                    @Override
                    public Boolean call(AccountEvent event) {
                        // Only events with eventType 4 pass to the logout handling below.
                        return event.eventType == 4;
                    }
                })
                .doOnNext(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        // 给登录监听器发登出Intent
                        Intent intent = new Intent();
                        // Every logout, of either account, sends "user_logout" with an empty
                        // userAccount extra through BroadcastUtil.sendPermissionBroadcast. A "WX"
                        // logout also sends "weixin_user_logout".
                        intent.setAction("user_logout");
                        intent.putExtra("userAccount", "");
                        BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);

                        // 根据登录类型发送相应的退出登录通知
                        if ("WX".equals(event.account)) {
                            BroadcastUtil
                                    .sendPermissionBroadcast(CommonUtils2.getApplication(),
                                            new Intent("weixin_user_logout"));
                        }
                    }
                }).publish();
        // 退出QQ的时候，如果登录类型是微信
        accountLogoutObservable
                .filter(new Func1<AccountEvent, Boolean>() {
                    @Override
                    public Boolean call(AccountEvent event) {
                        // Clears guest data only when "QQ" logs out while "WX" is the main account
                        // and MainAccountHelper.isOfflineAllowed() is false. In every other QQ
                        // logout the guest record stays.
                        return "QQ".equals(event.account) &&
                                "WX".equals(MainAccountStore.getMainAccount()) &&
                                !MainAccountHelper.isOfflineAllowed();
                    }
                })
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        // 清除Guest数据
                        GuestInfoStore.saveGuestInfo(null);
                    }
                });
        // 退出微信的时候
        accountLogoutObservable
                .filter(new Func1<AccountEvent, Boolean>() {
                    // A WeChat logout event seen while the stored main account is still "WX"
                    // clears the guest data.
                    @Override
                    public Boolean call(AccountEvent accountEvent) {
                        // 退出前登录类型是微信
                        return "WX".equals(accountEvent.account) && "WX"
                                .equals(MainAccountStore.getMainAccount());
                    }
                })
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        // 清除Guest数据
                        GuestInfoStore.saveGuestInfo(null);
                    }
                });
        // Connecting subscribes the shared chain to the bus. Both filtered subscribers are
        // attached by now, so neither misses an event delivered on connect.
        accountLogoutObservable.connect();

        // 登录的时候，做一次cookie同步
        StickyEventBus.getInstance()
                .observeSticky(AccountEvent.class)
                .filter(new Func1<AccountEvent, Boolean>() {
                    @Override
                    public Boolean call(AccountEvent event) {
                        // eventType 0 events trigger syncCookies, so WebView pages pick up the new
                        // login state.
                        return event.eventType == 0;
                    }
                })
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        syncCookies(CommonUtils2.getApplication());
                    }
                });
    }


    /**
     * 0 selects the QQ credential check and 1 selects the WX OAuth check; any other value returns
     * false.
     */
    public static boolean isLoginTypeAvailable(int logintype) {
        switch (logintype) {
            case 0:
                return AccountManager.getInstance().getQqUserInfo().hasAvailableCredentials();
            case 1:
                return WeixinSp.getOauth().isAvailable();
            default:
                return false;
        }
    }

    /**
     * WX OAuth availability wins; otherwise the result is the QQ credential check. Neither the
     * main account string nor the WX logout flag is consulted.
     */
    public static boolean hasValidLogin() {
        if (WeixinSp.getOauth().isAvailable()) {
            return true;
        } else {
            QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
            return qqUserInfo.hasAvailableCredentials();
        }
    }

    /**
     * Runs the same checks in the same order as hasValidLogin; isQqOnlyLogin relies on this one.
     */
    public static boolean hasValidLoginSession() {
        if (WeixinSp.getOauth().isAvailable()) {
            return true;
        } else {
            QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
            return qqUserInfo.hasAvailableCredentials();
        }
    }

    /**
     * 根据不同登录类型，选择不同的用户类型来判断是否具有有效登录
     */
    public static boolean isLoginValidForType(int logintype) {
        QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
        // Types 3, 4, 20, 36 and 39 use the QQ credential check in both branches. Any other type
        // is true only when "WX" is main, not logged out and its OAuth is available. For example,
        // type 1 with main account "QQ" returns false.
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")
                && !MainAccountStore.isWeiXinLogout()) {
            switch (logintype) {
                case 4:
                case 3:
                case 20:
                case 36:
                case 39:
                    return qqUserInfo.hasAvailableCredentials();
                default:
                    return WeixinSp.getOauth().isAvailable();
            }
        } else {
            switch (logintype) {
                case 4:
                case 3:
                case 20:
                case 36:
                case 39:
                    return qqUserInfo.hasAvailableCredentials();
                default:
                    return false;
            }
        }
    }

    /**
     * Checks only the main account's own credentials. "WX" (not logged out) uses the OAuth record
     * and "QQ" uses isMainAvailable on the main user. A "WX" main account that is logged out
     * returns false even if QQ is signed in, because the "QQ" branch needs the main account string
     * to be "QQ".
     */
    public static boolean isLoginAvailable() {

        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")
                && !MainAccountStore.isWeiXinLogout()) {
            return WeixinSp.getOauth().isAvailable();
        } else if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
            UserInfo qqUserInfo = getUserInfo();
            if (qqUserInfo != null) {
                return qqUserInfo.isMainAvailable();
            }
        }
        return false;
    }

    /**
     * 只登录了QQ，但wtlogin不可用
     */
    public static boolean isQqOnlyLogin() {
        // isMainAvailable and hasAvailableCredentials are separate checks. The result is true when
        // the main user passes the first while WX OAuth and the QQ credential check both fail.
        UserInfo qqUserInfo = getUserInfo();
        return qqUserInfo.isMainAvailable() && !hasValidLoginSession();
    }

    /**
     * 获取coral uid
     */
    public static String getCoralUid() {
        // Returns null unless both a main user and a stored guest record exist; the value itself
        // comes only from the guest record.
        UserInfo qqUserInfo = getUserInfo();
        GuestInfo guestInfoStore = GuestInfoStore.getGuestInfo();
        if (qqUserInfo != null && guestInfoStore != null) {
            return guestInfoStore.getCoral_uid();
        }
        return null;
    }

    /**
     * 根据主账号及登录态计算当前登录类型，结果会被缓存
     */
    public static int getLoginType() {
        // Trace (main account compared case-insensitively): "WX" logged out with QQ credentials
        // gives 2, and without them gives 0; "WX" not logged out gives 1; "QQ" with wtlogin
        // available gives 11; anything else, including "QQ" with wtlogin unavailable, gives 0. The
        // value stays until resetLoginType.
        if (cachedLoginType == UNSET_LOGIN_TYPE) {
            // 主账号为微信
            if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")) {
                if (MainAccountStore.isWeiXinLogout()) {
                    QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
                    if (qqUserInfo.hasAvailableCredentials()) {
                        cachedLoginType = 2;
                    } else {
                        cachedLoginType = 0;
                    }
                } else {
                    cachedLoginType = 1;
                }
            } else if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")
                    && !MainAccountStore.isWtloginUnavailable()) {
                // qq登录
                cachedLoginType = 11;
            } else {
                cachedLoginType = 0;
            }

            AppLog.debug(TAG, "loginType: " + cachedLoginType);
        }
        return cachedLoginType;
    }

    /**
     * Forces the next getLoginType call to recompute. Call it after the main account, logout flag
     * or credentials change.
     */
    public static void resetLoginType() {
        cachedLoginType = UNSET_LOGIN_TYPE;
    }

    public static GuestInfo getGuestInfo() {
        return GuestInfoStore.getGuestInfo();
    }

    /**
     * Returns an empty string rather than null when no guest record is stored; the store is read
     * twice.
     */
    public static String getGuestUserId() {
        return GuestInfoStore.getGuestInfo() != null
                ? GuestInfoStore.getGuestInfo().getUserId() : "";
    }

    /**
     * Returns the main user as resolved by MainAccountHelper. It is distinct from
     * AccountManager.getInstance().getQqUserInfo(), which several checks here read directly.
     */
    public static UserInfo getUserInfo() {
        return MainAccountHelper.getMainAccount();
    }

    /**
     * 获取加密uin或者是openid
     */
    public static String getEncodedUin() {
        // Returns an empty string when there is no main user; otherwise whatever
        // getEncodeUinOrOpenid returns for that user.
        final UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getEncodeUinOrOpenid();
        }
        return "";
    }

    /**
     * For an available main user, the name comes from the guest record in this order: getNickName,
     * then getNick, then the default "默认用户". Without guest data, or without an available main
     * user, the default is returned.
     */
    public static String getDisplayNickName() {
        final UserInfo userInfo = getUserInfo();
        final GuestInfo guestInfo = GuestInfoStore.getGuestInfo();
        String nickName = "";
        if (userInfo.isMainAvailable()) {
            if (guestInfo != null) {
                if (!StringUtils.isEmpty(guestInfo.getNickName())) {
                    nickName = guestInfo.getNickName();
                } else if (!StringUtils.isEmpty(guestInfo.getNick())) {
                    nickName = guestInfo.getNick();
                } else {
                    nickName = "默认用户";
                }
            } else {
                nickName = "默认用户";
            }
            if (!TextUtils.isEmpty(nickName)) {
                return nickName;
            }
            if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")) {
                WeiXinUserInfo weiXinUserInfo = WeixinSp.getUserInfo();
                if (weiXinUserInfo != null) {
                    nickName = weiXinUserInfo.getNickname();
                }
            } else if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
                nickName = userInfo.getQQWeiboNick();
            }

        } else {
            nickName = "默认用户";
        }
        if (TextUtils.isEmpty(nickName)) {
            return "默认用户";
        }
        return nickName;
    }

    /**
     * Produces QQ cookies with ext pairs, then the WX cookie value, then "%20logintype=N;", then
     * "main_login=...; ". In simulation only the logintype number is replaced, while
     * appendMainLogin still uses the real type. Example: "WX" main and not logged out ends in
     * "%20logintype=1;main_login=wx; ".
     */
    public static String buildCookieString() {
        // Clears the cache so both getLoginType calls below reflect the current account state.
        UserInfoManager.resetLoginType();
        if (DeviceConfig.isDebugMode() && AccountManager.isFakeLoginEnabled()) {
            return buildFakeCookie();
        } else {
            StringBuilder ck = new StringBuilder();
            ck.append(UserInfoManager.buildQqCookies());
            ck.append(WxUserInfoImpl.getInstance().getCookieValue());
            if (SimulationUserController.isSimulating()) {
                ck.append("%20logintype=").append(SimulationUserController.getLoginType())
                        .append(";");
            } else {
                ck.append("%20logintype=").append(
                        UserInfoManager.getLoginType()).append(";");
            }
            appendMainLogin(ck, getLoginType());
            AppLog.debug("cookie", "cookie length: " + ck.length());
            return ck.toString();
        }
    }

    /**
     * Query form of the same data: the QQ cookie name string with "&key=value" ext params, then
     * the WX cookie name only when "WX" is main and not logged out, then "&logintype=N". There is
     * no debug fake-login branch here.
     */
    public static String buildCookieQuery() {
        UserInfoManager.resetLoginType();
        StringBuilder ck = new StringBuilder();
        ck.append(UserInfoManager.buildQqQueryParams());
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")
                && !MainAccountStore.isWeiXinLogout()) {
            ck.append(WxUserInfoImpl.getInstance().getCookieName());
        }
        ck.append("&logintype=").append(UserInfoManager.getLoginType());
        return ck.toString();
    }

    /**
     * 主账号登录态有效时返回对应平台码，否则返回-1
     */
    public static int getLoginPlatformCode() {
        // Returns 1033 for an available "WX" user, 1029 for an available "QQ" main user and -1
        // otherwise. The "WX" check reads WeixinSp.getUserInfo(), not the OAuth record used by
        // most other checks.
        String mainAccoun = MainAccountStore.getMainAccount();
        if (mainAccoun.equalsIgnoreCase("WX")) {
            if (WeixinSp.getUserInfo().isAvailable()) {
                return 1033;
            }
        } else if (mainAccoun.equalsIgnoreCase("QQ")) {
            UserInfo qqUserInfo = getUserInfo();
            if (qqUserInfo.isMainAvailable()) {
                return 1029;
            }
        }
        return -1;
    }

    /**
     * Fixed literal credential cookies, used when debug mode and fake login are both on. They are
     * followed by the computed logintype; no main_login part is added.
     */
    public static String buildFakeCookie() {
        UserInfoManager.resetLoginType();
        StringBuilder ck = new StringBuilder();
        AccountManager.getInstance().getQqUserInfo();
        ck.append(" lskey=fakesfsfdsdfaewfweffsfeewe; luin=fake12345456; ");
        ck.append("%20open_access_token=fake12345;%20open_openid=fake12345;");
        ck.append("access_token=fakesdfsfeewwewew; " + "openid=fakefewfewfwefwef; "
                + "refresh_token=fakeoomjjjhnlkliih; appid=YOUR_WX_APP_ID;");
        ck.append("%20logintype=").append(UserInfoManager.getLoginType()).append("; ");
        AppLog.debug("cookie", "cookie: " + ck.toString());
        return ck.toString();
    }

    /**
     * With includWx true, only the QQ credentials are checked. With false, the result follows the
     * main account: "WX" not logged out uses WX OAuth, "QQ" uses the QQ credentials, and anything
     * else is false.
     */
    public static boolean isLoginUsable(boolean includWx) {
        final QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
        if (includWx) {
            return qqUserInfo.hasAvailableCredentials();
        } else if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")
                && !MainAccountStore.isWeiXinLogout()) {
            return WeixinSp.getOauth().isAvailable();
        } else if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
            return qqUserInfo.hasAvailableCredentials();
        } else {
            return false;
        }
    }

    /**
     * Starts from the main user's getShowOutHeadUrl and replaces it with the first non-empty value
     * among the guest record's news_head, mb_head_url and head_url. With no guest record, or all
     * three empty, the user's own URL stays.
     */
    public static String getHeadUrl() {
        final UserInfo userInfo = getUserInfo();
        final GuestInfo guestInfo = GuestInfoStore.getGuestInfo();
        String headUrl = userInfo.getShowOutHeadUrl();
        if (guestInfo != null) {
            if (!StringUtils.isEmpty(guestInfo.getNews_head())) {
                headUrl = guestInfo.getNews_head();
            } else if (!StringUtils.isEmpty(guestInfo.getMb_head_url())) {
                headUrl = guestInfo.getMb_head_url();
            } else if (!StringUtils.isEmpty(guestInfo.getHead_url())) {
                headUrl = guestInfo.getHead_url();
            }
        }

        return headUrl;
    }

    /**
     * Only "2" maps to the women icon; any other value, including an empty string, maps to the men
     * icon. A null gender throws NullPointerException at equals.
     */
    public static int getAvatarResByGender(String gender) {
        if (gender.equals("2")) {
            return R.drawable.user_center_head_icon_women;
        } else {
            return R.drawable.user_center_head_icon_man;
        }
    }

    /**
     * Returns null unless "WX" is the main account and not logged out.
     */
    public static String getWxOpenid() {
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")
                && !MainAccountStore.isWeiXinLogout()) {
            final WeixinOAuth oAuth = WeixinSp.getOauth();
            return oAuth.getOpenid();
        }
        return null;
    }

    /**
     * Writes isnm=1 in night mode and isnm=2 otherwise, on the same domain the other cookie
     * writers use.
     */
    public static void setIsnmCookie() {
        CookieSyncManager.createInstance(CommonUtils2.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        // Before API 11 the host is set without a leading dot. From API 11 on, the leading dot
        // makes the cookie apply to subdomains as well.
        String domain = !SdkCheck.isAtLeastApi11() ? "portal.example" : ".portal.example";
        cookieManager.setCookie(domain, "isnm=" + (ThemeManager.getInstance().isNightMode()
                ? "1"
                : "2"));
    }

    /**
     * Sets fixed literal QQ cookies. It then adds fixed WX cookies with logintype=1 when "WX" is
     * main, not logged out and its OAuth is available, and sets logintype=0 otherwise. syncCookies
     * takes this path in debug fake-login mode.
     */
    public static void setLoginCookies(Context context) {
        CookieSyncManager cookieSyncManager =
                CookieSyncManager.createInstance(CommonUtils2.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        String domain = !SdkCheck.isAtLeastApi11() ? "portal.example" : ".portal.example";

        cookieManager.setCookie(domain, "lskey=adfsafsafsadfsa;");
        cookieManager.setCookie(domain, "luin=123456;");
        cookieManager.setCookie(domain, "skey=adfsafsafsadfsa;");
        cookieManager.setCookie(domain, "uin=123456;");
        cookieManager.setCookie(domain, "%20open_access_token=fake12345;");
        cookieManager.setCookie(domain, "%20open_openid=fake12345;");
        String mainAccoun = MainAccountStore.getMainAccount();
        WeixinOAuth oAuth = WeixinSp.getOauth();
        if (mainAccoun.length() > 0 && mainAccoun.equalsIgnoreCase("WX")
                && !MainAccountStore.isWeiXinLogout() && oAuth.isAvailable()) {
            cookieManager.setCookie(domain, "appid=YOUR_WX_APP_ID;");
            cookieManager.setCookie(domain, "openid=asdfsafewwfwe;");
            cookieManager.setCookie(domain, "refresh_token=ksdkfskksdfs;");
            cookieManager.setCookie(domain, "access_token=sdfsfsfsfsdf;");
            cookieManager.setCookie(domain, "logintype=1;");
        } else {
            cookieManager.setCookie(domain, "logintype=0;");
        }
        // Flushes the cookies set above from memory to persistent storage.
        cookieSyncManager.sync();

    }

    /**
     * 设置statusBarHeight
     */
    public static void setStatusBarCookie() {
        // Any Throwable, including from CookieSyncManager creation, is logged and swallowed, so
        // callers never see a failure.
        try {
            // 设置statusBarHeight
            CookieSyncManager cookieSyncManager =
                    CookieSyncManager.createInstance(CommonUtils2.getApplication());
            CookieManager cookieManager = CookieManager.getInstance();
            String domain = !SdkCheck.isAtLeastApi11() ? "portal.example" : ".portal.example";
            cookieManager.setCookie(domain, "statusBarHeight=" + ImmersiveHelper.immersiveOffset
                    + ";");
            cookieSyncManager.sync();
        } catch (Throwable e) {
            Log2.e(TAG, "createCookieStrForWebView error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 拼接QQ登录态cookie
     */
    public static String buildQqCookies() {
        // Ext cookies are appended only when the QQ user is available, wtlogin is available and a
        // guest record exists. Entries with null or empty keys are skipped, and a null value is
        // written as the text "null". Example: {a→1, ""→2} appends "a=1;".
        StringBuilder ck = new StringBuilder();
        final QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
        ck.append(qqUserInfo.getCookieValue());
        // 把guestInfo中的extCookie也带到cookie中
        if (qqUserInfo.isMainAvailable()
                && !MainAccountStore.isWtloginUnavailable()
                && GuestInfoStore.getGuestInfo() != null) {
            final Set<Map.Entry<String, String>> entries =
                    GuestInfoStore.getGuestInfo().getExtCookie().entrySet();
            if (entries != null) {
                for (Map.Entry<String, String> entry : entries) {
                    if (entry != null) {
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        ck.append(key);
                        ck.append("=");
                        ck.append(entry.getValue());
                        ck.append(";");
                    }
                }
            }
        }

        return ck.toString();
    }

    /**
     * 拼接QQ登录态参数
     */
    public static String buildQqQueryParams() {
        // Follows the same guard and key rules as buildQqCookies but in "&key=value" form. For
        // example, {a→1, b→2} appends "&a=1&b=2", in the order of the map's entry set.
        StringBuilder ck = new StringBuilder();
        final QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
        ck.append(qqUserInfo.getCookieName());
        // 把guestInfo中的extCookie也带到参数中
        if (qqUserInfo.isMainAvailable()
                && !MainAccountStore.isWtloginUnavailable()
                && GuestInfoStore.getGuestInfo() != null) {
            final Set<Map.Entry<String, String>> entries =
                    GuestInfoStore.getGuestInfo().getExtCookie().entrySet();
            if (entries != null) {
                for (Map.Entry<String, String> entry : entries) {
                    if (entry != null) {
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        ck.append("&");
                        ck.append(key);
                        ck.append("=");
                        ck.append(entry.getValue());
                    }
                }
            }
        }

        return ck.toString();
    }


    /**
     * Writes statusBarHeight, a base logintype=0, the QQ cookies, the guest ext cookies,
     * main_login and the WX cookies onto one domain, then syncs. A Throwable at any step is
     * logged, and the remaining steps, including sync, are skipped.
     */
    public static void syncCookies(Context context) {
        // 调试模式使用虚假的登录Cookie
        if (DeviceConfig.isDebugMode() && AccountManager.isFakeLoginEnabled()) {
            setLoginCookies(context);
            return;
        }

        try {
            final QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
            CookieSyncManager cookieSyncManager =
                    CookieSyncManager.createInstance(CommonUtils2.getApplication());
            CookieManager cookieManager = CookieManager.getInstance();
            String domain = !SdkCheck.isAtLeastApi11() ? "portal.example" : ".portal.example";
            // 设置statusBarHeight
            cookieManager.setCookie(domain, "statusBarHeight=" + ImmersiveHelper.immersiveOffset
                    + ";");
            cookieManager.setCookie(domain, "logintype=0;");
            qqUserInfo.setCookies(cookieManager, domain);

            // 把guestInfo中的extCookie也带到cookie中
            appendExtCookies(qqUserInfo, cookieManager, domain);
            // 设置main_login
            StringBuilder mainLogin = new StringBuilder();
            // Unlike buildCookieString, this path does not call resetLoginType, so main_login
            // follows whatever value getLoginType has cached.
            appendMainLogin(mainLogin, getLoginType());
            cookieManager.setCookie(domain, mainLogin.toString());
            WxUserInfoImpl.getInstance().setCookies(cookieManager, domain);

            cookieSyncManager.sync();

        } catch (Throwable e) {
            Log2.e(TAG, "createCookieStrForWebView error:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Uses the same guard and key filtering as buildQqCookies, but sets each pair as a separate
     * cookie on the domain instead of concatenating them.
     */
    public static void appendExtCookies(
            QQUserInfoImpl QQUserInfo, CookieManager cookieManager,
            String domain) {
        if (QQUserInfo.isMainAvailable()
                && !MainAccountStore.isWtloginUnavailable()
                && GuestInfoStore.getGuestInfo() != null) {
            final Set<Map.Entry<String, String>> entries =
                    GuestInfoStore.getGuestInfo().getExtCookie().entrySet();
            if (entries != null) {
                for (Map.Entry<String, String> entry : entries) {
                    if (entry != null) {
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        cookieManager
                                .setCookie(domain, key + "=" + entry.getValue() + ";");
                    }
                }
            }
        }
    }

    /**
     * Always writes "main_login=" and "; ". The value is "wx" for type 1, "qq" for 0 or 11 when
     * the main user is available, and empty otherwise. For example, type 2 gives "main_login=; ".
     */
    public static void appendMainLogin(StringBuilder mainLogin, int logintype) {
        mainLogin.append("main_login=");
        switch (logintype) {
            case 11:
                if (getUserInfo().isMainAvailable()) {
                    mainLogin.append("qq");
                }
                break;
            case 1:
                mainLogin.append("wx");
                break;
            case 0: {
                if (getUserInfo().isMainAvailable()) {
                    mainLogin.append("qq");
                }

                break;
            }
            default:
                break;
        }
        mainLogin.append("; ");
    }

    /**
     * Matches the main account case-sensitively. For "QQ" it needs an available main user; for
     * "WX" it takes the stored openid with no availability or logout check; anything else returns
     * an empty string.
     */
    public static String getQqOrWxUserId() {
        String userId = "";
        if ("QQ".equals(MainAccountStore.getMainAccount())) {
            UserInfo qqUserInfo = getUserInfo();
            if (qqUserInfo.isMainAvailable()) {
                userId = qqUserInfo.getQQUserId();
            }
        } else if ("WX".equals(MainAccountStore.getMainAccount())) {
            userId = WeixinSp.getUserInfo().getOpenid();
        }
        return userId;
    }

    /**
     * A null user or an empty QQ user id both give false.
     */
    public static boolean hasQqUserId(final UserInfo userInfo) {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getQQUserId());
    }

    /**
     * Result holder filled by buildUserCenterInfo. headUrl receives the guest record image and
     * headImgUrl receives the account's own image.
     */
    public static class UserCenterInfo {

        /**
         * 没登录时的默认昵称
         */
        public String nickName;
        public String headImgUrl;
        public String headUrl;
        public int iconRes;
    }

    /**
     * Starts from the logged-out defaults: the generic icon and the click-to-login string. If the
     * QQ main user or the WX main account is available, it fills the name and image from the
     * account. The guest record then overrides the name (news_nick, mb_nick_name, nick) and sets
     * headUrl (news_head, mb_head_url, head_url).
     */
    public static UserCenterInfo buildUserCenterInfo() {
        UserCenterInfo info = new UserCenterInfo();
        info.iconRes = R.drawable.user_center_head_icon;
        info.nickName = CommonUtils2.getApplication().getResources()
                .getString(R.string.usr_center_click_login);
        final UserInfo userInfo = getUserInfo();
        final GuestInfo guestInfo = GuestInfoStore.getGuestInfo();
        if (userInfo.isMainAvailable()
                || MainAccountHelper.isWxMainAvailable()) {
            String myHeadUrl = null;
            String myWeixinHeadUrl = null;
            if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")) {
                WeiXinUserInfo weiXinUserInfo = WeixinSp.getUserInfo();
                if (weiXinUserInfo != null) {
                    info.nickName = weiXinUserInfo.getNickname();
                    myWeixinHeadUrl = weiXinUserInfo.getHeadimgurl();
                    info.iconRes = getAvatarResByGender(weiXinUserInfo.getSex());
                } else if (guestInfo != null) {
                    info.iconRes = getAvatarResByGender(guestInfo.getSex());
                }
            } else if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
                info.nickName = userInfo.getShowOutHeadName();
                // For "QQ" the icon stays at the generic default, and the account image goes into
                // headImgUrl, the same field the WX head image uses.
                myWeixinHeadUrl = userInfo.getShowOutHeadUrl();
            }
            if (guestInfo != null) {
                if (!StringUtils.isEmpty(guestInfo.getNews_nick())) {
                    info.nickName = guestInfo.getNews_nick();
                } else if (!StringUtils.isEmpty(guestInfo.getMb_nick_name())) {
                    info.nickName = guestInfo.getMb_nick_name();
                } else if (!StringUtils.isEmpty(guestInfo.getNick())) {
                    info.nickName = guestInfo.getNick();
                }
                if (!StringUtils.isEmpty(guestInfo.getNews_head())) {
                    myHeadUrl = guestInfo.getNews_head();
                } else if (!StringUtils.isEmpty(guestInfo.getMb_head_url())) {
                    myHeadUrl = guestInfo.getMb_head_url();
                } else if (!StringUtils.isEmpty(guestInfo.getHead_url())) {
                    myHeadUrl = guestInfo.getHead_url();
                }
            }
            info.headUrl = myHeadUrl;
            info.headImgUrl = myWeixinHeadUrl;

            // These checks only log; the info is returned as built either way.
            if (TextUtils.isEmpty(info.nickName) || info.nickName.equals(CommonUtils2
                    .getApplication().getResources().getString(R.string.usr_center_click_login))) {
                Log2.e(TAG, "has login, but no name");
            }
            if (TextUtils.isEmpty(info.headUrl) && TextUtils.isEmpty(info.headImgUrl)) {
                Log2.e(TAG, "has login, but no headUrl");
            }
        } else {
            info.headUrl = null;
            info.headImgUrl = null;
        }
        return info;
    }


    /**
     * The userInfo argument is used only for the null check. The value is the WX OAuth openid when
     * "WX" is main and not logged out; otherwise it is the guest record's uin, or null if there is
     * no guest record.
     */
    public static String getOpenidOrUin(final UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        final String curAccount = MainAccountStore.getMainAccount();
        if (curAccount.equalsIgnoreCase("WX")
                && !MainAccountStore.isWeiXinLogout()) {
            final WeixinOAuth oAuth = WeixinSp.getOauth();
            return oAuth.getOpenid();
        } else {
            final GuestInfo guestInfo = GuestInfoStore.getGuestInfo();
            if (guestInfo == null) {
                return null;
            }
            return guestInfo.uin;
        }

    }

    /**
     * The signed-in user's info (what getUserInfo returns).
     */
    public static UserInfo getInstance() {
        // Resolves the main user afresh on each call instead of returning a stored instance.
        return getUserInfo();
    }

    /**
     * Same result as getUserInfo and getInstance.
     */
    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }
}
