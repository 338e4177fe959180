/*
 * Pairs a wording string with a list of ExpertInfo and parcels both, with the list rebuilt through
 * ExpertInfo.CREATOR.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ExpertInfoList implements Serializable, Parcelable {
    public static final long serialVersionUID = 5538042094899309127L;

    public String wording;
    public List<ExpertInfo> expertList;

    public ExpertInfoList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wording);
        // writeTypedList writes the list size first (-1 for null) and then each element;
        // createTypedArrayList reads that back, giving null for a null list and a new ArrayList
        // otherwise.
        dest.writeTypedList(expertList);
    }

    public ExpertInfoList(Parcel in) {
        wording = in.readString();
        expertList = in.createTypedArrayList(ExpertInfo.CREATOR);
    }

    public static final Creator<ExpertInfoList> CREATOR = new Creator<ExpertInfoList>() {
        @Override
        public ExpertInfoList createFromParcel(Parcel in) {
            return new ExpertInfoList(in);
        }

        @Override
        public ExpertInfoList[] newArray(int size) {
            return new ExpertInfoList[size];
        }
    };
}
