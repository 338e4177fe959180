/*
 * After a successful login this calls GuestConverter.syncCookies with the application instance; a
 * failed login does nothing.
 */
package app.callback;

import com.tencent.news.system.Application;

import app.list.item.GuestConverter;
import login.core.LoginResultCallback;

public class CacheCleanCallback implements LoginResultCallback {

    /**
     * 登录成功后执行
     */
    @Override
    public void onSuccess() {
        GuestConverter.syncCookies(Application.getInstance());
    }

    /**
     * 登录失败后执行
     */
    @Override
    public void onFailure() {
    }
}
