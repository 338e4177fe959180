/*
 * Holds a viewer-count response: a version, a timestamp, a ret code and a list of LiveViewers
 * entries, from which getLiveViewerCount reads one number.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveViewersRet implements Serializable {
	public static final long serialVersionUID = -7866323646830569836L;

	public String version;
	public ArrayList<LiveViewers> data;
	public String timestamp;
	public String ret;

	/**
	 * Creates and stores an empty list when data is null, so later calls return that same list and
	 * callers may add to it.
	 */
	public ArrayList<LiveViewers> getData() {
		if (this.data == null) {
			this.data = new ArrayList<LiveViewers>();
		}
		return this.data;
	}
	
	public int getLiveViewerCount() {
		// Only the first entry is read. An empty list yields 0 without calling parseInt.
		return getData().size() > 0 ? StringUtils.parseInt(getData().get(0).getTotalViewers()) : 0;
	}

	public String getRet() {
		return StringUtils.nullToEmptyText(ret);
	}

	public String getTimestamp() {
		return StringUtils.nullToEmptyString(timestamp);
	}

	public String getVersion() {
		return StringUtils.nullToEmptyString(version);
	}

	public void setData(ArrayList<LiveViewers> data) {
		this.data = data;
	}
	
	public void setRet(String ret) {
		this.ret = ret;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
