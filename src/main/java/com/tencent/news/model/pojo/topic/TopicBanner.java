/*
 * Holds a banner image URL, a link and an article id; only banner_url has a getter, routed through
 * StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo.topic;

import app.netutil.StringUtils;

import java.io.Serializable;

public class TopicBanner implements Serializable {
	public static final long serialVersionUID = -1657398677844706601L;
	
	public String banner_url;
	public String activity_link;
	public String article_id;
	
	public String getBanner_url() {
		return StringUtils.nullToEmpty(banner_url);
	}
}
