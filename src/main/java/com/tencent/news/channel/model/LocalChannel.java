/*
 * Extends AbstractChannel with three string fields: selected, province and group. The selected and
 * province flags are stored as "1" or "0". The class is Parcelable: the superclass writes its
 * fields first, then these three in a fixed order.
 */
package com.tencent.news.channel.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.news.model.pojo.channel.AbstractChannel;

import java.io.Serializable;

public class LocalChannel extends AbstractChannel implements Serializable, Parcelable {
    public static final long serialVersionUID = 7880506089309596661L;

    public String selected;
    public String isProvince;
    public String group;

    public LocalChannel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass fields first, then selected,
     * isProvince and group. Changing one side without the other corrupts every field that follows.
     */
    public LocalChannel(Parcel parcel) {
        super(parcel);
        selected = parcel.readString();
        isProvince = parcel.readString();
        group = parcel.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel through the constructor
     * above.
     */
    public static final Creator<LocalChannel> CREATOR = new Creator<LocalChannel>() {
        @Override
        public LocalChannel createFromParcel(Parcel in) {
            return new LocalChannel(in);
        }

        @Override
        public LocalChannel[] newArray(int size) {
            return new LocalChannel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Superclass equality must hold first. Only group and isProvince are compared here, so two
        // channels that differ only in selected are equal.
        if (super.equals(o) && (o instanceof LocalChannel)) {
            LocalChannel other = (LocalChannel) o;
            return TextUtils.equals(other.group, group) && TextUtils.equals(other.isProvince, isProvince) && TextUtils.equals(other.group, group);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(selected);
        parcel.writeString(isProvince);
        parcel.writeString(group);
    }

    public String getGroup() {
        return group;
    }

    public boolean isProvince() {
        // Only the exact string "1" is true; null, "0" or any other value gives false, the same
        // rule isSelected uses.
        return "1".equals(isProvince);
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setProvince(boolean province) {
        // Writes "1" or "0", the form that isProvince reads back.
        isProvince = province ? "1" : "0";
    }

    public void setSelected(boolean selected) {
        this.selected = selected ? "1" : "0";
    }

    public boolean isSelected() {
        return "1".equals(selected);
    }
}
