/*
 * Parcelable holder for one recommendation category: id, name, icon, a count and an array of
 * CpInfo channels. writeToParcel and the Parcel constructor move the fields in the same fixed
 * order, so the two must be changed together. getCatName and getChannels return an empty string or
 * an empty array in place of null.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

public class RssRecommItem implements Parcelable {

    public String catId;
    public String catName;
    public String icon;
    public int count;

    public CpInfo[] channels;

    @Override
    public int describeContents() {
        return 0;
    }

    public RssRecommItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catId);
        dest.writeString(catName);
        dest.writeString(icon);
        dest.writeInt(count);
        // Each channel is written with flags 0; createTypedArray(CpInfo.CREATOR) in the Parcel
        // constructor reads the array back.
        dest.writeTypedArray(channels, 0);
    }

    public String getCatName() {
        return StringUtils.nullToEmpty(catName);
    }


    public CpInfo[] getChannels() {
        // A null array is replaced by a zero-length one and stored, so later calls and the field
        // itself see that same empty array.
        if(channels == null) {
            channels = new CpInfo[0];
        }
        return channels;
    }

    public int getCount() {
        return count;
    }


    public static final Parcelable.Creator<RssRecommItem> CREATOR
                                                                  = new Parcelable.Creator<RssRecommItem>() {
        public RssRecommItem createFromParcel(Parcel in) {
            return new RssRecommItem(in);
        }

        public RssRecommItem[] newArray(int size) {
            return new RssRecommItem[size];
        }
    };

    public RssRecommItem(Parcel in) {
        catId = in.readString();
        catName = in.readString();
        icon = in.readString();
        count = in.readInt();
        channels = in.createTypedArray(CpInfo.CREATOR);
    }
}
