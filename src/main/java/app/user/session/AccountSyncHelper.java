/*
 * Ends QQ or Weixin sessions and keeps the server's copy of the user profile current. Each logout
 * clears its provider's stored login, wipes all WebView cookies and broadcasts a logout intent;
 * logoutCurrentAccount picks the provider from the stored main-account tag. fetchWeixinUserInfo
 * pulls the Weixin profile and, when it changed, hands it to syncWeixinUserInfo, which like
 * syncQqUserInfo builds a parameter map for uploadUserInfo, throttled by a stored last-success
 * time.
 */
package app.user.session;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.cache.AccountManager;
import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.device.BroadcastUtil;
import app.device.DeviceUtils2;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.util.HashUtils;

import com.tencent.news.model.pojo.BaseRet;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;
import com.tencent.tauth.Tencent;

import androidx.annotation.NonNull;

import net.braretro.NetGlobals;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class AccountSyncHelper {
    public static final String SYNC_USER_INFO_PATH = "syncUserInfo";

    /**
     * The userAccount extra is always empty.
     */
    public static void broadcastQqLogout() {
        Intent intent = new Intent();
        intent.setAction("user_logout");
        intent.putExtra("userAccount", "");
        BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);
    }

    public static void broadcastWeixinLogout() {
        Intent intent = new Intent();
        intent.setAction("weixin_user_logout");
        BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);
    }

    /**
     * All synchronized methods here share the class lock, so logouts do not overlap. Any
     * main-account tag other than "WX", compared ignoring case, is treated as QQ.
     */
    public static synchronized void logoutCurrentAccount() {
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX")) {
            logoutWeixin();
        } else {
            logoutQq();
        }
    }

    /**
     * Clears the SDK session, saved account, account cache and cookies before broadcasting, so
     * receivers run after the state is cleared.
     */
    public static synchronized void logoutQq() {
        Tencent mQQUtilsInstance = Tencent.createInstance("YOUR_QQ_APP_ID", CommonUtils2.getApplication());
        if (mQQUtilsInstance != null) {
            mQQUtilsInstance.logout(CommonUtils2.getApplication());
        }
        MainAccountStore.saveUserAccount("");
        AccountManager.getInstance().clearCache();
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(CommonUtils2.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        Log2.d2("logout", "qq account logout");
        broadcastQqLogout();
    }

    /**
     * Unlike logoutQq, this also sets the Weixin logged-out flag and leaves the saved main account
     * and account cache as they are.
     */
    public static synchronized void logoutWeixin() {
        WeixinSp.clearLoginInfo();
        MainAccountStore.setWeiXinLogout2(true);
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(CommonUtils2.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        Log2.d2("logout", "wx account logout");
        broadcastWeixinLogout();
    }

    /**
     * The union id is returned only when the main account exists, is main-available and is tagged
     * "WX"; otherwise, or with no stored OAuth data, the result is an empty string.
     */
    public static String getWeixinUnionId() {
        UserInfo userInfo = MainAccountHelper.getMainAccount();
        if (userInfo != null && userInfo.isMainAvailable() && "WX".equalsIgnoreCase(MainAccountStore.getMainAccount())) {
            WeixinOAuth weixinOAuth = WeixinSp.getOauth();
            if (weixinOAuth != null) {
                return weixinOAuth.getUnionid();
            }
        }
        return "";
    }

    /**
     * Requests the profile with the stored OAuth openid and access token. Errors resume with an
     * empty stream, so a failed request saves nothing and uploads nothing. Each successful
     * response saves the fetch time, but uploads only when it is not equal to the stored profile.
     */
    public static void fetchWeixinUserInfo() {
        final String appId = "YOUR_WEIXIN_APP_ID";
        WeixinOAuth weixinOAuth = WeixinSp.getOauth();
        TnRequest.get("https://api.weixin.qq.com/sns/userinfo")
                .addUrlParams("appid", appId)
                .addUrlParams("openid", weixinOAuth.getOpenid())
                .addUrlParams("access_token", weixinOAuth.getAccess_token())
                .setSigned(true)
                .responseParser(new ResponseParser<WeiXinUserInfo>() {
                    @Override
                    public WeiXinUserInfo parser(String responseJson) throws Exception {
                        return GsonProvider2.getGson().fromJson(responseJson, WeiXinUserInfo.class);
                    }
                })
                .toObservable()
                .recordStart()
                .onErrorResumeNext(rx.Observable.empty())
                .subscribe(new rx.functions.Action1<WeiXinUserInfo>() {
                    @Override
                    public void call(final WeiXinUserInfo weiXinUserInfo) {
                        WeiXinUserInfo weiXinUserInfoOld = WeixinSp.getUserInfo();
                        WeixinSp.saveLastAsyncTime();
                        if (!weiXinUserInfo.equals(weiXinUserInfoOld)) {
                            AccountSyncHelper.syncWeixinUserInfo(weiXinUserInfo);
                        }
                    }
                });
    }

    /**
     * Only the QQ nick is uploaded, tagged QQ.
     */
    public static void syncQqUserInfo(UserInfo userInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nick", userInfo.getQqnick());
        uploadUserInfo(params, false);
    }

    /**
     * Keys here become the names in the encoded payload; the upload is tagged WX.
     */
    public static void syncWeixinUserInfo(WeiXinUserInfo userInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("headUrl", userInfo.getHeadimgurl());
        params.put("nick", userInfo.getNickname());
        params.put("sex", userInfo.getSex());
        params.put("city", userInfo.city);
        params.put("county", userInfo.country);
        params.put("province", userInfo.province);
        uploadUserInfo(params, true);
    }

    /**
     * The window runs from the last successful upload: last success at 1,000,000 ms and now at
     * 86,500,000 ms gives 85,500,000, not over 86,400,000, so nothing is sent.
     */
    public static void uploadUserInfo(@NonNull HashMap<String, String> user_info, final boolean isWeixin) {
        final long lastServerTime = MainAccountStore.getLastSyncServerTime();
        // sync at most once a day
        if (System.currentTimeMillis() - lastServerTime > 24 * 60 * 60 * 1000) {
            Log2.d2("UserSync", "sync user info to server is weixin ? " + isWeixin);
            StringBuilder user_info_string = new StringBuilder();
            // Pairs join in HashMap iteration order, which is unspecified; values are not
            // URL-encoded and a null value is written as "null". E.g. {nick=Ann} gives "nick=Ann&"
            // before the trailing "&" is removed.
            for (Map.Entry<String, String> entry : user_info.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                user_info_string.append(key).append("=").append(value).append("&");
            }
            // An empty map leaves nothing to delete, so an empty string is encoded.
            int deleteIndex = user_info_string.length();
            if (deleteIndex > 0) {
                user_info_string.deleteCharAt(deleteIndex - 1);
            }
            String user_info_string_new = user_info_string.toString();
            String type = isWeixin ? "WX" : "QQ";
            // The payload is Base64 of the joined string in the platform default charset; the
            // check is the MD5 hex of that Base64 text followed by the device IMEI.
            String sync_data = new String(Base64.encodeBase64(user_info_string_new.getBytes()));
            String sync_check = HashUtils.md5Hex(sync_data + DeviceUtils2.getImei());
            TnRequest.get(NetGlobals.getHostProvider().getBaseUrl() + SYNC_USER_INFO_PATH)
                    .addUrlParams("uinfo_data", sync_data)
                    .addUrlParams("uinfo_md5", sync_check)
                    .addUrlParams("type", type)
                    .responseParser(new ResponseParser<BaseRet>() {
                        @Override
                        public BaseRet parser(String json) throws Exception {
                            return GsonProvider2.getGson().fromJson(json, BaseRet.class);
                        }
                    })
                    .toObservable()
                    .recordStart()
                    .onErrorResumeNext(rx.Observable.empty())
                    .subscribe(new rx.functions.Action1<BaseRet>() {
                        @Override
                        public void call(BaseRet baseRet) {
                            // Only ret 0 records the sync time; another code or a swallowed error
                            // leaves it, so the next call tries again.
                            if (baseRet.getRet() == 0) {
                                MainAccountStore.saveLastSyncServerTime();
                            }
                        }
                    });
        }
    }
}
