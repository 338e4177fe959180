/*
 * Collects literal key fragments for building login cookie strings, and picks between two key-name
 * pairs using one account-store flag.
 */
package login.cookie;

import app.prefs.MainAccountStore;

public class LoginCookieKeys {
    public static final String USER_COOKIE_H5_PARAM = "user-cookie-h5=";

    /**
     * The leading %20 is a percent-encoded space, so fragments like this one follow an earlier
     * key=value pair rather than start the string.
     */
    public static final String PARAM_MAX_AGE = "%20maxAge=";

    /**
     * Returns "uin" while MainAccountStore reports wtlogin unavailable and "openid" otherwise;
     * getTokenKey switches on the same flag to "skey" or "kp_accesstoken".
     */
    public static String getUinKey() {
        return MainAccountStore.isWtloginUnavailable() ? "uin" : "openid";
    }

    public static String getTokenKey() {
        return MainAccountStore.isWtloginUnavailable() ? "skey" : "kp_accesstoken";
    }

    public static final String PARAM_QQ_USER_ID = "%20qq_userid";

    //openId
    public static final String OPEN_ID_PARAM = "openid=";

    public static final String PARAM_OPEN_APP_ID = "%20open_appid=";
    public static final String PARAM_OPEN_OPEN_ID = "%20open_openid=";
    public static final String PARAM_OPEN_ACCESS_TOKEN = "%20open_access_token=";
    public static final String PARAM_OPEN_PAY_TOKEN = "%20open_pay_token=";

    public static final String PARAM_VQQ_OPEN_ID = "%20vqq_openid=";
    public static final String PARAM_VQQ_ACCESS_TOKEN = "%20vqq_access_token=";
    public static final String PARAM_VQQ_APP_ID = "%20vqq_appid=";

    public static final String PARAM_QQ_LOGIN_COOKIE = "%20qqLoginCookie=";

    public static final String APP_ID = "YOUR_QQ_APP_ID";
}
