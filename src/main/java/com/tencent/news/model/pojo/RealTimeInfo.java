package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Figures of a live that change while it runs.
 */
public class RealTimeInfo implements Serializable, Parcelable {
    public static final long serialVersionUID = -1603290917760180826L;

    public RealTimeInfo() {
    }

    public RealTimeInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RealTimeInfo> CREATOR = new Creator<RealTimeInfo>() {
        @Override
        public RealTimeInfo createFromParcel(Parcel in) {
            return new RealTimeInfo(in);
        }

        @Override
        public RealTimeInfo[] newArray(int size) {
            return new RealTimeInfo[size];
        }
    };
}
