/*
 * Carries a commenter's nick and reply text, read through getters that pass each field to
 * StringUtils.nonNull, and moves between Android components as a Parcelable by writing and reading
 * the two strings in a fixed order.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class PhotoCommentUserInfo implements Parcelable, Serializable {

	public static final long serialVersionUID = 7042766883165949224L;
	public String nick;
	public String reply_content;
	
	public String getNick() {
		return StringUtils.nonNull(nick);
	}

	public String getReply_content() {
		return StringUtils.nonNull(reply_content);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nick);
		dest.writeString(reply_content);
	}
	
	public PhotoCommentUserInfo() {	}
	
	public PhotoCommentUserInfo(Parcel in) {
		this.nick = in.readString();
		this.reply_content = in.readString();

	}

	public static final Parcelable.Creator<PhotoCommentUserInfo> CREATOR = new Parcelable.Creator<PhotoCommentUserInfo>() {

		@Override
		public PhotoCommentUserInfo createFromParcel(Parcel source) {
			return new PhotoCommentUserInfo(source);
		}

		@Override
		public PhotoCommentUserInfo[] newArray(int size) {
			return new PhotoCommentUserInfo[size];
		}
	};
}
