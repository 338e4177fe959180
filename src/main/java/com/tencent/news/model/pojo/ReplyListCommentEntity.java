/*
 * Gson model for one page of replies to a comment. first, last and total arrive as strings,
 * hasNext as a boxed Boolean, repCmtList as a list of comment groups and orig as the comment
 * replied to.
 */
package com.tencent.news.model.pojo;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.List;

public class ReplyListCommentEntity {
	
	@SerializedName("first")
	public String first;
	
	@SerializedName("hasNext")
	public Boolean hasNext;
	
	@SerializedName("last")
	public String last;
	
	@SerializedName("total")
	public String total;
	
	@SerializedName("repCmtList")
	public List<List<Comment>> repCmtList;
	
	public String getFirst() {
		return first;
	}
	/**
	 * Returns null rather than false when the JSON had no hasNext value, so unboxing it in a
	 * condition would throw.
	 */
	public Boolean isHasNext() {
		return hasNext;
	}
	public String getLast() {
		return last;
	}
	public List<List<Comment>> getRepCmtList() {
		return repCmtList;
	}
	public String getTotal() {
		return total;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public void setHasNext(Boolean hasNext) {
		this.hasNext = hasNext;
	}
	public void setLast(String last) {
		this.last = last;
	}
	public void setRepCmtList(List<List<Comment>> repCmtList) {
		this.repCmtList = repCmtList;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	/** The comment the replies answer. */
	@SerializedName("orig")
	public Comment orig;
}
