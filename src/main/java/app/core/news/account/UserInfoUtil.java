package app.core.news.account;

import app.user.session.UserInfoManager;

/**
 * The signed-in user's ids, as the publish screens read them (UserInfoManager).
 */
public class UserInfoUtil {

    public static String getCoralUid() {
        return UserInfoManager.getCoralUid();
    }
}
