/*
 * Carries a single follow count and moves it between Android components as a Parcelable, or
 * through Java serialization.
 */
package com.tencent.news.model.pojo.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QAInfo implements Serializable, Parcelable {

    public int follow_num;

    public QAInfo() {}

    /**
     * Android calls createFromParcel to rebuild a QAInfo from the data that writeToParcel put into
     * the parcel.
     */
    public static final Parcelable.Creator<QAInfo> CREATOR = new Parcelable.Creator<QAInfo>() {

        @Override
        public QAInfo createFromParcel(Parcel parcel) {
            return new QAInfo(parcel);
        }

        @Override
        public QAInfo[] newArray(int size) {
            return new QAInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must stay in step with the Parcel constructor, which reads back exactly one int.
        parcel.writeInt(follow_num);
    }

    public QAInfo(Parcel in) {
        follow_num = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
