/*
 * Implements the WeChat account as a UserInfo and LoginCookieHandler, kept as one lazily created
 * instance. The profile and login getters read stored user info and OAuth data from WeixinSp, and
 * most return "0", "" or false when MainAccountStore reports WeChat logged out. Three methods turn
 * the stored tokens into cookies: getCookieName builds an "&"-joined query fragment,
 * getCookieValue a ";"-joined cookie string, and setCookies writes each pair into a WebView
 * CookieManager for a domain. Extra H5 cookies are added only when the main account is "WX".
 */
package com.tencent.news.oauth.weixin;

import android.webkit.CookieManager;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;

import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.settings.simulation.SimulationUserController;
import login.core.LoginCookieHandler;

/**
 * 微信用户信息
 *
 */

public class WxUserInfoImpl extends UserInfo implements LoginCookieHandler {
    public static final long serialVersionUID = -1366210779063843552L;

    /**
     * Stays null until the first getInstance call creates it.
     */
    public static WxUserInfoImpl sInstance;

    public static final String OPENID_H5 = "openid=";
    public static final String USER_COOKIE_H5 = "user-cookie-h5=";

    /**
     * Each key starts with "%20", a URL-encoded space, so it is written with a leading encoded
     * space.
     */
    public static final String ACCESS_TOKEN = "%20accessToken=";
    public static final String REFRESH_TOKEN = "%20refreshToken=";
    public static final String APPID = "%20appid=";
    public static final String UNION_ID = "%20unionid=";
    public static final String OPEN_ID = "%20openId=";
    public static final String MAX_AGE = "%20maxAge=";
    public static final String WX_LOGIN_COOKIE = "%20wxLoginCookie=";

