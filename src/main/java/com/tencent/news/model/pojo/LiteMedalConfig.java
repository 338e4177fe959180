/*
 * Holds medal settings (a count, a page URL and an int switch) and carries them between components
 * by Java serialization or by Android Parcel. The Parcel constructor must read the fields in the
 * same order that writeToParcel writes them.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LiteMedalConfig implements Serializable,Parcelable {
	public static final long serialVersionUID = 5145295644183283582L;
	
	public String medal_count;
	public String getMedal_count() {
		return StringUtils.nullToEmptyString(medal_count);
	}

	public void setMedal_count(String medal_count) {
		this.medal_count = medal_count;
	}

	public String getMedal_h5_url() {
		return StringUtils.nullToEmptyText(medal_h5_url);
	}

	public void setMedal_h5_url(String medal_h5_url) {
		this.medal_h5_url = medal_h5_url;
	}

	/**
	 * Any nonzero medal_kg counts as true, so 2 or -1 gives true and only 0 gives false.
	 */
	public boolean getMedal_kg() {
		return medal_kg!=0;
	}

	public void setMedal_kg(int medal_kg) {
		this.medal_kg = medal_kg;
	}
	public String medal_h5_url;
	public int medal_kg;

	
	public LiteMedalConfig() {
	}
	
	public LiteMedalConfig(Parcel source) {
		medal_count = source.readString();
		medal_h5_url = source.readString();
		medal_kg = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(medal_count);
		dest.writeString(medal_h5_url);
		dest.writeInt(medal_kg);
		
	}
	
	public static final Parcelable.Creator<LiteMedalConfig> CREATOR = new Parcelable.Creator<LiteMedalConfig>() {
		@Override
		public LiteMedalConfig createFromParcel(Parcel source) {
			return new LiteMedalConfig(source);
		}

		@Override
		public LiteMedalConfig[] newArray(int size) {
			return new LiteMedalConfig[size];
		}
	};
}
