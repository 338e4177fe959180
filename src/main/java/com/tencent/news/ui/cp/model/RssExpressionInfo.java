/*
 * Describes an expression shown with an article: an id, a title, a color, an image URL and a
 * stroke color, all strings. The Parcel constructor must read them in the write order id, title,
 * color, imgurl, strokeColor. RssId reads this class through readParcelable, using this class's
 * class loader.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RssExpressionInfo implements Serializable,Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<RssExpressionInfo> CREATOR = new Parcelable.Creator<RssExpressionInfo>() {

		@Override
		public RssExpressionInfo createFromParcel(Parcel in) {
			return new RssExpressionInfo(in);
		}

		@Override
		public RssExpressionInfo[] newArray(int size) {
			return new RssExpressionInfo[size];
		}
	};

	public RssExpressionInfo() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(color);
		dest.writeString(imgurl);
		dest.writeString(strokeColor);
	}
	
	public RssExpressionInfo(Parcel in) {
		id = in.readString();
		title = in.readString();
		color = in.readString();
		imgurl = in.readString();
		strokeColor = in.readString();
	}
	
	public static final long serialVersionUID = 5555756536625689139L;
	public String id;
	public String title;
	public String color;
	public String imgurl;
	public String strokeColor;
}
