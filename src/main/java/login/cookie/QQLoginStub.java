/*
 * Login helper whose setActivity does nothing, so no session refresh happens.
 */
package login.cookie;

import android.app.Activity;

import login.core.AbstractLoginHelper;

/**
 * QQ登录的占坑实现类
 */

public class QQLoginStub extends AbstractLoginHelper {
    @Override
    public void setActivity(Activity activity) {

    }
}
