/*
 * Serializable record of one recalled object, identified by type and id, with an optional user,
 * topic and that user's article list. The getters for user, topic and user_news_list create and
 * keep an empty object when the field is null, so reading them never returns null but does change
 * the object.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SolraLiaDataInfo implements Serializable {

	/**
	 * 类型
	 */
	public String type;
	/**
	 * 召回对象的id
	 */
	public String id;

	/**
	 * 召回的用户
	 */
	public GuestInfo user;
	/**
	 * 召回的topic
	 */
	public TopicItem topic;
	/**
	 * user的召回文章列表
	 */
	public List<Item> user_news_list;

	public String getId() {
		return StringUtils.safeString(id);
	}

	/**
	 * Reached as getTopicItem and setTopicItem, though the field itself is named topic.
	 */
	public TopicItem getTopicItem() {
		if(topic == null) {
			topic = new TopicItem();	
		}
		return topic;
	}

	public String getType() {
		return StringUtils.safeString(type);
	}

	public GuestInfo getUser() {
		if(user == null) {
			user = new GuestInfo();
		}
		return user;
	}

	public List<Item> getUser_news_list() {
		if(user_news_list == null) {
			user_news_list = new ArrayList<Item>();
		}
		return user_news_list;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTopicItem(TopicItem topic) {
		this.topic = topic;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser(GuestInfo user) {
		this.user = user;
	}

	public void setUser_news_list(List<Item> user_news_list) {
		this.user_news_list = user_news_list;
	}

}
