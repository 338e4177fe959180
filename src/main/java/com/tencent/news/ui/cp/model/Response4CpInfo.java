/*
 * Holds a response made of a result code and one CpInfo. getRet passes ret through
 * StringUtils.nullToEmpty, while the CpInfo is returned as stored.
 */
package com.tencent.news.ui.cp.model;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Response4CpInfo implements Serializable {

	public static final long serialVersionUID = -8099509796068320812L;
	public String ret;
	public CpInfo channelInfo;

	public String getRet() {
		return StringUtils.nullToEmpty(ret);
	}

	public CpInfo getChannelInfo() {
		return channelInfo;
	}

}
