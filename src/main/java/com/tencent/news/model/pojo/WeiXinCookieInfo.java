/*
 * Result of a login exchange, with a success flag, a message, a numeric code and a WeixinOAuth
 * payload. getMsg goes through StringUtils.nullToEmpty, but getData returns the field as it is and
 * may return null.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class WeiXinCookieInfo implements Serializable {

	public boolean success;

	public String msg;

	public WeixinOAuth data;

	public int code;

	public int getCode() {
		return code;
	}

	public WeixinOAuth getData() {
		return data;
	}

	public String getMsg() {
		return StringUtils.nullToEmpty(msg);
	}

	public boolean isSuccess() {
		return success;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(WeixinOAuth data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
