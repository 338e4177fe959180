/*
 * Holds a label image's day and night URLs and moves them through Java serialization or an Android
 * Parcel, writing and reading the two strings in the same order.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LabelImage implements Serializable, Parcelable {
    public static final long serialVersionUID = -4153390767152092734L;
    public String url2x;
    public String urlNight2x;

    /**
     * The only constructor reads from a Parcel: url2x first, then urlNight2x, matching the order
     * in writeToParcel.
     */
    public LabelImage(Parcel source) {
        url2x = source.readString();
        urlNight2x = source.readString();
    }

    public String getUrl2x() {
        return url2x;
    }

    public String getUrlNight2x() {
        return urlNight2x;
    }

    public void setUrl2x(String url2x) {
        this.url2x = url2x;
    }

    public void setUrlNight2x(String urlNight2x) {
        this.urlNight2x = urlNight2x;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url2x);
        dest.writeString(urlNight2x);
    }

    public static final Creator<LabelImage> CREATOR = new Creator<LabelImage>() {
        @Override
        public LabelImage createFromParcel(Parcel source) {
            return new LabelImage(source);
        }

        @Override
        public LabelImage[] newArray(int size) {
            return new LabelImage[size];
        }
    };
}
