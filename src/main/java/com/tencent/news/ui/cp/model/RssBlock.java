/*
 * Describes one block shown on a list, with day and night variants of its icon and color. It
 * copies its seven string fields to and from a Parcel. The getters pass their field through
 * StringUtils.nullToEmpty, while title and more are read only as public fields.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RssBlock implements Serializable, Parcelable {
	public static final long serialVersionUID = -1;

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<RssBlock> CREATOR = new Parcelable.Creator<RssBlock>() {

		@Override
		public RssBlock createFromParcel(Parcel in) {
			return new RssBlock(in);
		}

		@Override
		public RssBlock[] newArray(int size) {
			return new RssBlock[size];
		}
	};
	
	public RssBlock() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor: type, title, sicon,
		// sicon_n, color, color_n, more. Swapping two lines here would silently put one value into
		// the other field on the receiving side.
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(sicon);
		dest.writeString(sicon_n);
		dest.writeString(color);
		dest.writeString(color_n);
		dest.writeString(more);
	}
	
	public RssBlock(Parcel in) {
		type = in.readString();
		title = in.readString();
		sicon = in.readString();
		sicon_n = in.readString();
		color = in.readString();
		color_n = in.readString();
		more = in.readString();
	}
	
	public String getType() {
		return StringUtils.nullToEmpty(type);
	}

	public String getSicon() {
		return StringUtils.nullToEmpty(sicon);
	}
	
	public String getColor() {
		return StringUtils.nullToEmpty(color);
	}
	
	public String getSiconN() {
		return StringUtils.nullToEmpty(sicon_n);
	}
	
	public String getColorN() {
		return StringUtils.nullToEmpty(color_n);
	}

	public String type;// 对联类型
	public String title;// 对联标题
	public String sicon;// 头图
	public String sicon_n;// 夜间模式头图地址
	public String color;// 对联颜色
	public String color_n;// 夜间模式颜色
	public String more;
}
