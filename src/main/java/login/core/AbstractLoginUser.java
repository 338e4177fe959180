/*
 * Base for a user kind that exposes its UserInfo, matches login types and handles cookies.
 */
package login.core;

import com.tencent.news.model.pojo.UserInfo;

public abstract class AbstractLoginUser implements LoginCookieHandler {
    public static final String LOGIN_TYPE_PARAM_PREFIX = "logintype=";
    public abstract UserInfo getUserInfo();
    public abstract boolean isLoginType(int i);
}
