/*
 * The forwarded original inside a Weibo_Mb_Data: author nick, text, VIP flag and images. Emptiness
 * is judged by content alone, either through the static isEmpty, which accepts null, or through
 * the instance method isAvailable.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Weibo_Mb_Forward_Data implements Serializable, Parcelable {
	public static final long serialVersionUID = -2403592280241090599L;
	public String nick;
	public String content;
	public String vip;
	public Weibo_img[] img;

	public Weibo_Mb_Forward_Data() {
		
	}
	
	public static boolean isEmpty(Weibo_Mb_Forward_Data data){
		// Counts as empty when the object is null, when content is null, or when content has
		// length zero. A content of "x", for example, makes it non-empty.
		return data == null || data.content == null || data.content.length() <= 0;
	}

	
	public String getContent() {
		return StringUtils.nullToEmpty(content);
	}

	public Weibo_img[] getImg() {
		// Stores the empty array, so later calls return the same non-null object.
		if (img == null) {
			img = new Weibo_img[0];
		}
		return img;
	}

	public String getNick() {
		return StringUtils.nullToEmpty(nick);
	}

	public String getVip() {
		return StringUtils.nullToEmpty(vip);
	}
	
	public boolean isAvailable() {
		return getContent().length() > 0;
	}
	
	
	/* for Parcelable */
	public static final Parcelable.Creator<Weibo_Mb_Forward_Data> CREATOR = new Parcelable.Creator<Weibo_Mb_Forward_Data>() {
		@Override
		public Weibo_Mb_Forward_Data createFromParcel(Parcel source) {
			return new Weibo_Mb_Forward_Data(source);
		}

		@Override
		public Weibo_Mb_Forward_Data[] newArray(int size) {
			return new Weibo_Mb_Forward_Data[size];
		}
	}; 

	/**
	 * Accepts null so that Weibo_Mb_Data.getSrc can create a blank instance through this
	 * constructor. Given a Parcel, it reads in the writeToParcel order: nick, content, vip, img.
	 */
	public Weibo_Mb_Forward_Data(Parcel p) {
		if (p != null) {
			nick = p.readString();
			content = p.readString();
			vip = p.readString();
			img = p.createTypedArray(Weibo_img.CREATOR);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nick);
		dest.writeString(content);
		dest.writeString(vip);
		dest.writeTypedArray(img, flags);
	}
}
