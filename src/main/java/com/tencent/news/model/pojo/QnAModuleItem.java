/*
 * Holds one Q&A item: question id, timestamp, question title, reply abstract, number of answering
 * users, reply comment id and item type. Every field has a setter. The title and abstract getters
 * pass through StringUtils.nonNull, while id, commentid and articletype are returned as stored and
 * may be null.
 */
package com.tencent.news.model.pojo;

import com.google.gson.annotations.SerializedName;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 微问数据
 *
 */
public class QnAModuleItem implements Serializable{

	public static final long serialVersionUID = 5897806967893728612L;

	public String id ;       //问题id
    public long timestamp;     //时间戳
    public String title;      //问题内容
    /**
     * Gson maps the JSON key "abstract" to this field, because abstract is a Java keyword and
     * cannot be used as a field name.
     */
    @SerializedName("abstract")
    public String article_abstract;     //回复内容
    public int commentNum; //参与回答用户数
    public String commentid;  //回复的回复id
    public String articletype; //item的类型
	
	public void setId(String id) {
		this.id = id;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArticle_abstract(String article_abstract) {
		this.article_abstract = article_abstract;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public void setArticletype(String articletype) {
		this.articletype = articletype;
	}

	public String getId() {
		return id;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return StringUtils.nonNull(title);
	}

	public String getArticle_abstract() {
		return StringUtils.nonNull(article_abstract);
	}
	
	public int getCommentNum() {
		return commentNum;
	}

	public String getCommentid() {
		return commentid;
	}

	public String getArticletype() {
		return articletype;
	}
}
