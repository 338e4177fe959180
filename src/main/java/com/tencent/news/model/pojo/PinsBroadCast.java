/*
 * Extends BroadCast with a server current-time string read through StringUtils.nonNullAlt.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class PinsBroadCast extends BroadCast implements Serializable{
	public static final long serialVersionUID = 1584283772343523004L;
	
	/**
	 * 服务器当前时间
	 */
	public String nowtime = null;
	
	public PinsBroadCast() {
	}
	
	public String getNowtime() {
		return StringUtils.nonNullAlt(nowtime);
	}

	/**
	 * nowtime is not taken from base and stays null here.
	 */
	public PinsBroadCast(BroadCast base) {
		super(base);
	}
}
