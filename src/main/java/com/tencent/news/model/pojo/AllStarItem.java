package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.util.List;

/**
 * Parcels only ret, msg and info, in that order; the reading constructor must keep the same order.
 */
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ret);
        dest.writeString(msg);
        dest.writeTypedList(info);
    }

    public AllStarItem(Parcel in) {
        ret = in.readString();
        msg = in.readString();
        // The StarItem entries are rebuilt by the CREATOR declared in this class, which always
        // creates StarItem objects.
        this.info = in.createTypedArrayList(CREATOR);
    }

    /**
     * This creator produces StarItem instances, not AllStarItem instances.
     */
    public static final Parcelable.Creator<StarItem> CREATOR = new Parcelable.Creator<StarItem>() {
        @Override
        public StarItem createFromParcel(Parcel source) {
            return new StarItem(source);
        }

        @Override
        public StarItem[] newArray(int size) {
            return new StarItem[size];
        }
    };
}
