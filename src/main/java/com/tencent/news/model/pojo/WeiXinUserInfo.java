/*
 * Profile of a WeiXin user. The getters pass their fields through StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import app.netutil.StringUtils;

import java.io.Serializable;

public class WeiXinUserInfo implements Serializable {
	public static final long serialVersionUID = 7283443657237597790L;
	
	public String openid;
	public String nickname;
	public String sex;
	public String province;
	public String city;
	public String country;
	public String headimgurl;
	public String[] privilege;
    public String GroupId;
	
	public String getHeadimgurl() {
		return StringUtils.nullToEmpty(headimgurl);
	}
	public String getNickname() {
		return StringUtils.nullToEmpty(nickname);
	}
	public String getOpenid() {
		return StringUtils.nullToEmpty(openid);
	}
	public String getSex() {
		return StringUtils.nullToEmpty(sex);
	}
	/**
	 * Treats the user as present only when the openid getter returns a non-empty string.
	 */
	public boolean isAvailable() {
		return getOpenid().length() > 0;
	}

	
	/**
	 * Compares only the six profile strings (sex, city, headimgurl, province, country and
	 * nickname) using TextUtils.equals, under which two nulls count as equal. openid, privilege
	 * and GroupId play no part in the comparison.
	 */
	public boolean equals(WeiXinUserInfo userInfo) {
		if(null == userInfo) {
			return false;
		}
		return TextUtils.equals(sex, userInfo.sex) 
				&& TextUtils.equals(userInfo.city, city)
				&& TextUtils.equals(userInfo.headimgurl, headimgurl) 
				&& TextUtils.equals(userInfo.province, province)
				&& TextUtils.equals(userInfo.country, country)
				&& TextUtils.equals(userInfo.nickname, nickname);
	}
}
