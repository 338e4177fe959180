/*
 * Response wrapper carrying a status code, a message and a list of InfluenceDataInfo records. It
 * can go through Java serialization or an Android Parcel.
 */
package com.tencent.news.ui.my.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HobbyInfluenceInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = -8892918937909296395L;

    public int code;
    public List<InfluenceDataInfo> data;
    public String msg;

    /**
     * Reads code, data and msg in the same order writeToParcel writes them; the list is rebuilt
     * element by element with InfluenceDataInfo.CREATOR.
     */
    public HobbyInfluenceInfo(Parcel in) {
        this.code = in.readInt();
        this.data = in.createTypedArrayList(InfluenceDataInfo.CREATOR);
        msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeTypedList(this.data);
        dest.writeString(this.msg);
    }

    public static final Creator<HobbyInfluenceInfo> CREATOR = new Creator<HobbyInfluenceInfo>() {
        @Override
        public HobbyInfluenceInfo createFromParcel(Parcel source) {
            return new HobbyInfluenceInfo(source);
        }

        @Override
        public HobbyInfluenceInfo[] newArray(int size) {
            return new HobbyInfluenceInfo[size];
        }
    };

    public int getCode() {
        return this.code;
    }

    /**
     * Returns the stored list as it is, so the result may be null, unlike
     * HobbyFavorItemInfo.getList, which substitutes an empty list.
     */
    public List<InfluenceDataInfo> getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<InfluenceDataInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
