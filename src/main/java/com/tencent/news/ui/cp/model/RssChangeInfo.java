/*
 * Carries per-article counters as RssId arrays, with idComments for the main list and
 * subIdComments for subscription feeds.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RssChangeInfo implements Serializable,Parcelable{
	public static final long serialVersionUID = 1310501047379356636L;
	
	public static final Parcelable.Creator<RssChangeInfo> CREATOR = new Parcelable.Creator<RssChangeInfo>() {

		@Override
		public RssChangeInfo createFromParcel(Parcel in) {
			return new RssChangeInfo(in);
		}

		@Override
		public RssChangeInfo[] newArray(int size) {
			return new RssChangeInfo[size];
		}
	};
	
	public RssChangeInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedArray writes each RssId through its own writeToParcel. A null array is written
		// as a marker that createTypedArray turns back into null.
		dest.writeTypedArray(idComments, flags);
	}

	public RssChangeInfo(Parcel in) {
		idComments = in.createTypedArray(RssId.CREATOR);
	}
	
	public RssId[] idComments;//评论数数组
	public RssId[] subIdComments;// 订阅号feed列表增加评论数
	public RssId[] getSubIdComments() {
		// Replaces a null array with an empty one and keeps it, so callers can loop without a null
		// check; getRssIds has no such guard.
		if(subIdComments == null){
			subIdComments = new RssId[0];
		}
		return subIdComments;
	}
	/**
	 * The comment (and like) counts of the list's articles, one entry per article id; null when
	 * the answer carried none.
	 */
	public RssId[] getRssIds() {
		return idComments;
	}

	public void setIdComments(RssId[] idComments) {
		this.idComments = idComments;
	}
}
