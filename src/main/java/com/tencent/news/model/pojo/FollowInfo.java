/*
 * Serializable follow state for one vid; both getters route the raw field through a StringUtils
 * helper instead of returning it directly.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FollowInfo implements Serializable {
	public static final long serialVersionUID = 3813256257559179997L;

	public String isFollowed;
	
	public String vid;

	public String getIsFollowed() {
		return StringUtils.nullToZero(this.isFollowed);
	}

	public String getVid() {
		return StringUtils.nullToEmpty(this.vid);
	}
}
