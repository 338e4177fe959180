/*
 * Carries an update-check response: whether an update applies, when the package was built, a
 * result code, a download link and a nested version name.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RdmUpdateInfo implements Serializable {

	public static final long serialVersionUID = -3461345938719211311L;

	/**
	 * 客户端获取的app是否需要更新
	 */
	public String canUpdated;

	/**
	 * APP更新包创建的时间
	 */
	public String createTime;

	/**
	 * 客户端获取的rdm返回的结果
	 */
	public String ret;

	public String url;

	public Version data;

	/**
	 * True only when data and its versionName are both present and the name ends in "0": "3.1.0"
	 * gives true, "3.1.2" gives false, and missing data gives false.
	 */
	public boolean isFullVersion() {
		if (data == null) {
			return false;
		}
		return data.versionName != null && data.versionName.endsWith("0");
	}

	/**
	 * Returns canUpdated as stored, without the StringUtils step the other getters use.
	 */
	public String getCanUpdated() {
		return canUpdated;
	}

	public String getCreateTime() {
		return StringUtils.safeTime(createTime);
	}

	public String getRet() {
		return StringUtils.safeString(ret);
	}

	public String getUrl() {
		return StringUtils.safeString(url);
	}

	public void setCanUpdated(String canUpdated) {
		this.canUpdated = canUpdated;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static class Version implements Serializable {

		public String versionName;

	}
}
