/*
 * A serializable HTML card made of mid, css_type, html and type strings. Getters turn null into an
 * empty string through nullToEmpty, while setters store values as given, so the fields themselves
 * may still be null.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class ChannelHtmlCard implements Serializable {
	
	public static final long serialVersionUID = 995177542154744263L;
	
	public String mid;
	public String css_type;
	public String html;
	public String type;
	
	public String getCss_type() {
		return StringUtils.nullToEmpty(css_type);
	}
	
	public String getHtml() {
		return StringUtils.nullToEmpty(html);
	}
	
	public String getMid() {
		return StringUtils.nullToEmpty(mid);
	}
	
	public String getType() {
		return StringUtils.nullToEmpty(type);
	}
	
	public void setCss_type(String css_type) {
		this.css_type = css_type;
	}
	
	public void setHtml(String html) {
		this.html = html;
	}
	
	public void setMid(String mid) {
		this.mid = mid;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
}
