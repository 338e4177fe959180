/*
 * Carries a dislike count as a string and moves it between Android components as a Parcelable.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

public class DisLikeInfo implements Parcelable {
	public String count;

	public String getCount() {
		return StringUtils.nullToEmpty(count);
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The single field is written and read in the same slot. Any field added must go into both
		// writeToParcel and the Parcel constructor, in the same order.
		dest.writeString(this.count);
	}

	public DisLikeInfo() {
	}

	public DisLikeInfo(Parcel in) {
		this.count = in.readString();
	}

	public static final Parcelable.Creator<DisLikeInfo> CREATOR = new Parcelable.Creator<DisLikeInfo>() {
		@Override
		public DisLikeInfo createFromParcel(Parcel source) {
			return new DisLikeInfo(source);
		}

		@Override
		public DisLikeInfo[] newArray(int size) {
			return new DisLikeInfo[size];
		}
	};
}
