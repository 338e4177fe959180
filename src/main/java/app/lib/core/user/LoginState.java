package app.lib.core.user;

import app.user.session.UserInfoManager;

/**
 * Whether a user is signed in.
 */
public class LoginState {

    public static boolean isLoggedIn() {
        return UserInfoManager.isLoginAvailable();
    }
}
