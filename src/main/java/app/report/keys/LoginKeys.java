/*
 * Login-related keys, each equal to its constant's name in lower case and kept as source-level
 * constants.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginKeys {
    String LITE_VER = "lite_ver";
    String IS_LITE = "is_lite";
    String HW_OPENID = "hw_openid";
    String LOGIN_COOKIE = "login_cookie";
    String STORE = "store";

}
