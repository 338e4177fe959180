/*
 * Holds six push channel switches as strings: top, finance, ent, sports, tech and ssh. Each getter
 * passes its field through StringUtils.nonNullAlt, while each setter stores its argument as given,
 * null included. PushSettingItem.toString reads all six getters in a fixed order to build one
 * string.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 推送开关数据BEAN
 */
public class PushSettingStates implements Serializable{

	public static final long serialVersionUID = -5666342078928489912L;
	
	public String news_news_top;
	public String news_news_finance;
	public String news_news_ent;
	public String news_news_sports;
	public String news_news_tech;
	public String news_news_ssh;

	public PushSettingStates() {

	}
	
	/**
	 * The getters and setters here are listed in a different order from the fields. The ordering
	 * that matters is the one used in PushSettingItem.toString.
	 */
	public String getNews_news_ent() {
		return StringUtils.nonNullAlt(news_news_ent);
	}

	public String getNews_news_finance() {
		return StringUtils.nonNullAlt(news_news_finance);
	}

	public String getNews_news_sports() {
		return StringUtils.nonNullAlt(news_news_sports);
	}

	public String getNews_news_ssh() {
		return StringUtils.nonNullAlt(news_news_ssh);
	}

	public String getNews_news_tech() {
		return StringUtils.nonNullAlt(news_news_tech);
	}

	public String getNews_news_top() {
		return StringUtils.nonNullAlt(news_news_top);
	}

	public void setNews_news_ent(String news_news_ent) {
		this.news_news_ent = news_news_ent;
	}

	public void setNews_news_finance(String news_news_finance) {
		this.news_news_finance = news_news_finance;
	}

	public void setNews_news_sports(String news_news_sports) {
		this.news_news_sports = news_news_sports;
	}

	public void setNews_news_ssh(String news_news_ssh) {
		this.news_news_ssh = news_news_ssh;
	}

	public void setNews_news_tech(String news_news_tech) {
		this.news_news_tech = news_news_tech;
	}

	public void setNews_news_top(String news_news_top) {
		this.news_news_top = news_news_top;
	}

}
