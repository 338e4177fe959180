/*
 * Holds two int indexes, listTitle and listImage, and moves them across Android Parcels in that
 * order. The only constructor is private, so other classes cannot call new on it; CREATOR builds
 * instances from a Parcel.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BehaviorConfig implements Serializable, Parcelable {

    public int listTitle;
    public int listImage;//告知客户端，在返回的ans中，第几段文本是列表页显示的标题，第几段文本是列表页显示的图片

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.listTitle);
        dest.writeInt(this.listImage);
    }

    /**
     * Reads listTitle and then listImage, matching writeToParcel; reversing the order on either
     * side would swap the two values.
     */
    private BehaviorConfig(Parcel in) {
        this.listTitle = in.readInt();
        this.listImage = in.readInt();
    }

    public static final Parcelable.Creator<BehaviorConfig> CREATOR = new Parcelable.Creator<BehaviorConfig>() {
        @Override
        public BehaviorConfig createFromParcel(Parcel source) {
            return new BehaviorConfig(source);
        }

        @Override
        public BehaviorConfig[] newArray(int size) {
            return new BehaviorConfig[size];
        }
    };
}
