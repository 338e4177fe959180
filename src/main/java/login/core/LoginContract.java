/*
 * Groups the four roles of a login flow, namely starter, view, helper and callback, as nested
 * interfaces, together with shared flag and status numbers.
 */
package login.core;

import android.app.Activity;
import android.os.Bundle;

public interface LoginContract {
    public interface LoginStarter {
        void startLogin(int loginType, Bundle bundle);
    }

    public interface LoginView {

        Activity getLoginActivity();
        void hideLoadingDialog();
        void onLoginSuccess(int i);
        void showErrorTips(String str);
        void showLoadingDialog(int i);
    }

    public interface LoginHelper {
        void destroy();

        void onLogout(int loginType);

        void setActivity(Activity activity);

        void attach(Activity activity, Bundle bundle);
    }

    public interface LoginCallback {
        void hideLoadingDialog();

        void onLoginSuccess(int loginType);

        void showLoadingDialog2();
    }

    /**
     * 256 is 1<<8 and 16 is 1<<4, so the two flags share no bits and can be combined with a
     * bitwise or.
     */
    public static final int FLAG_256 = 256;
    public static final int FLAG_SIXTEEN = 16;
    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_SUCCESS = 0;
}
