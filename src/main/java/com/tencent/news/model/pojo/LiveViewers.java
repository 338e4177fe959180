/*
 * Pairs an id with an online viewer total. getId hands back the raw field, while getTotalViewers
 * goes through StringUtils.nullToEmptyString.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LiveViewers implements Serializable {
	public static final long serialVersionUID = 6082383793351057346L;
	public String id;
	public String online_total;

	public String getId() {
		return id;
	}

	public void setId(String _id) {
		this.id = _id;
	}

	public String getTotalViewers() {
		return StringUtils.nullToEmptyString(online_total);
	}

	public void setTotalViewers(String _total) {
		this.online_total = _total;
	}

}
