/*
 * Serializable block of replies with a count, a bnext string and reply_list. hasNext returns bnext
 * trimmed, as a string rather than a boolean. getReply_list stores a new empty list when none was
 * set, so items added to the returned list stay in this object.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.module.comment.pojo.Comment;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyThirdComments implements Serializable{
	public static final long serialVersionUID = 2766959926411134673L;
	public int count;
	public String bnext;
	public List<Comment> reply_list;
	
	public int getCount() {
		return count;
	}
	
	public String hasNext() {
		return StringUtils.nullToEmpty(bnext).trim();
	}
	
	public List<Comment> getReply_list() {
		if (reply_list == null) {
			reply_list = new ArrayList<Comment>();
		}
		return reply_list;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setBnext(String bnext) {
		this.bnext = bnext;
	}

	public void setReply_list(List<Comment> reply_list) {
		this.reply_list = reply_list;
	}

}
