/*
 * Registers with LoginDispatcher a mapper that turns QQ authorization info into an Observable of
 * the logged-in user. Each mapping creates a fresh PublishSubject, points QqCookieLogin's shared
 * callback at it, then starts loginByQq, so the server result is pushed into that subject.
 */
package app.user.session;

import com.tencent.news.exception.LoginException;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.news.oauth.qq.model.QQAuthInfo;

import app.common.log.Log2;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 初始化QQ登录：用QQ授权信息换取用户Cookie信息
 *
 */
public class QqLoginInitializer {

    public static void initQqLogin() {
        Log2.d2("UserCookieInfoManager", "qqlogin_tag init");
        LoginDispatcher.setQqAuthMapper(new Func1<QQAuthInfo, Observable<QQUserInfoImpl>>() {
            @Override
            public Observable<QQUserInfoImpl> call(QQAuthInfo qqAuthInfo) {
                Log2.d2("UserCookieInfoManager", "qqlogin_tag init call");
                final PublishSubject<QQUserInfoImpl> subject = PublishSubject.create();
                // Set before loginByQq so a result cannot arrive with no receiver; a later mapping
                // overwrites it.
                QqCookieLogin.loginCallback = new QqCookieLogin.LoginCallback() {
                    @Override
                    public void onLoginSuccess(QQUserInfoImpl userInfo) {
                        Log2.d2("UserCookieInfoManager",
                            "qqlogin_tag onUserCookieInfoOK");
                        subject.onNext(userInfo);
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                        Log2.d2("UserCookieInfoManager",
                            "qqlogin_tag onUserCookieInfoError, code="
                                + errorCode);
                        // Every error code, including -1, becomes the same LoginException; the
                        // numeric code only reaches the log.
                        subject.onError(new LoginException("26"));
                    }
                };

                QqCookieLogin.getInstance();
                // 调用QQ登录方法
                QqCookieLogin.loginByQq(qqAuthInfo.access_token, qqAuthInfo.openid);
                // A PublishSubject replays nothing, so a subscriber must attach before the network
                // result arrives in order to see it.
                return subject.asObservable();
            }
        });
    }
}
