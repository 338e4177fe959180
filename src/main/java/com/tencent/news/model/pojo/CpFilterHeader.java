/*
 * Holds a filter header entry: a day image URL, a night image URL, a name and a numeric type. It
 * is passed between Android components as a Parcelable and is also Serializable. The only
 * constructor reads from a Parcel and is what CREATOR calls; the setters change fields afterwards.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CpFilterHeader implements Parcelable,Serializable{
    public String image_url;
    public String image_url_night;
    public String name;
    public int cp_type;


    public CpFilterHeader(Parcel in) {
        image_url = in.readString();
        image_url_night = in.readString();
        name = in.readString();
        cp_type = in.readInt();
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_url_night() {
        return image_url_night;
    }

    public String getName() {
        return name;
    }

    public int getCp_type() {
        return cp_type;
    }

    public void setCp_type(int cp_type) {
        this.cp_type = cp_type;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_url_night(String image_url_night) {
        this.image_url_night = image_url_night;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order image_url, image_url_night, name, cp_type must match the Parcel
        // constructor exactly. CpFilterType uses a different order, so the two cannot read each
        // other's parcels.
        dest.writeString(image_url);
        dest.writeString(image_url_night);
        dest.writeString(name);
        dest.writeInt(cp_type);
    }

    public static final Creator<CpFilterHeader> CREATOR = new Creator<CpFilterHeader>() {
        @Override
        public CpFilterHeader createFromParcel(Parcel in) {
            return new CpFilterHeader(in);
        }

        @Override
        public CpFilterHeader[] newArray(int size) {
            return new CpFilterHeader[size];
        }
    };

}
