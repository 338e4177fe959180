/*
 * One influence record made of three strings (an id, a number and a name) that can be
 * Java-serialized or written to a Parcel. HobbyInfluenceInfo holds a list of these records.
 */
package com.tencent.news.ui.my.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InfluenceDataInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = -1139536128540415192L;

    public String hotId;
    /**
     * Kept as a String, so the value passes through as text, and any arithmetic needs the caller
     * to parse it first.
     */
    public String hotNum;
    public String hotName;

    /**
     * The field order hotId, hotNum, hotName must match writeToParcel exactly. Because all three
     * are strings, swapping them would not fail but would quietly put values into the wrong
     * fields.
     */
    public InfluenceDataInfo(Parcel in) {
        this.hotId = in.readString();
        this.hotNum = in.readString();
        this.hotName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hotId);
        dest.writeString(this.hotNum);
        dest.writeString(this.hotName);
    }

    public static final Creator<InfluenceDataInfo> CREATOR = new Creator<InfluenceDataInfo>() {
        @Override
        public InfluenceDataInfo createFromParcel(Parcel source) {
            return new InfluenceDataInfo(source);
        }

        @Override
        public InfluenceDataInfo[] newArray(int size) {
            return new InfluenceDataInfo[size];
        }
    };

    public String getHotId() {
        return this.hotId;
    }

    public String getHotName() {
        return this.hotName;
    }

    public String getHotNum() {
        return this.hotNum;
    }

    public void setHotId(String hotId) {
        this.hotId = hotId;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }
}
