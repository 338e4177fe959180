/*
 * Supplies a cookie name and value and writes cookies into a CookieManager.
 */
package login.core;

import android.webkit.CookieManager;

public interface LoginCookieHandler {
    String getCookieName();
    String getCookieValue();
    void setCookies(CookieManager cookieManager, String str);
}
