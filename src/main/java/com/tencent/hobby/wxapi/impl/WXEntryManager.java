/*
 * Central entry for Weixin SDK traffic: handleIntent hands each incoming intent to the SDK, which
 * calls back into the inner CustomWXAPIEventHandler. Responses are routed by type to the auth
 * handler, to a one-shot add-card callback, or to the share handler. Share results also fan out to
 * weakly held WXShareCallback listeners kept in a static list guarded by lock. A type-4 request
 * from the client opens its extInfo URL through the router and finishes the hosting activity. The
 * constructor also watches sticky WX AccountEvents of type 0, broadcasts them, and then either
 * reports a stat or starts a stored share.
 */
package com.tencent.hobby.wxapi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.hobby.wxapi.WeixinReqUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.device.BroadcastUtil;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.common.utils.CommonUtils2;
import app.login.weixin.WeixinLoginAction;
import app.prefs.WeixinSp;
import app.valtalio.CommonParams;
import app.router.RouteRequest;
import app.share.ShareUtils;
import app.log.upload.UploadLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class WXEntryManager {

    public static final String LOGIN_TAG = "login_tag";

    public static final String TAG = "WXEntryManager";

    public IWXAPI mIWXAPI;

    /**
     * Set by handleIntent and cleared by unbindWXEntryActivity; goToShowMsg acts only while it
     * holds an Activity.
     */
    public Context mContext;

    /**
     * Static, and reassigned by each constructor call to the WXEntryAuthImpl singleton.
     */
    public static WXEntryAuthImpl authImpl = null;

    public WeixinLoginAction mLoginHelper;

    public CustomWXAPIEventHandler mWXAPIEventHandler;

    public static volatile WXEntryManager sInstance;

    /**
     * Listeners are held weakly, so a collected listener's reference is skipped when notifying;
     * every access to the list synchronizes on lock.
     */
    public static List<WeakReference<WXShareCallback>> mCallbacks = new ArrayList<WeakReference<WXShareCallback>>();
    public static final Object lock = new Object();

    public interface WXShareCallback {
        public void onSuccess();

        public void onError(int errCode);
    }

    /**
     * Double-checked lazy singleton; its monitor is WXEntryAuthImpl.class, the same one
     * WXEntryAuthImpl.getInstance locks.
     */
    public static WXEntryManager getInstance() {
        if (sInstance == null) {
            synchronized (WXEntryAuthImpl.class) {
                if (sInstance == null) {
                    sInstance = new WXEntryManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Each construction adds its own sticky-bus subscription; getInstance keeps this to one
     * instance.
     */
    public WXEntryManager() {
        mIWXAPI = WeixinApiHolder.getWxApi();
        mWXAPIEventHandler = new CustomWXAPIEventHandler();
        authImpl = WXEntryAuthImpl.getInstance(mIWXAPI);
        mLoginHelper = WeixinLoginAction.getInstance();

        StickyEventBus.getInstance().observe(AccountEvent.class).filter(new Func1<AccountEvent, Boolean>() {
            @Override
            public Boolean call(AccountEvent accountEvent) {
                // Only WX events with eventType 0 pass; any other account or type is dropped.
                return "WX".equals(accountEvent.account) && accountEvent.eventType == 0;
            }
        }).subscribe(new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                // Two separate permission broadcasts are sent, one for Weixin auth and one for
                // general login success, before the branch below.
                Intent intent = new Intent();
                intent.setAction("wx_auth_success_action");
                BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);
                intent = new Intent("tecent.news.login.success.action");
                BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);
                // When WeixinSp.getDoWhat() is 32, only the stat is reported; for any other value
                // the share data stored under "share_data_login_wx" is parsed and shared.
                if (32 == WeixinSp.getDoWhat()) {
                    CommonParams.reportEventNoPropsForced(CommonUtils2.getApplication(), "boss_login_wx_sso_ok");
                } else {
                    WXEntryShareImpl.getInstance(mIWXAPI).doShare(ShareUtils.parseShareData("share_data_login_wx"));
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param type 扩展字段
     */
    public void doLogin(final String type) {
        // Goes through getInstance, so the IWXAPI stored when the auth singleton was first created
        // is the one used.
        WXEntryAuthImpl.getInstance(mIWXAPI).doLogin(type);
    }

    public void doSendWeixin(final int type, final ShareData shareData) {
        WXEntryShareImpl.getInstance(mIWXAPI).sendWeiXin(type, shareData);
    }

    /**
     * @param context 当前页面
     * @param intent 微信活动调起方式
     */
    public void handleIntent(Context context, Intent intent) {
        // Stored before dispatch so that handlers reached from this call can use the current page.
        mContext = context;
        mIWXAPI.handleIntent(intent, mWXAPIEventHandler);
    }

    public void unbindWXEntryActivity() {
        mContext = null;
    }

    public class CustomWXAPIEventHandler implements IWXAPIEventHandler {

        private CustomWXAPIEventHandler() {
        }

        @Override
        public void onResp(BaseResp resp) {
            if (null == resp) {
                return;
            }

            // Share listeners hear every SendMessageToWX result first, cancels included, because
            // the cancel check below returns before any routing.
            boolean isShareResp = resp instanceof SendMessageToWX.Resp;
            if (isShareResp) {
                notifyShareCallback(resp.errCode);
            }

            int errCode = resp.errCode;
            String type;
            // A cancel of any response type, not only login, fires the login-cancel callback and
            // stops here, so onAuthResp never receives a cancelled SendAuth.Resp.
            if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                mLoginHelper.setLoginInfo("2");
                mLoginHelper.onLoginCancel(1);
                return;
            } else {
                // The type is computed for every non-cancel response, but only the share handler
                // uses it; converting also logs denials and unknown codes.
                type = convertErrCode(errCode);
            }
            if (resp instanceof SendAuth.Resp) {
                WXEntryAuthImpl.getInstance(mIWXAPI).onAuthResp((SendAuth.Resp) resp); //微信登陆
                return;
            } else if (resp instanceof AddCardToWXCardPackage.Resp) { //添加到微信卡包
                // One-shot callback: it is cleared after firing, so a later add-card response
                // cannot reach it again.
                if (null != WeixinReqUtils.getInstance().addCardReqCallback) {
                    WeixinReqUtils.getInstance().addCardReqCallback.onCallback(resp);
                    WeixinReqUtils.getInstance().addCardReqCallback = null;
                }
                return;
            } else if (isShareResp) {
                WXEntryShareImpl.getInstance(mIWXAPI).onShareResp(resp, type); //分享
            }

            // Auth and add-card responses returned above, so only share and other responses reach
            // this check; a transaction containing "log" is passed to log().
            String test = resp.transaction;
            if (null != test) {
                if (test.contains("log")) {
                    log(test);
                }
            }
        }

        @Override
        public void onReq(BaseReq req) {
            // Any throwable, such as a failed cast, is caught and printed, so nothing propagates
            // back into the SDK. Type 3 calls goToGetMsg, which has an empty body; type 4 is cast
            // to ShowMessageFromWX.Req.
            try {
                switch (req.getType()) {
                    case 3:
                        goToGetMsg();
                        break;
                    case 4:
                        goToShowMsg((ShowMessageFromWX.Req) req); //从微信打开消息
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void goToGetMsg() {
    }


    /**
     * Does nothing unless mContext is an Activity and the message holds a WXAppExtendObject with
     * non-empty extInfo; that string is parsed as a URI, opened through the router, and then the
     * hosting activity is finished.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        if (mContext instanceof Activity && showReq != null && showReq.message != null &&
                showReq.message.mediaObject instanceof WXAppExtendObject) {
            WXAppExtendObject extendObject = (WXAppExtendObject) showReq.message.mediaObject;
            if (extendObject != null && !TextUtils.isEmpty(extendObject.extInfo)) {
                String url = extendObject.extInfo;
                final Uri uri = Uri.parse(url);
                RouteRequest request = new RouteRequest("news_jump_activity");
                request.setData(uri).open(mContext);
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    }

    /**
     * errCode 0 calls onSuccess, and any other code is passed to onError unchanged. Callbacks run
     * on the caller's thread while lock is held.
     */
    public static void notifyShareCallback(int errCode) {
        synchronized (lock) {
            if (mCallbacks != null && !mCallbacks.isEmpty()) {
                for (WeakReference<WXShareCallback> reference : mCallbacks) {
                    if (reference != null) {
                        WXShareCallback callback = reference.get();
                        if (callback != null) {
                            if (errCode != 0) {
                                callback.onError(errCode);
                            } else {
                                callback.onSuccess();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds each listener at most once, compared by identity; a null callback is ignored, and a
     * null list is recreated first.
     */
    public static void registerCallback(WXShareCallback callback) {
        synchronized (lock) {
            if (mCallbacks == null) {
                mCallbacks = new ArrayList<WeakReference<WXShareCallback>>();
            }
            if (callback != null) {
                boolean hasClp = false;
                for (WeakReference<WXShareCallback> clp : mCallbacks) {
                    if (clp != null && callback == clp.get()) {
                        hasClp = true;
                        break;
                    }
                }
                if (!hasClp) {
                    mCallbacks.add(new WeakReference<WXShareCallback>(callback));
                }
            }
        }
    }

    /**
     * Removes every reference whose referent is this exact listener; a null callback returns
     * before locking.
     */
    public static void unregisterCallback(WXShareCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (lock) {
            if (mCallbacks != null && !mCallbacks.isEmpty()) {
                Iterator<WeakReference<WXShareCallback>> iterator = mCallbacks.iterator();
                while (iterator.hasNext()) {
                    WeakReference<WXShareCallback> clp = iterator.next();
                    if (clp != null && callback == clp.get()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Maps SDK codes to string types: cancel gives "1", denied "2", OK "0", and anything else "3"
     * with a log line. These differ from WXEntryAuthImpl's types, where a cancel is recorded as
     * "2".
     */
    public String convertErrCode(int errCode) {
        String type;
        switch (errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户点击取消按钮
                type = "1";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                UploadLog.logInfoAlt(LOGIN_TAG, "WX onResp 授权拒绝");
                type = "2";
                break;
            case BaseResp.ErrCode.ERR_OK://用户分享成功或同意登录
                type = "0";
                break;
            default:
                UploadLog.logInfoAlt(LOGIN_TAG, "WX onResp 未知错误 code:" + errCode);
                type = "3";
                break;
        }
        return type;
    }

    public static void log(String msg) {
    }

    /**
     * Reports a stat only when the extInfo URI has an isminiprogram query value equal to "1" (case
     * ignored), sending its nm parameter as newsId; empty input returns at once.
     */
    private void reportMiniProgramShareEvent(String extInfo) {
        if (TextUtils.isEmpty(extInfo)) {
            return;
        }

        Uri uri = Uri.parse(extInfo);
        if (uri != null && "1".equalsIgnoreCase(uri.getQueryParameter("isminiprogram"))) {
            PropertiesSafeWrapper params = new PropertiesSafeWrapper();
            params.setProperty("newsId", uri.getQueryParameter("nm"));
            CommonParams.reportEventForced(mContext, "boss_launch_from_miniprogram", params);
        }
    }
}
