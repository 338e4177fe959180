/*
 * Holds one live photo-text entry: two ids, a list of photo groups where each group is an array of
 * PhotoGalleryItem, an optional video and an open-mode int. Parcelling writes the fields in one
 * order, and the Parcel constructor reads them back in that same order. The nested photo list is
 * handed to ParcelableMatrix, which reads it back with PhotoGalleryItem.CREATOR.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;

import app.util.ParcelableMatrix;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图文直播 item 解析
 *
 */
public class PhotoGalleryInfo implements Serializable, android.os.Parcelable {

	public static final long serialVersionUID = 6417355770859355026L;

	//图文直播GID
	public String egid = null;	
	//图文直播EID
	public String eid = null;
	//图片组
	public ArrayList<PhotoGalleryItem[]> photos = null;
	// 视频
	public VideoInfo video = null;
	//支持的打开方式
	public int openSupport = 0;

	public PhotoGalleryInfo(){
		
	}
	
	public String getEgid() {
		return StringUtils.nonNull(egid);
	}
	
	public String getEid() {
		return StringUtils.nonNull(eid);
	}
	
	/**
	 * A null list is replaced by an empty one and kept, so groups a caller adds show up on later
	 * calls.
	 */
	public ArrayList<PhotoGalleryItem[]> getPhotos() {
		if(photos == null){
			photos = new ArrayList<PhotoGalleryItem[]>(0);
		}
		return photos;
	}

	public VideoInfo getVideo() {
		if(video == null){
			video = new VideoInfo();
		}
		return video;
	}
	
	public int getOpenSupport() {
		return openSupport;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(egid);
		dest.writeString(eid);
		dest.writeInt(openSupport);
		ParcelableMatrix.writeParcelableMatrix(dest, flags, photos);
		dest.writeParcelable(video, flags);
	}
	
	public PhotoGalleryInfo(Parcel in) {
		this.egid = in.readString();
		this.eid = in.readString();
		this.openSupport = in.readInt();
		this.photos = ParcelableMatrix.readParcelableMatrix(in, PhotoGalleryItem.CREATOR);
		this.video = in.readParcelable(VideoInfo.class.getClassLoader());
	}
	
	public static final android.os.Parcelable.Creator<PhotoGalleryInfo> CREATOR = new android.os.Parcelable.Creator<PhotoGalleryInfo>() {

		@Override
		public PhotoGalleryInfo createFromParcel(Parcel source) {
			return new PhotoGalleryInfo(source);
		}

		@Override
		public PhotoGalleryInfo[] newArray(int size) {
			return new PhotoGalleryInfo[size];
		}
	};
	
}
