package com.tencent.news.webview.jsapi;

/**
 * The signed-in account as the page's script gets it from getUserInfo, serialized with Gson: the
 * account type ("qq" or "wx"), the fields of that account and the app's user id.
 */
public class JsapiUserInfo {

    public String accountType = "";
    public String userId = "";
    public QQUserInfo qqUserInfo;
    public WXUserInfo wxUserInfo;

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static class QQUserInfo {
        public boolean isUseWtloginNow;
        public String head_url = "";
        public String nick = "";
        public String qqNumber = "";
        public String luin = "";
        public String skey = "";
        public String appid = "";
        public String access_token = "";
        public String pay_token = "";
        public String openid = "";
    }

    public static class WXUserInfo {
        public String head_url = "";
        public String nick = "";
        public String openid = "";
        public String access_token = "";
    }
}
