/*
 * Picture description with cover URL, description, width and height as strings, and a list of
 * TopicItem tags, transferable both by Java serialization and as an Android Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: coverUrl, desc, height, tags,
 * url, width; reordering either side shifts every later field. String getters go through
 * StringUtils.nullToEmpty, while getTags returns the list as is.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

public class HobbyImgInfo implements Serializable, Parcelable {

  /**
   * Rebuilds instances through the Parcel constructor; newArray supplies typed arrays of the
   * requested size.
   */
  public static final Creator<HobbyImgInfo> CREATOR = new Creator<HobbyImgInfo>() {
    public HobbyImgInfo createFromParcel(Parcel parcel) {
      return new HobbyImgInfo(parcel);
    }

    public HobbyImgInfo[] newArray(int size) {
      return new HobbyImgInfo[size];
    }
  };
  public static final long serialVersionUID = -5791764907237406232L;
  public String coverUrl;
  public String desc;
  public String height;
  public List<TopicItem> tags;
  public String url;
  public String width;

  /**
   * This is the only declared constructor, so there is no no-argument form.
   */
  public HobbyImgInfo(Parcel parcel) {
    this.coverUrl = parcel.readString();
    this.desc = parcel.readString();
    this.height = parcel.readString();
    // The list is rebuilt with TopicItem.CREATOR, matching writeTypedList on the write side.
    this.tags = parcel.createTypedArrayList(TopicItem.CREATOR);
    this.url = parcel.readString();
    this.width = parcel.readString();
  }

  public int describeContents() {
    return 0;
  }

  public String getCoverUrl() {
    return StringUtils.nullToEmpty(this.coverUrl);
  }

  public String getDesc() {
    return StringUtils.nullToEmpty(this.desc);
  }

  public String getHeight() {
    return StringUtils.nullToEmpty(this.height);
  }

  public List<TopicItem> getTags() {
    return this.tags;
  }

  public String getUrl() {
    return StringUtils.nullToEmpty(this.url);
  }

  public String getWidth() {
    return StringUtils.nullToEmpty(this.width);
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public void setTags(List<TopicItem> tags) {
    this.tags = tags;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.coverUrl);
    parcel.writeString(this.desc);
    parcel.writeString(this.height);
    parcel.writeTypedList(this.tags);
    parcel.writeString(this.url);
    parcel.writeString(this.width);
  }
}
