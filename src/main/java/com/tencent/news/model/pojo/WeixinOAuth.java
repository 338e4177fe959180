/*
 * Holds the result of a WeChat OAuth exchange: the tokens, openId, unionid, scope, expiry values,
 * a saved cookie, and an error code with its message. Each string getter except getExpires_in
 * turns null into an empty string. getExpires_in uses nullToZero instead. hasLogin, and
 * isAvailable through it, treat the session as usable only when both the trimmed openId and the
 * access token are non-empty. The two boolean flags start false and change only through their
 * setters. Neither the getters nor the login check read them.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class WeixinOAuth implements Serializable {
    public static final long serialVersionUID = 6058578110407501924L;

    /**
     * These codes are Strings so they can be compared directly with errcode, which is also held as
     * a String.
     */
    public static final String ERROR_CODE_ACCESS_TOKEN_EXPIRED = "42001";
    public static final String ERROR_CODE_REFRESH_TOKEN_EXPIRED = "42002";
    public static final String ERROR_CODE_PASSWORD_EXPIRED = "42007";
    public static final String ERROR_CODE_INVALID_ACCESS_TOKEN = "40014";
    public static final String ERROR_CODE_INVALID_REFRESH_TOKEN = "40030";

    public String errcode;
    public String errmsg;
    public String accessToken;
    public String openId;
    public String refreshToken;
    public String scope;
    public String expires_in;
    public long saveTime;
    public String maxAge;
    public String wxLoginCookie;
    public String unionid;

    public boolean isRefreshTokenExpired = false;
    public boolean isTokenOtherError = false;

    public String getAccess_token() {
        return StringUtils.nullToEmpty(this.accessToken);
    }

    public String getErrcode() {
        return StringUtils.nullToEmpty(this.errcode);
    }

    public String getErrmsg() {
        return StringUtils.nullToEmpty(this.errmsg);
    }

    public String getExpires_in() {
        // A missing expires_in goes through nullToZero rather than nullToEmpty, so it does not
        // come back empty like the other string getters.
        return StringUtils.nullToZero(this.expires_in);
    }

    public String getMaxAge() {
        return StringUtils.nullToEmpty(this.maxAge);
    }

    public String getOpenid() {
        // Trimming means a whitespace-only openId counts as empty in hasLogin.
        return StringUtils.nullToEmpty(this.openId).trim();
    }

    public String getRefresh_token() {
        return StringUtils.nullToEmpty(this.refreshToken);
    }

    /**
     * saveTime is a primitive long, so the boxed result is never null and is 0 until set.
     */
    public Long getSaveTime() {
        return this.saveTime;
    }

    public String getUnionid() {
        return StringUtils.nullToEmpty(this.unionid);
    }

    public String getWxLoginCookie() {
        return StringUtils.nullToEmpty(this.wxLoginCookie);
    }

    public boolean hasLogin() {
        // The refresh token and errcode play no part here. For example, openId "  " with access
        // token "abc" trims to "" of length 0, so the result is false.
        return getOpenid().length() > 0 && getAccess_token().length() > 0;
    }

    public boolean isAvailable() {
        return hasLogin();
    }

    public boolean isRefreshTokenExpired() {
        return isRefreshTokenExpired;
    }

    public boolean isTokenOtherError() {
        return isTokenOtherError;
    }

    public void setAccess_token(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIsRefreshTokenExpired(boolean expired) {
        this.isRefreshTokenExpired = expired;
    }

    public void setIsTokenOtherError(boolean otherError) {
        this.isTokenOtherError = otherError;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public void setOpenid(String openid) {
        this.openId = openid;
    }

    /**
     * The argument must not be null, because it is unboxed into the primitive saveTime field.
     */
    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setWxLoginCookie(String wxLoginCookie) {
        this.wxLoginCookie = wxLoginCookie;
    }
}
