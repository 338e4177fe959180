/* Stand-in for the TVK video player SDK (not served by any registry): the viewer's account data handed to the player. The stand-in signs no one in; it only carries what the app sets. */
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

public class TVKUserInfo {

    public enum LoginType {
        OTHERS,
        LOGIN_QQ,
        LOGIN_WX
    }

    public enum VipType {
        NONE,
        TENCENT_VIDEO,
        SUPPLEMENT_CARD
    }

    private String uin = "";
    private String loginCookie = "";
    private LoginType loginType = LoginType.OTHERS;
    private VipType vipType = VipType.NONE;
    private boolean vip;
    private String openId = "";
    private String accessToken = "";
    private String oauthConsumeKey = "";
    private String pf = "";
    private String wxOpenID = "";
    private String vUserId = "";
    private Map<String, String> cdnHttpHeader = new HashMap<>();

    public TVKUserInfo() {
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin == null ? "" : uin;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie == null ? "" : loginCookie;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType == null ? LoginType.OTHERS : loginType;
    }

    public VipType getVipType() {
        return vipType;
    }

    public boolean isVip() {
        return vip;
    }

    /** OpenAPI sign-in values: open id, access token, OAuth consumer key and pf. */
    public void setOpenApi(String openId, String accessToken, String oauthConsumeKey, String pf) {
        this.openId = openId == null ? "" : openId;
        this.accessToken = accessToken == null ? "" : accessToken;
        this.oauthConsumeKey = oauthConsumeKey == null ? "" : oauthConsumeKey;
        this.pf = pf == null ? "" : pf;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOauthConsumeKey() {
        return oauthConsumeKey;
    }

    public String getPf() {
        return pf;
    }

    public String getWxOpenID() {
        return wxOpenID;
    }

    public void setWx_openID(String wxOpenID) {
        this.wxOpenID = wxOpenID == null ? "" : wxOpenID;
    }

    public String getVUserId() {
        return vUserId;
    }

    public Map<String, String> getCdnHttpHeader() {
        return cdnHttpHeader;
    }
}
