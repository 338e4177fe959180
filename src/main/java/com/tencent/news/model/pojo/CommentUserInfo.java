/*
 * Crown image url and name color for a commenter, passed as a Parcelable or Serializable; getters
 * return empty strings for null values.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class CommentUserInfo implements Parcelable, Serializable {
    /**
     * Android calls this factory to rebuild objects from a Parcel through the Parcel constructor.
     */
    public static final Creator<CommentUserInfo> CREATOR = new Creator<CommentUserInfo>() {
        @Override
        public CommentUserInfo createFromParcel(Parcel parcel) {
            return new CommentUserInfo(parcel);
        }

        @Override
        public CommentUserInfo[] newArray(int i) {
            return new CommentUserInfo[i];
        }
    };
    public static final long serialVersionUID = -8133455531534298206L;
    public String crown_url;
    public String name_color;

    public CommentUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCrownUrl() {
        return StringUtils.nullToEmpty(this.crown_url);
    }

    public String getNameColor() {
        return StringUtils.nullToEmpty(this.name_color);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes name_color before crown_url, and the Parcel constructor reads in that same order;
        // reversing one side would swap the two values.
        parcel.writeString(this.name_color);
        parcel.writeString(this.crown_url);
    }

    public CommentUserInfo(Parcel parcel) {
        this.name_color = parcel.readString();
        this.crown_url = parcel.readString();
    }
}
