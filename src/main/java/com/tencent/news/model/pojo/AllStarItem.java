/*
 * Holds a ret code, a message and a list of StarItem entries, and moves them across Android
 * Parcels. writeToParcel and the Parcel constructor must use the same field order, and CREATOR is
 * what the platform calls to rebuild instances.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.util.List;

public class AllStarItem implements Parcelable {
    public String msg;
    public List<StarItem> info;
    public String ret;

    public AllStarItem() {
    }

    public List<StarItem> getInfo() {
        return info;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is ret, msg, info, and the Parcel constructor reads in exactly this order; adding
     * or swapping a write here without the matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ret);
        dest.writeString(msg);
        dest.writeTypedList(info);
    }

    public AllStarItem(Parcel in) {
        ret = in.readString();
        msg = in.readString();
        // The StarItem entries are rebuilt by StarItem.CREATOR.
        this.info = in.createTypedArrayList(StarItem.CREATOR);
    }

    public static final Parcelable.Creator<AllStarItem> CREATOR = new Parcelable.Creator<AllStarItem>() {
        @Override
        public AllStarItem createFromParcel(Parcel source) {
            return new AllStarItem(source);
        }

        @Override
        public AllStarItem[] newArray(int size) {
            return new AllStarItem[size];
        }
    };
}
