/*
 * Trades a QQ access token and open id for a login result from the app server.
 * requestUserCookieInfo builds a POST to the current host plus LOGIN_PATH with the token, open id,
 * device id and push token, and parses the body into a QQCookieInfo with Gson. loginByQq sends
 * that request and routes the outcome to the single static loginCallback. A response code of 0
 * goes to onLoginSuccess with the data, any other code goes to onLoginError with that code, and a
 * thrown error goes to onLoginError(-1). The callback must be set before loginByQq is called; if
 * it is null, the result is dropped.
 */
package app.user.session;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.news.oauth.qq.model.QQCookieInfo;

import app.settings.TpnsConfigStore;
import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import net.braretro.NetGlobals;
import app.net.request.TnRequest;
import app.net.request.ResponseParser;
import app.core.lib.util.DeviceConfig;

import rx.functions.Action1;

/**
 * QQ Cookie模式登录管理类
 *
 */
public class QqCookieLogin {
    public static final String LOGIN_PATH = "fentario/login/loginByQQAPP";
    /**
     * Double-checked locking: volatile makes a fully built instance visible to threads that skip
     * the synchronized block.
     */
    public static volatile QqCookieLogin instance;
    public static Object lock = new Object();

    /**
     * 登录回调接口
     */
    public interface LoginCallback {
        void onLoginSuccess(QQUserInfoImpl userInfo);

        void onLoginError(int errorCode);
    }

    /**
     * Only one receiver exists at a time; assigning a new one replaces the old, so overlapping
     * logins deliver both results to the latest callback.
     */
    public static LoginCallback loginCallback;

    public static QqCookieLogin getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new QqCookieLogin();
                }
            }
        }
        return instance;
    }

    /**
     * 使用QQ授权信息进行登录
     *
     * @param accessToken QQ access token
     * @param openId      QQ open id
     */
    public static void loginByQq(String accessToken, String openId) {
        requestUserCookieInfo(accessToken, openId).getOptions().cancel()
            .get(new Action1<QQCookieInfo>() {
                @Override
                public void call(QQCookieInfo qqCookieInfo) {
                    // Example: code 0 leads to onLoginSuccess(getData()); a code such as 1001
                    // leads to onLoginError(1001).
                    if (qqCookieInfo.getCode() == 0) {
                        // 登录成功
                        LoginCallback callback = loginCallback;
                        if (callback != null) {
                            callback.onLoginSuccess(qqCookieInfo.getData());
                        }
                    } else {
                        // 登录失败
                        LoginCallback callback = loginCallback;
                        if (callback != null) {
                            callback.onLoginError(qqCookieInfo.getCode());
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LoginCallback callback = loginCallback;
                    if (callback != null) {
                        // Any thrown error is reported with the fixed code -1 instead of a server
                        // code.
                        callback.onLoginError(-1);
                    }
                }
            });
    }

    public static TnRequest<QQCookieInfo> requestUserCookieInfo(String accessToken, String openId) {
        Log2.d2("tpns", "qqlogin_tag qq token for tpns : " + TpnsConfigStore.getTpnsToken());
        return new TnRequest.PostRequest<QQCookieInfo>(NetGlobals.getHostProvider().getHost() + LOGIN_PATH)
            .setJson(true)
            .addParam("accessToken", accessToken)
            .addParam("openId", openId)
            .addParam("deviceNo", DeviceConfig.getDeviceUuid(CommonUtils2.getApplication()))
            .addParam("tpnsToken", TpnsConfigStore.getTpnsToken())
            .setParser(new ResponseParser<QQCookieInfo>() {
                @Override
                public QQCookieInfo parser(String responseBody) throws Exception {
                    // 响应中含登录凭证，不写入日志
                    Log2.d2("tpns", "qqlogin_tag getUserCookieInfo");
                    // Whatever this returns is what the success action in loginByQq receives and
                    // checks with getCode().
                    return GsonProvider.getFullGson().fromJson(responseBody, QQCookieInfo.class);
                }
            })
            .setUrlEncoded(true)
            .newRequest();
    }
}
