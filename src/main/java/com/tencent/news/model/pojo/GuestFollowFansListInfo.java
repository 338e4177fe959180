/*
 * Serializable page of GuestInfo entries with a count string; getList creates and stores an empty
 * ArrayList when the list is null, so items added through it persist.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuestFollowFansListInfo implements Serializable {
	public static final long serialVersionUID = 4449342470946673088L;

	public String count = "";

	public List<GuestInfo> list;

	public String getCount() {
		return StringUtils.nullToEmpty(count);
	}

	public List<GuestInfo> getList() {
		if (this.list == null) {
			this.list = new ArrayList();
		}
		return list;
	}

}
