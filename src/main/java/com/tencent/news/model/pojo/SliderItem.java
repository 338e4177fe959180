/*
 * Slider entry with a title, video id, picture and int type, both Parcelable and Serializable. The
 * String getters return "" for null, while type is returned as is. type starts at ITEM_TYPE_NORMAL
 * (0), and setType can switch it to ITEM_TYPE_MORE (1).
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class SliderItem implements Serializable, Parcelable {
    public static final Creator<SliderItem> CREATOR = new Creator<SliderItem>() {
        @Override
        public SliderItem createFromParcel(Parcel p) {
            return new SliderItem(p);
        }

        @Override
        public SliderItem[] newArray(int size) {
            return new SliderItem[size];
        }
    };
    public static final int ITEM_TYPE_MORE = 1;
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final long serialVersionUID = 2874720406377131037L;
    public String pic;
    public String title;
    public int type = 0;
    public String vid;

    public String getPic() {
        return StringUtils.nullToEmpty(this.pic);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public int getType() {
        return this.type;
    }

    public String getVid() {
        return StringUtils.nullToEmpty(this.vid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.vid);
        parcel.writeString(this.pic);
        // The int goes last with writeInt and is read back last with readInt. The strings before
        // it use the order title, vid, pic on both sides.
        parcel.writeInt(this.type);
    }

    public SliderItem() {
    }

    private SliderItem(Parcel parcel) {
        this.title = parcel.readString();
        this.vid = parcel.readString();
        this.pic = parcel.readString();
        this.type = parcel.readInt();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints the raw fields, so a null field appears as the text null, unlike the getters.
     */
    public String toString() {
        return "SliderItem{title='" + this.title + '\'' + ", vid='" + this.vid + '\'' + ", pic='" + this.pic + '\'' + ", type=" + this.type + '}';
    }
}
