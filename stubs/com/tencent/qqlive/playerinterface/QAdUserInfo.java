/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): the viewer's account data sent with ad requests. */
package com.tencent.qqlive.playerinterface;

public class QAdUserInfo {

    private String uin = "";
    private String loginCookie = "";
    private boolean vip;
    private int vipType;
    private String accessToken = "";
    private String oAuthConsumerKey = "";
    private String openId = "";
    private String pf = "";

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOAuthConsumerKey(String oAuthConsumerKey) {
        this.oAuthConsumerKey = oAuthConsumerKey;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }
}
