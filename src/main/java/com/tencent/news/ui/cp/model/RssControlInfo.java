/*
 * Holds a channel's subscription count and hot index as strings, both starting as empty strings.
 * Besides Parcel and Serializable support, it implements Cloneable with a hand-written clone that
 * copies both fields into a new instance.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RssControlInfo implements Serializable,Parcelable,Cloneable {
	public static final long serialVersionUID = -3989012458451611091L;
	public static final Parcelable.Creator<RssControlInfo> CREATOR = new Parcelable.Creator<RssControlInfo>() {

		@Override
		public RssControlInfo createFromParcel(Parcel in) {
			return new RssControlInfo(in);
		}

		@Override
		public RssControlInfo[] newArray(int size) {
			return new RssControlInfo[size];
		}
	};
	
	public RssControlInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(displayNum);
		dest.writeString(hotIndex);
	}
	
	public RssControlInfo(Parcel in) {
		displayNum = in.readString();
		hotIndex = in.readString();
	}
	
	/**
	 * The "" defaults cover only objects built with the no-arg constructor. A Parcel or a
	 * serialized stream can still put null here, which the getters pass through
	 * StringUtils.nullToEmpty.
	 */
	public String displayNum = "";//	频道订阅数
	public String hotIndex = "";//频道的热度指数
	public String getDisplayNum() {
		return StringUtils.nullToEmpty(displayNum);
	}
	public String getHotIndex() {
		return StringUtils.nullToEmpty(hotIndex);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Builds a new instance instead of calling super.clone, so CloneNotSupportedException is
		// never thrown. Each non-null string is copied into a new String object, and a null field
		// stays null in the copy.
		RssControlInfo info = new RssControlInfo();
		info.setDisplayNum(displayNum == null ? null : new String(displayNum));
		info.setHotIndex(hotIndex == null ? null : new String(hotIndex));
		return info;
	}
	public void setDisplayNum(String displayNum) {
		this.displayNum = displayNum;
	}
	public void setHotIndex(String hotIndex) {
		this.hotIndex = hotIndex;
	}
}
