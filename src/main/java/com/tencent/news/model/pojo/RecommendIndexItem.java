/*
 * Serializable pair of an article id and its publish time, both kept as strings.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class RecommendIndexItem implements Serializable {

	public static final long serialVersionUID = 1452417988453604123L;

	/**
	 * 文章的id
	 */
	public String id;

	/**
	 * 文章的发布时间
	 */
	public String time;
}
