/*
 * Runs the Weixin SDK login flow. doLogin checks that the client is installed and reports a high
 * enough API level, then sends a SendAuth request whose state carries the caller's key. When the
 * client answers, onAuthResp rejects failed, code-less or unknown-state responses. Otherwise it
 * posts the code to the app server, validates the returned OAuth data and saves it, fetches the
 * profile from the sns/userinfo endpoint, makes WX the main account and runs the shared user-info
 * mapper. Success and every failure end in a WeixinLoginAction callback with channel 1, and
 * failures first record a string type through setLoginInfo.
 */
package com.tencent.hobby.wxapi.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.news.exception.LoginException;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinCookieInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;
import com.tencent.news.oauth.weixin.WxUserInfoImpl;

import app.settings.TpnsConfigStore;
import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.user.session.LoginDispatcher;
import app.user.session.MainAccountHelper;
import app.login.weixin.WeixinLoginAction;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.util.AppLog;
import app.util.BossStat;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import net.braretro.NetGlobals;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 *
 * 微信登陆授权操作实现类
 *
 */
public class WXEntryAuthImpl {
    public static final String LOGIN_TAG = "login_tag";
    public IWXAPI mIWXAPI;
    public WeixinLoginAction mLoginHelper;
    public static final String TAG = "WXEntryAuthImpl";
    /**
     * Shared mapper taken from LoginDispatcher and used as the last flatMap of the login chain; it
     * receives the WxUserInfoImpl produced after the profile is saved, and its Observable decides
     * when success fires.
     */
    public Func1<UserInfo, Observable<Object>> doOnNext;
    /**
     * Double-checked lazy singleton; volatile so a thread that sees the reference also sees the
     * constructor's writes.
     */
    public static volatile WXEntryAuthImpl sInstance;

    /**
     * Path appended to the host from NetGlobals; the one-time login code is exchanged for OAuth
     * data here.
     */
    public static final String GET_WX_LOGIN = "fentario/login/loginByWXAPP";

    /**
     * Only the first caller's IWXAPI is stored; the argument is ignored on every later call once
     * sInstance exists.
     */
    public static WXEntryAuthImpl getInstance(IWXAPI iwxapi) {
        if (sInstance == null) {
            synchronized (WXEntryAuthImpl.class) {
                if (sInstance == null) {
                    sInstance = new WXEntryAuthImpl(iwxapi);
                }
            }
        }
        return sInstance;
    }

    /**
     * The helper and mapper references are copied once, so a later reassignment of
     * LoginDispatcher.userInfoMapper does not reach an existing instance.
     */
    public WXEntryAuthImpl(IWXAPI iwxapi) {
        mIWXAPI = iwxapi;
        mLoginHelper = WeixinLoginAction.getInstance();
        doOnNext = LoginDispatcher.userInfoMapper;
    }

