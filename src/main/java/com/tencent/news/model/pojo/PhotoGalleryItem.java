/*
 * Describes one image within a photo group: a large-image url, an original-image url, the original
 * width and height, and a separate display width and height. All six fields are parcelled and
 * rebuilt in the same order. The string getters pass through StringUtils.nonNull, while the ints
 * are returned as stored, with 0 when unset.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 
 * 图文直播item 图片item 子对象 解析
 *
 */
public class PhotoGalleryItem implements Serializable, android.os.Parcelable {

	public static final long serialVersionUID = 7886242465828720530L;
	public String url = null;	// 大图url
	public String origUrl = null;// 原图url
	public int width = 0;	// 原图宽度
	public int height = 0;	// 原图高度
	public int showWidth = 0;
	public int showHeight = 0;
	
	public PhotoGalleryItem() {
	}
	
	public String getUrl() {
		return StringUtils.nonNull(url);
	}
	
	public String getOrigUrl() {
		return StringUtils.nonNull(origUrl);
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
    public int getShowWidth() {
        return showWidth;
    }

    public int getShowHeight() {
        return showHeight;
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(origUrl);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(showWidth);
		dest.writeInt(showHeight);
	}
	
	public PhotoGalleryItem(Parcel in) {
		this.url = in.readString();
		this.origUrl = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.showWidth = in.readInt();
		this.showHeight = in.readInt();
	}

	public static final android.os.Parcelable.Creator<PhotoGalleryItem> CREATOR = new android.os.Parcelable.Creator<PhotoGalleryItem>() {

		@Override
		public PhotoGalleryItem createFromParcel(Parcel source) {
			return new PhotoGalleryItem(source);
		}

		@Override
		public PhotoGalleryItem[] newArray(int size) {
			return new PhotoGalleryItem[size];
		}
	};
	
}
