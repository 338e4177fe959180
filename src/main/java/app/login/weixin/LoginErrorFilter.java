/*
 * Filters login error codes: isCodeRetryable is false for any listed code or any QQ login (code 14
 * gives false, code 16 without QQ gives true), and shouldHandleTokenExpired also needs
 * WeixinManager's API-level check.
 */
package app.login.weixin;

public class LoginErrorFilter {
    public static boolean shouldHandleTokenExpired(int code, boolean isQQLogin) {
        return isCodeRetryable(code, isQQLogin) && WeixinManager.getInstance().isWxApiSupported();
    }

    public static boolean isCodeRetryable(int code, boolean isQQLogin) {
        return (code == 14 || code == 15 || code == 4 || code == 3 || code == 27 || code == 26 || code == 17 || code == 20 || code == 7 || code == 29 || code == 189 || code == 30 || code == 31 || code == 36 || code == 39 || isQQLogin || code == 52 || code == 36 || code == 53) ? false : true;
    }
}
