/*
 * One image of a microblog post: a small-image link, a full link, a width and a height. The Parcel
 * round trip writes small_url, url, width and height, and reads them back in that same order. The
 * link getters pass through StringUtils.nullToEmpty, and width and height stay 0 when they are
 * never set.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Weibo_img implements Serializable,Parcelable {
	public static final long serialVersionUID = -2009139598077401615L;
	public String small_url;
	public String url;
	public int width;
	public int height;
	
	public int getHeight() {
		return height;
	}
	public String getSmall_url() {
		return StringUtils.nullToEmpty(small_url);
	}

	public String getUrl() {
		return StringUtils.nullToEmpty(url);
	}

	public int getWidth() {
		return width;
	}
	
	/**
	 * No-argument constructor for deserializers and for building an image directly. The Parcel
	 * constructor below is the one that CREATOR calls.
	 */
	public Weibo_img() {
		
	}

	
	/* for Parcelable */
	public static final Parcelable.Creator<Weibo_img> CREATOR = new Parcelable.Creator<Weibo_img>() {
		@Override
		public Weibo_img createFromParcel(Parcel source) {
			return new Weibo_img(source);
		}

		@Override
		public Weibo_img[] newArray(int size) {
			return new Weibo_img[size];
		}
	};

	public Weibo_img(Parcel p) {
		small_url = p.readString();
		url = p.readString();
		width = p.readInt();
		height = p.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(small_url);
		dest.writeString(url);
		dest.writeInt(width);
		dest.writeInt(height);
	}
}