    /**
     * Each failed check shows a tip and returns before anything is sent. The key becomes req.state
     * and comes back in the response, where onAuthResp accepts only three specific values.
     */
    public void doLogin(String key) {
        if (!mIWXAPI.isWXAppInstalled()) {//判断是否安装微信
            TipsToast2.getInstance().showGatedTips("\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            return;
        }
        // A support level of 0 is handled as a failed start and is checked before the numeric
        // thresholds.
        if (mIWXAPI.getWXAppSupportAPI() == 0x0) {//判断微信是否异常（启动失败）
            TipsToast2.getInstance().showGatedTips("\u5fae\u4fe1\u542f\u52a8\u5931\u8d25\n\u8bf7\u68c0\u67e5\u60a8\u7684\u5fae\u4fe1\u6743\u9650\u6216\u8005\u624b\u52a8\u542f\u52a8\u5fae\u4fe1\u4ee5\u540e\u518d\u8bd5");
            return;
        }
        // The higher threshold applies only to these two keys, so "only_get_oauth" skips it; a
        // level between the two thresholds passes for "only_get_oauth" but is stopped here for
        // "do_weixin_auth_and_other".
        if (("get_oauth_then_go_server_share_circile".equals(key) || "do_weixin_auth_and_other".equals(key))
                && mIWXAPI.getWXAppSupportAPI() < 553779201) {//判断微信是否支持分享到朋友圈
            TipsToast2.getInstance().showGatedTips("\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e\n\u4e0d\u652f\u6301\u5206\u4eab\u5230\u670b\u53cb\u5708");
            return;
        }
        if (mIWXAPI.getWXAppSupportAPI() < 553713665) {//判断微信是否支持登录
            TipsToast2.getInstance().showGatedTips("\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e\n\u4e0d\u652f\u6301\u5feb\u901f\u767b\u5f55");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // All permissions are requested in one comma-separated scope string.
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_timeline";
        req.state = key;
        mIWXAPI.sendReq(req);
    }

    public void onAuthResp(final SendAuth.Resp sResp) {
        AppLog.debug(TAG, "enter onAuthResp");
        if (null == sResp) {
            return;
        }

        //如果是需要授权微信的
        if (sResp.errCode != BaseResp.ErrCode.ERR_OK
                || sResp.state == null
                || TextUtils.isEmpty(sResp.code)
                || !("do_weixin_auth_and_other".equals(sResp.state)
                || "only_get_oauth".equals(sResp.state)
                || "get_oauth_then_go_server_share_circile".equals(sResp.state))) {
            // Reached on a non-OK code, a null state, an empty code, or a state outside the three
            // keys; only a user cancel goes to the cancel path, while everything else, including
            // ERR_OK with an unknown state, fails with type 25.
            if (sResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                authCancel();
            } else {
                authError("25");
            }

            // Tips and stats are chosen apart from the callbacks above: a denial is tracked but
            // shows no tip, while other errors show the default failure tip.
            if (sResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                TipsToast2.getInstance().showLegacyTipsAlt("\u7528\u6237\u53d6\u6d88\u767b\u5f55");
                BossStat.trackEvent(CommonUtils2.getApplication(), "boss_login_wx_sso_cancel");
            } else if (sResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                BossStat.trackEvent(CommonUtils2.getApplication(), "boss_login_wx_sso_denied");
            } else {
                Log2.d2("wxlogin", "sResp.errCode " + sResp.errCode);
                TipsToast2.getInstance()
                        .showGatedDefaultTips("\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\n\u5efa\u8bae\u60a8\u6362\u4e00\u79cd\u767b\u5f55\u65b9\u5f0f"); //默认
                BossStat.trackEvent(CommonUtils2.getApplication(), "boss_login_wx_sso_error");
            }
            return;
        }

        // Loading is shown only after the response has passed validation, so rejected responses
        // never show it.
        mLoginHelper.showLoading();

        Log2.d2("tpns", "wx token for tpns : " + TpnsConfigStore.getTpnsToken());
        // JSON POST of the code, device UUID and push token; the body is parsed with Gson into
        // WeiXinCookieInfo.
        Observable<WeiXinCookieInfo> observable = new TnRequest.PostRequest<WeiXinCookieInfo>(
                NetGlobals.getHostProvider().getHost() + GET_WX_LOGIN)
                .setJson(true)
                .addParam("loginCode", sResp.code)
                .addParam("deviceNo", DeviceConfig.getDeviceUuid(CommonUtils2.getApplication()))
                .addParam("tpnsToken", TpnsConfigStore.getTpnsToken())
                .setResultHandler(new ResponseParser<WeiXinCookieInfo>() {
                    @Override
                    public WeiXinCookieInfo parser(final String json) {
                        return new Gson().fromJson(json, WeiXinCookieInfo.class);
                    }
                })
                .toObservable();

        // Only errors from the server request above are swapped for LoginException 21; failures in
        // later stages keep their own codes or raw messages.
        observable.onErrorResumeNext(new Func1<Throwable, Observable<? extends WeiXinCookieInfo>>() {
            @Override
            public Observable<? extends WeiXinCookieInfo> call(Throwable throwable) {
                return Observable.error(new LoginException("21"));
            }
        }).flatMap(new Func1<WeiXinCookieInfo, Observable<WeiXinUserInfo>>() {
            @Override
            public Observable<WeiXinUserInfo> call(final WeiXinCookieInfo weiXinCookieInfo) {
                // The business code must be 0 before data is checked: a non-zero code gives type
                // 24, and null data gives 26.
                if (weiXinCookieInfo.getCode() != 0) {
                    Log2.i2(LOGIN_TAG, "WX wxsso wxo code:" + weiXinCookieInfo.getCode());
                    return Observable.error(new LoginException("24"));
                }

                if (weiXinCookieInfo.getData() == null) {
                    Log2.i2(LOGIN_TAG, "WX wxsso wxo code:" + weiXinCookieInfo.getCode());
                    return Observable.error(new LoginException("26"));
                }

                final WeixinOAuth weixinOAuth = weiXinCookieInfo.getData();
                boolean accessEmpty = TextUtils.isEmpty(weixinOAuth.getAccess_token());
                boolean openEmpty = TextUtils.isEmpty(weixinOAuth.getOpenid());

                // Both the token and the openid are needed for the profile call; either one
                // missing gives type 23, and each gap is logged separately.
                if (accessEmpty || openEmpty) {
                    if (accessEmpty) {
                        Log2.i2(LOGIN_TAG, "WX wxsso access_token empty");
                    }
                    if (openEmpty) {
                        Log2.i2(LOGIN_TAG, "WX wxsso openid empty");
                    }
                    return Observable.error(new LoginException("23"));
                } else {
                    // The OAuth data is stored before the profile request is made.
                    WeixinSp.saveOauth(weixinOAuth);
                    // The profile is fetched straight from the public sns/userinfo endpoint, with
                    // the openid and access token as URL parameters.
                    return TnRequest.get("https://api.weixin.qq.com/sns/userinfo")
                            .addUrlParams("appid", "YOUR_WX_APP_ID")
                            .addUrlParams("openid", weixinOAuth.getOpenid())
                            .addUrlParams("access_token", weixinOAuth.getAccess_token())
                            .setResultHandler(new ResponseParser<WeiXinUserInfo>() {
                                @Override
                                public WeiXinUserInfo parser(String json) {
                                    return new Gson().fromJson(json, WeiXinUserInfo.class);
                                }
                            })
                            .toObservable();
                }
            }
        }).map(new Func1<WeiXinUserInfo, WxUserInfoImpl>() {
            @Override
            public WxUserInfoImpl call(WeiXinUserInfo weiXinUserInfo) {
                WeixinSp.saveUserInfo(weiXinUserInfo);
                //已是微信主账号时只清除登出标记
                if ("WX".equals(MainAccountStore.getMainAccount())) {
                    MainAccountStore.setWeiXinLogout2(false);
                } else {
                    MainAccountHelper.setMainAccount("WX");
                }
                // The emitted value is the WxUserInfoImpl singleton, which doOnNext receives next.
                return WxUserInfoImpl.getInstance();
            }
        }).flatMap(doOnNext)
                .retry(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object userInfo) {
                        // Runs on the main thread because of observeOn. The retry(1) above
                        // resubscribes the whole chain once, so after a first failure the code
                        // exchange, the saves and the profile request all run a second time before
                        // either handler is reached.
                        mLoginHelper.onLoginSuccess(1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A LoginException carries its stage type (21, 23, 24 or 26). Any other
                        // throwable passes its message, and a null throwable gives an empty type.
                        if (throwable instanceof LoginException) {
                            authError(((LoginException) throwable).getType());
                        } else {
                            authError(throwable == null ? "" : throwable.getMessage());
                        }
                        Log2.d2("wxlogin", Log.getStackTraceString(throwable));
                        TipsToast2.getInstance()
                                .showGatedDefaultTips("\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\n\u5efa\u8bae\u60a8\u6362\u4e00\u79cd\u767b\u5f55\u65b9\u5f0f");
                    }
                });
    }


    /**
     * Shared failure path: clears stored Weixin login data and records the type before the fail
     * callback fires.
     */
    private void authError(final String type) {
        Log2.d2("wxlogin", "auth Error " + type);
        WeixinSp.clearLoginInfo();
        mLoginHelper.setLoginInfo(type);
        mLoginHelper.onLoginFail(1);
    }

    /**
     * Cancel uses the fixed type "2" and, unlike authError, leaves stored login data untouched.
     */
    private void authCancel() {
        mLoginHelper.setLoginInfo("2");
        mLoginHelper.onLoginCancel(1);
    }
}
