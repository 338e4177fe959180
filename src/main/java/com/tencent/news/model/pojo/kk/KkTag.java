/*
 * Tag record with id, type, name, intro, image url and an int video count, usable as Parcelable or
 * Serializable with plain getters and setters. The Parcel form is five strings followed by one
 * int. writeToParcel and the Parcel constructor both walk the fields in that order, and CREATOR
 * hands the constructor to Android when a Parcel is unpacked.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KkTag implements Parcelable, Serializable {
    public static final Creator<KkTag> CREATOR = new Creator<KkTag>() {
        @Override
        public KkTag createFromParcel(Parcel parcel) {
            return new KkTag(parcel);
        }

        @Override
        public KkTag[] newArray(int i) {
            return new KkTag[i];
        }
    };
    public String id;
    public String imageurl;
    public String intro;
    public String name;
    public String type;
    public int videonum;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public String getImageurl() {
        return this.imageurl;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public int getVideonum() {
        return this.videonum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideonum(int videonum) {
        this.videonum = videonum;
    }

    /**
     * The order is id, type, name, intro, imageurl, then videonum. It differs from the declaration
     * order, so a new field must be placed by hand at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.type);
        parcel.writeString(this.name);
        parcel.writeString(this.intro);
        parcel.writeString(this.imageurl);
        parcel.writeInt(this.videonum);
    }

    public KkTag() {
    }

    /**
     * Reads in the write order, with videonum last as an int.
     */
    public KkTag(Parcel parcel) {
        this.id = parcel.readString();
        this.type = parcel.readString();
        this.name = parcel.readString();
        this.intro = parcel.readString();
        this.imageurl = parcel.readString();
        this.videonum = parcel.readInt();
    }
}
