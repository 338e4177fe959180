/*
 * Holds four text-style strings (pre, end, weight, show) that can pass between Android components
 * as a Parcel or be stored through Java serialization. The getters turn null into an empty string,
 * and the Parcel constructor reads the strings back in the exact order writeToParcel writes them.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RoseTxtStyle implements Parcelable, Serializable {
    public static final long serialVersionUID = -1593860544618889918L;
    public static final Parcelable.Creator<RoseTxtStyle> CREATE = new Parcelable.Creator<RoseTxtStyle>() {
        @Override
        public RoseTxtStyle createFromParcel(Parcel p) {
            return new RoseTxtStyle(p);
        }

        @Override
        public RoseTxtStyle[] newArray(int size) {
            return new RoseTxtStyle[size];
        }
    };
    /**
     * The Android runtime looks up the field named CREATOR when unparceling. It refers to the same
     * instance as CREATE, so both names behave identically.
     */
    public static final Parcelable.Creator<RoseTxtStyle> CREATOR = CREATE;
    public String end;
    public String pre;
    public String show;
    public String weight;

    public String getEnd() {
        return StringUtils.nullToEmpty(end);
    }

    public String getPre() {
        return StringUtils.nullToEmpty(pre);
    }

    public String getShow() {
        return StringUtils.nullToEmpty(show);
    }

    public String getWeight() {
        return StringUtils.nullToEmpty(weight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order pre, end, weight, show must match the reads in the Parcel constructor, or
        // values land in the wrong fields.
        parcel.writeString(pre);
        parcel.writeString(end);
        parcel.writeString(weight);
        parcel.writeString(show);
    }

    public RoseTxtStyle() {
        super();
    }

    public RoseTxtStyle(Parcel parcel) {
        this();
        this.pre = parcel.readString();
        this.end = parcel.readString();
        this.weight = parcel.readString();
        this.show = parcel.readString();
    }
}
