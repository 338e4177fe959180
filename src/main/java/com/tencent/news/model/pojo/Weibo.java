/*
 * One microblog post as shown in a list: author avatar, name and description, message text, type,
 * time, VIP flags, an image and the post id. All of these are kept as strings, including the
 * repost count. The class also implements the app's Marker interface. Getters pass their fields
 * through StringUtils.nullToEmpty, while rtCount and usr_desc_detail have no getter and are read
 * directly.
 */
package com.tencent.news.model.pojo;

import app.filter.Marker;
import app.netutil.StringUtils;

import java.io.Serializable;

public class Weibo implements Serializable, Marker {
	public static final long serialVersionUID = 1352795612875423816L;
	public String headimg;  // 头像url
	public String uname;  // 用户名
	public String usr_desc;  // 说明
	public String rtCount;  // 转载数
	public String msg;
	public String weibo_type;  // 微博类型
	public String time;
	public String isvip;
	public String imgurl;  // 图片url
	public String weiboid;  // 微博id
	public String char_name;
	public String usr_desc_detail;
	public String isgroupvip;
	
	public String getChar_name() {
		return StringUtils.nullToEmpty(char_name);
	}
	
	public String getHeadimg() {
		return StringUtils.nullToEmpty(headimg);
	}
	
	public String getImgurl() {
		return StringUtils.nullToEmpty(imgurl);
	}

	public String getIsgroupvip() {
		return StringUtils.nullToEmpty(isgroupvip);
	}
	
	public String getIsvip() {
		return StringUtils.nullToEmpty(isvip);
	}
	
	public String getMsg() {
		return StringUtils.nullToEmpty(msg);
	}

	public String getTime() {
		return StringUtils.nullToEmpty(time);
	}

	public String getUname() {
		return StringUtils.nullToEmpty(uname);
	}

	public String getUsr_desc() {
		return StringUtils.nullToEmpty(usr_desc);
	}

	/**
	 * Reads weibo_type, even though the getter uses a camel-case name.
	 */
	public String getWeiboType() {
		return StringUtils.nullToEmpty(weibo_type);
	}

	public String getWeiboid() {
		return StringUtils.nullToEmpty(weiboid);
	}
}
