/*
 * A serializable image url record that moves through a Parcel with its four strings read and
 * written in the same order: type, url, origUrl, staticUrl.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImgUrl implements Serializable, Parcelable {
    public static final long serialVersionUID = -8830321396231362253L;
    public String type;
    public String url;
    public String origUrl;
    public String staticUrl; // gif静态图片url

    /**
     * The read order must stay in step with writeToParcel.
     */
    public ImgUrl(Parcel in) {
        type = in.readString();
        url = in.readString();
        origUrl = in.readString();
        staticUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(origUrl);
        dest.writeString(staticUrl);
    }

    public static final Creator<ImgUrl> CREATOR = new Creator<ImgUrl>() {
        @Override
        public ImgUrl createFromParcel(Parcel source) {
            return new ImgUrl(source);
        }

        @Override
        public ImgUrl[] newArray(int size) {
            return new ImgUrl[size];
        }
    };
}
