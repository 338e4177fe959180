/*
 * Identifies a platter by id, type and update time; id and type are read through
 * StringUtils.nonNull, and updatetime is left as a raw public field.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class PinsIds implements Serializable {
	public static final long serialVersionUID = -3059579014042442902L;
	public String id = null;// 拼盘的id
	public String type = null;// 拼盘的类型
	public String updatetime = null;

	public String getId() {
		return StringUtils.nonNull(id);
	}

	public String getType() {
		return StringUtils.nonNull(type);
	}

}
