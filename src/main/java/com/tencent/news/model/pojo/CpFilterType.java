/*
 * Holds a filter type entry: day and night image URLs, a name and a numeric type. It is passed
 * between Android components as a Parcelable and is also Serializable. The only constructor reads
 * from a Parcel and is what CREATOR calls; setters adjust fields later.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CpFilterType implements Parcelable,Serializable {
    public String image_url;
    public String image_url_night;
    public String name;
    public int cp_type;

    public CpFilterType(Parcel in) {
        name = in.readString();
        image_url = in.readString();
        image_url_night = in.readString();
        cp_type = in.readInt();
    }

    public int getCp_type() {
        return cp_type;
    }

    public void setCp_type(int cp_type) {
        this.cp_type = cp_type;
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
        // The order name, image_url, image_url_night, cp_type matches the Parcel constructor. It
        // differs from CpFilterHeader, so keep the two in step separately when editing.
        dest.writeString(name);
        dest.writeString(image_url);
        dest.writeString(image_url_night);
        dest.writeInt(cp_type);
    }


    public static final Creator<CpFilterType> CREATOR = new Creator<CpFilterType>() {
        @Override
        public CpFilterType createFromParcel(Parcel in) {
            return new CpFilterType(in);
        }

        @Override
        public CpFilterType[] newArray(int size) {
            return new CpFilterType[size];
        }
    };

}
