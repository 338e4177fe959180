/*
 * Holds one card for the search panel: its type and the HTML that renders it. It is serializable,
 * and its getters pass both fields through StringUtils.safeString.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RelCardItem implements Serializable {

	public static final long serialVersionUID = -6310339854291733148L;

	/**
	 * 卡片搜索面板的类型
	 */
	public String type;

	/**
	 * 面板html
	 */
	public String html;

    public String getHtml() {
        return StringUtils.safeString(html);
    }

    public String getType() {
        return StringUtils.safeString(type);
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setType(String type) {
        this.type = type;
    }
}
