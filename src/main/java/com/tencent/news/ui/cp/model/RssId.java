/*
 * Holds the counters for one article id: comment count, like info, read count and group id. It
 * also holds a nested latest RssComment and RssExpressionInfo. It is parcelled field by field,
 * with the nested objects written through writeParcelable, and equality is decided by id alone.
 * toString renders the object as JSON through Gson.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import app.netutil.StringUtils;

public class RssId implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<RssId> CREATOR = new Parcelable.Creator<RssId>() {

		@Override
		public RssId createFromParcel(Parcel in) {
			return new RssId(in);
		}

		@Override
		public RssId[] newArray(int size) {
			return new RssId[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(comments);
		dest.writeString(like_info);
		dest.writeString(groupId);
		// The nested objects are written in the order comment, then expressionInfo, and either may
		// be null. The constructor must call readParcelable in that same order.
		dest.writeParcelable(comment, flags);
		dest.writeParcelable(expressionInfo, flags);
		dest.writeString(readCount);
	}
	
	public RssId(Parcel in) {
		id = in.readString();
		comments = in.readString();
		like_info = in.readString();
		groupId = in.readString();
		// Each nested read names a class loader so the Parcel can find RssComment and
		// RssExpressionInfo when it recreates them.
		comment = in.readParcelable(RssComment.class.getClassLoader());
		expressionInfo = in.readParcelable(RssExpressionInfo.class.getClassLoader());
		readCount = in.readString();
	}
	
	public String id;//新闻的id
	public String comments;//新闻的评论数
	public String like_info;//新闻点赞
	public String groupId = "";//同一组id
	// 表情 点赞
	public RssExpressionInfo expressionInfo;
	public RssComment comment;//最新评论
	public String readCount;// 阅读数
	/**
	 * Compares the other object's getId() with this object's raw id field; comments, groupId and
	 * the other fields play no part. When this id is null, the method is true only for the same
	 * instance.
	 */
	public boolean equals(Object object) {
		if(object == this){
			return true;
		}
		if(object instanceof RssId){
			return ((RssId)(object)).getId().equals(this.id);
		}else {
			return false;
		}
		
	}

	public String toString() {
		// Builds a new Gson on each call, and the output covers every non-null field, including
		// the nested objects.
		return new Gson().toJson(this);
	}

	public RssId() {
		super();
	}

	public RssComment getComment() {
		return comment;
	}

	public String getId() {
		return StringUtils.nullToEmpty(id);
	}

	public RssExpressionInfo getExpressionInfo() {
		return expressionInfo;
	}

	public String getGroupId() {
		return StringUtils.nullToEmpty(groupId);
	}

	public String getLikeInfo() {
		return like_info;
	}

	public String getComments() {
		// Goes through StringUtils.orEmpty, while getLikeInfo returns the raw field, which can be
		// null.
		return StringUtils.orEmpty(comments);
	}

	public void setComment(final RssComment comment) {
		this.comment = comment;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setExpressionInfo(final RssExpressionInfo expressionInfo) {
		this.expressionInfo = expressionInfo;
	}

	public void setLikeInfo(final String like_info) {
		this.like_info = like_info;
	}

	public void setComments(final String comments) {
		this.comments = comments;
	}

}
