/*
 * A crop rectangle for video in normalized 0 to 1 coordinates, plus an aspect value. Gson fills
 * the edges from the start_x, end_x, start_y and end_y keys. It travels by Java serialization or
 * as an Android Parcel, with the fields in the same order on write and read.
 */
package com.tencent.news.model.pojo.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频剪裁size
 */
public class VideoSize implements Serializable, Parcelable {

  public static final long serialVersionUID = 4063304882932518947L;

  public float aspect;
  @SerializedName("start_x")
  public float left;
  @SerializedName("end_x")
  public float right;
  @SerializedName("start_y")
  public float top;
  @SerializedName("end_y")
  public float bottom;

  public VideoSize() {
  }

  /**
   * Accepts only a non-null box whose edges lie within 0 to 1, with right past left and bottom
   * past top. For example, left 0.1, right 0.9, top 0 and bottom 1 pass, while right 1.2, or right
   * equal to left, fails. aspect is not checked.
   */
  public static boolean isVideoSizeLegal(VideoSize videoSize) {
    if (null == videoSize) return false;
    if (videoSize.right <= videoSize.left) return false;
    if (videoSize.right > 1) return false;
    if (videoSize.left < 0) return false;
    if (videoSize.bottom <= videoSize.top) return false;
    if (videoSize.bottom > 1) return false;
    if (videoSize.top < 0) return false;
    return true;
  }


  public float getAspect() {
    return aspect;
  }

  public float getLeft() {
    return left;
  }

  public float getRight() {
    return right;
  }

  public float getTop() {
    return top;
  }

  public float getBottom() {
    return bottom;
  }

  @Override
  public String toString() {
    return "VideoSize{" +
            "aspect=" + aspect +
            ", left=" + left +
            ", right=" + right +
            ", top=" + top +
            ", bottom=" + bottom +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order is aspect, left, right, top, bottom, and it must match the reads in
    // VideoSize(Parcel), since a Parcel carries no field names.
    dest.writeFloat(aspect);
    dest.writeFloat(left);
    dest.writeFloat(right);
    dest.writeFloat(top);
    dest.writeFloat(bottom);
  }

  /**
   * Android finds this static CREATOR field by name to rebuild VideoSize objects and arrays from a
   * Parcel.
   */
  public static final Creator<VideoSize> CREATOR = new Creator<VideoSize>() {

    @Override
    public VideoSize createFromParcel(Parcel source) {
      return new VideoSize(source);
    }

    @Override
    public VideoSize[] newArray(int size) {
      return new VideoSize[size];
    }

  };

  public VideoSize(Parcel source) {
    this.aspect = source.readFloat();
    this.left = source.readFloat();
    this.right = source.readFloat();
    this.top = source.readFloat();
    this.bottom = source.readFloat();
  }
}
