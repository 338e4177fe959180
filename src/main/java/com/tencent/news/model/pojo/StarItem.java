/*
 * Parcelable record with name, name_china, time, two icon URLs, a description and a comment id.
 * Five fields have getters that return "" for null; desc and commentid are read directly from
 * their public fields.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

public class StarItem implements Parcelable {
    public static final Creator<StarItem> CREATOR = new Creator<StarItem>() {
        @Override
        public StarItem createFromParcel(Parcel p) {
            return new StarItem(p);
        }

        @Override
        public StarItem[] newArray(int size) {
            return new StarItem[size];
        }
    };
    public String commentid;
    public String desc;
    public String icon;
    public String icon_small;
    public String name;
    public String name_china;
    public String time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Seven strings are written in the order name, name_china, time, icon, icon_small, desc,
        // commentid, and the Parcel constructor reads them in the same order. A new field must go
        // in at the same position on both sides.
        parcel.writeString(this.name);
        parcel.writeString(this.name_china);
        parcel.writeString(this.time);
        parcel.writeString(this.icon);
        parcel.writeString(this.icon_small);
        parcel.writeString(this.desc);
        parcel.writeString(this.commentid);
    }

    public StarItem() {
    }

    public StarItem(Parcel parcel) {
        this.name = parcel.readString();
        this.name_china = parcel.readString();
        this.time = parcel.readString();
        this.icon = parcel.readString();
        this.icon_small = parcel.readString();
        this.desc = parcel.readString();
        this.commentid = parcel.readString();
    }

    public String getName() {
        return StringUtils.nullToEmpty(this.name);
    }

    public String getName_china() {
        return StringUtils.nullToEmpty(this.name_china);
    }

    public String getTime() {
        return StringUtils.nullToEmpty(this.time);
    }

    public String getIcon() {
        return StringUtils.nullToEmpty(this.icon);
    }

    public String getIconSmall() {
        return StringUtils.nullToEmpty(this.icon_small);
    }
}
