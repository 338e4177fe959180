/*
 * Holds a like count as a string and carries it across an Android Parcel.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

public class LikeInfo implements Parcelable {

    public String count;
    public String getCount() {
        // Gives the empty string for a missing count, so a caller that parses it as a number must
        // still handle the empty case.
        return StringUtils.nullToEmpty(count);
    }
    public void setCount(String count) {
        this.count = count;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(count);
    }
    public LikeInfo() {
    }
    public LikeInfo(Parcel in) {
        count = in.readString();
    }
    public static final Creator<LikeInfo> CREATOR = new Creator<LikeInfo>() {
        public LikeInfo createFromParcel(Parcel in) {
            return new LikeInfo(in);
        }
        public LikeInfo[] newArray(int size) {
            return new LikeInfo[size];
        }
    };
}
