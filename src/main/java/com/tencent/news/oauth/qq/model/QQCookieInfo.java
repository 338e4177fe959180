/*
 * Serializable bean for a cookie response: a code, message, success flag and a QQUserInfoImpl
 * payload, with plain getters and setters.
 */
package com.tencent.news.oauth.qq.model;

import com.tencent.news.oauth.qq.QQUserInfoImpl;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * Bean for cookie.
 */

public class QQCookieInfo implements Serializable {

    public int code;

    public String msg;

    public QQUserInfoImpl data;

    public boolean success;

    public int getCode() {
        return code;
    }

    public QQUserInfoImpl getData() {
        return data;
    }

    public String getMsg() {
        // The only getter that is not a plain read: msg passes through StringUtils.safeString,
        // while the field and setMsg keep the raw value.
        return StringUtils.safeString(msg);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(QQUserInfoImpl data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
