/*
 * Bridges a LoginView and a login helper: startLogin obtains a helper and wires itself in as that
 * helper's callback, and the helper's loading and success signals come back through this object to
 * the view.
 */
package login.presenter;

import android.os.Bundle;

import com.tencent.c_oauth.R;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.user.session.LoginDispatcher;
import login.core.AbstractLoginHelper;
import login.core.LoginContract;
import g.p.l0.a.netstatus.NetStatusUtils;

public class LoginPresenter implements LoginContract.LoginStarter, LoginContract.LoginCallback {


    public AbstractLoginHelper loginHelper;
    public LoginContract.LoginView loginView;
    public LoginPresenter(LoginContract.LoginView loginView) {
        if (loginView == null) {
            throw new NullPointerException("ILoginView cannot be null!");
        }
        this.loginView = loginView;
    }

    @Override
    public void startLogin(int loginType, Bundle bundle) {
        // When offline, the tip is shown and no helper is created, so loginHelper keeps its
        // previous value.
        if (!NetStatusUtils.isConnected()) {
            loginView.showErrorTips(CommonUtils2.getApplication().getString(R.string.string_net_tips_text));
            return;
        }
        loginHelper = LoginDispatcher.createLoginHandler(loginType, true);
        if (loginHelper == null) return;
        loginView.showLoadingDialog(2);
        // The helper keeps only a weak link to this presenter, so the caller must hold the
        // presenter for callbacks to arrive.
        loginHelper.setLoginCallback(this);
        loginHelper.attach(loginView.getLoginActivity(), bundle);
    }

    public void release() {
        // The dispatcher is told of a cancel even when no helper was ever created.
        LoginDispatcher.notifyLoginCancelled();
        if (loginHelper != null) {
            loginHelper.destroy();
        }
    }

    @Override
    public void showLoadingDialog2() {
        loginView.showLoadingDialog(1);
    }

    @Override
    public void hideLoadingDialog() {
        loginView.hideLoadingDialog();
    }

    @Override
    public void onLoginSuccess(int loginType) {
        Log2.d2("LoginPresenter", "qqlogin_tag 登录成功：" + loginType);
        loginView.onLoginSuccess(loginType);
    }
}
