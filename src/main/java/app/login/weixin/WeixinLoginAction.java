/*
 * Starts Weixin login and handles Weixin logout on top of the shared flow inherited from
 * AbstractLoginHelper. One lazily created instance, reached through getInstance, launches the
 * Weixin entry activity from the application context when attached. On logout it marks the account
 * logged out and clears the stored Weixin login data.
 */
package app.login.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.common.utils.CommonUtils2;
import app.launch.source.PendingSource;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.user.session.MainAccountHelper;
import app.util.BossStat;
import login.core.AbstractLoginHelper;

public class WeixinLoginAction extends AbstractLoginHelper {
    public static WeixinLoginAction instance = null;
    public Context context = CommonUtils2.getApplication();

    /**
     * The method is already synchronized on the class, so the inner block runs under the same,
     * reentrant class lock and creates at most one instance.
     */
    public static synchronized WeixinLoginAction getInstance() {
        if (instance == null) {
            synchronized (WeixinLoginAction.class) {
                if (instance == null) {
                    instance = new WeixinLoginAction();
                }
            }
        }
        return instance;
    }

    @Override
    public void attach(Activity activity, Bundle savedInstanceState) {
        super.attach(activity, savedInstanceState);
        Intent intent = new Intent();
        intent.setClassName(this.context.getPackageName(), "com.tencent.hobby.wxapi.WXEntryActivity");
        intent.putExtra("tencent_news_do_something_with_weixin", 32);
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // here, and startActivity throws without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        BossStat.trackCustomEvent(this.context, "boss_login_wx_sso_click", null);
        PendingSource.setSource("login");
        hideLoading();
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public void onLogout(int source) {
        super.onLogout(source);
        MainAccountStore.setWeiXinLogout2(true);
        MainAccountHelper.clearAccountOnLogout(1);
        WeixinSp.clearLoginInfo();
    }
}
