/*
 * Parcels a flag and a token as two strings, flag first. getFlag uses StringUtils.orEmpty and
 * getToken uses StringUtils.nullToEmpty, so the two getters go through different helpers. Unlike
 * most classes here, it implements only Parcelable and not Serializable.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

public class RssCatListItemSearch implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<RssCatListItemSearch> CREATOR = new Parcelable.Creator<RssCatListItemSearch>() {

		@Override
		public RssCatListItemSearch createFromParcel(Parcel in) {
			return new RssCatListItemSearch(in);
		}

		@Override
		public RssCatListItemSearch[] newArray(int size) {
			return new RssCatListItemSearch[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(flag);
		dest.writeString(token);
	}
	
	public RssCatListItemSearch(Parcel in) {
		flag = in.readString();
		token = in.readString();
	}
	
	public String flag;
	
	/**
	 * 加密串
	 */
	public String token;
	
	public RssCatListItemSearch() {
	}
	
	public String getFlag() {
		return StringUtils.orEmpty(flag);
	}
	
	public String getToken() {
		return StringUtils.nullToEmpty(token);
	}
}
