/*
 * Holds the QQ login authorization response, filled by Gson from JSON keys that match the field
 * names exactly.
 */
package com.tencent.news.oauth.qq.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * QQ登录的认证信息.
 */

public class QQAuthInfo implements Serializable {

    public static final long serialVersionUID = -6709614553403540133L;

    public int ret;

    public String msg;

    public String access_token;

    public String openid;

    public long expires_in;

    public long expires_time;

    public String pf;

    public String pfkey;

    public String pay_token;

    public long login_cost;

    public long query_authority_cost;

    public long authority_cost;

    /**
     * parse json.
     *
     * @param jsonString String
     * @return QQAuthInfo
     */
    public static QQAuthInfo parseJson(String jsonString) {
        // Keys absent from the JSON leave their fields at 0 or null; null or empty input returns
        // null, and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(jsonString, QQAuthInfo.class);
    }

}