    /**
     * The whole method is synchronized, so only one caller at a time reaches the null check and a
     * single instance is created.
     */
    public static synchronized WxUserInfoImpl getInstance() {
        if (sInstance == null) {
            synchronized (WxUserInfoImpl.class) {
                if (sInstance == null) {
                    sInstance = new WxUserInfoImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getEncodeUinOrOpenid() {
        // Reuses the cache key: the stored openid while logged in, "" after logout.
        return getUserCacheKey();
    }

    @Override
    public String getSex() {
        // Checks the logout flag first, so a logged-out account reports "0" without reading the
        // stored info.
        if (!MainAccountStore.isWeiXinLogout()) {
            return WeixinSp.getUserInfo().getSex();
        } else {
            return "0";
        }
    }

    @Override
    public String getShowOutHeadName() {
        // Unlike getSex, this ignores the logout flag and falls back to "" only when no user info
        // is stored.
        WeiXinUserInfo userInfo = WeixinSp.getUserInfo();
        if (userInfo != null) {
            return userInfo.getNickname();
        }
        return "";
    }

    @Override
    public String getShowOutHeadUrl() {
        WeiXinUserInfo userInfo = WeixinSp.getUserInfo();
        if (userInfo != null) {
            return userInfo.getHeadimgurl();
        }
        return "";
    }

    @Override
    public String getUserCacheKey() {
        if (!MainAccountStore.isWeiXinLogout()) {
            return WeixinSp.getOauth().getOpenid();
        } else {
            return "";
        }
    }

    @Override
    public boolean isExpired() {
        // Expiry follows the refresh token, not the access token.
        return WeixinSp.isRefreshTokenExpired();
    }

    @Override
    public boolean isMainAvailable() {
        if (!MainAccountStore.isWeiXinLogout()) {
            return WeixinSp.getOauth().isAvailable();
        } else {
            return false;
        }
    }

    @Override
    public boolean isMainLogin() {
        if (!MainAccountStore.isWeiXinLogout()) {
            return WeixinSp.getOauth().hasLogin();
        } else {
            return false;
        }
    }

    @Override
    public String getCookieName() {
        // Returns "" when OAuth is missing or unavailable; each pair begins with "&", so tokens A,
        // O, R give "&%20accessToken=A&%20openId=O&%20refreshToken=R&%20appid=" followed by the
        // app id.
        StringBuilder sb = new StringBuilder();
        final WeixinOAuth oAuth = WeixinSp.getOauth();
        if (oAuth != null && oAuth.isAvailable()) {
            sb.append("&");
            sb.append("%20accessToken=");
            sb.append(oAuth.getAccess_token());
            sb.append("&");
            sb.append("%20openId=");
            sb.append(oAuth.getOpenid());
            sb.append("&");
            sb.append("%20refreshToken=");
            sb.append(oAuth.getRefresh_token());
            sb.append("&");
            sb.append("%20appid=");
            sb.append("YOUR_WX_APP_ID");
        }
        return sb.toString();
    }

    @Override
    public String getCookieValue() {
        // Each pair ends with ";", in the order access token, refresh token, app id, unionid,
        // maxAge, wxLoginCookie, openId.
        StringBuilder sb = new StringBuilder();
        final WeixinOAuth oAuth = WeixinSp.getOauth();
        if (oAuth != null && oAuth.isAvailable()) {
            sb.append("%20accessToken=");
            sb.append(oAuth.getAccess_token());
            sb.append(";");
            sb.append("%20refreshToken=");
            sb.append(oAuth.getRefresh_token());
            sb.append(";");
            sb.append("%20appid=");
            sb.append("YOUR_WX_APP_ID");
            sb.append(";");
            sb.append("%20unionid=");
            sb.append(oAuth.getUnionid());
            sb.append(";");

            sb.append("%20maxAge=");
            sb.append(oAuth.getMaxAge());
            sb.append(";");

            sb.append("%20wxLoginCookie=");
            sb.append(oAuth.getWxLoginCookie());
            sb.append(";");

            // In simulation the openId comes from SimulationUserController while the other tokens
            // stay the real ones.
            if (SimulationUserController.isSimulating()) {
                sb.append("%20openId=");
                sb.append(SimulationUserController.getOpenid());
                sb.append(";");
            } else {
                sb.append("%20openId=");
                sb.append(oAuth.getOpenid());
                sb.append(";");
            }
            // The main account name is compared case-insensitively with "WX"; the H5 pairs have no
            // "%20" prefix and use the real openid even while simulating.
            if ("WX".equalsIgnoreCase(MainAccountStore.getMainAccount())) {
                sb.append("user-cookie-h5=");
                sb.append(oAuth.getWxLoginCookie());
                sb.append(";");
                sb.append("openid=");
                sb.append(oAuth.getOpenid());
                sb.append(";");
            }
        } else {
            // Without usable OAuth the result is only the simulated openId pair, or "" when not
            // simulating.
            if (SimulationUserController.isSimulating()) {
                sb.append("%20openId=");
                sb.append(SimulationUserController.getOpenid());
                sb.append(";");
            }
        }
        return sb.toString();
    }

    @Override
    public void setCookies(CookieManager cookieManager, String urlDomain) {
        final WeixinOAuth oAuth = WeixinSp.getOauth();
        // One setCookie call per pair; unlike getCookieValue, no unionid is written and no
        // simulated openid is used.
        if (oAuth.isAvailable()) {
            cookieManager.setCookie(urlDomain, APPID + "YOUR_WX_APP_ID" + ";");
            cookieManager.setCookie(urlDomain, OPEN_ID + oAuth.getOpenid() + ";");
            cookieManager.setCookie(urlDomain, REFRESH_TOKEN + oAuth.getRefresh_token() + ";");
            cookieManager.setCookie(urlDomain, ACCESS_TOKEN + oAuth.getAccess_token() + ";");
            cookieManager.setCookie(urlDomain, MAX_AGE + oAuth.getMaxAge() + ";");
            cookieManager.setCookie(urlDomain, WX_LOGIN_COOKIE + oAuth.getWxLoginCookie() + ";");
        }
        // This check does not depend on isAvailable, so logintype=1 and the H5 cookies are written
        // whenever the main account is "WX".
        if ("WX".equalsIgnoreCase(MainAccountStore.getMainAccount())) {
            cookieManager.setCookie(urlDomain, "%20logintype=1;");
            cookieManager.setCookie(urlDomain, USER_COOKIE_H5 + oAuth.getWxLoginCookie() + ";");
            cookieManager.setCookie(urlDomain, OPENID_H5 + oAuth.getOpenid() + ";");
        }
    }
}
