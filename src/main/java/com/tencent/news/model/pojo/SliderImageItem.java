/*
 * One image slide with timestamp, title and image URL strings, usable both as Serializable and as
 * Parcelable. The getters return the fields unchanged, so nulls pass through to callers.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SliderImageItem implements Serializable, Parcelable {
    /**
     * The runtime finds this Creator through the field name CREATOR. It is the only way outside
     * code reaches the private Parcel constructor.
     */
    public static final Creator<SliderImageItem> CREATOR = new Creator<SliderImageItem>() {
        @Override
        public SliderImageItem createFromParcel(Parcel p) {
            return new SliderImageItem(p);
        }

        @Override
        public SliderImageItem[] newArray(int size) {
            return new SliderImageItem[size];
        }
    };
    public static final long serialVersionUID = -3826440449246947344L;
    public String image;
    public String timestamp;
    public String title;

    public String getImage() {
        return this.image;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written as timestamp, title, image, and the private constructor reads in that same
        // order. Reordering only one side shifts values into the wrong fields.
        parcel.writeString(this.timestamp);
        parcel.writeString(this.title);
        parcel.writeString(this.image);
    }

    public SliderImageItem() {
    }

    private SliderImageItem(Parcel parcel) {
        this.timestamp = parcel.readString();
        this.title = parcel.readString();
        this.image = parcel.readString();
    }
}
