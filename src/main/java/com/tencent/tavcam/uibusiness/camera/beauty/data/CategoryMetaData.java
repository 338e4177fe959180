package com.tencent.tavcam.uibusiness.camera.beauty.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of magic materials: its id and the name on its tab.
 */
public class CategoryMetaData implements Parcelable {

    public String id;
    public String name;

    public CategoryMetaData() {
    }

    protected CategoryMetaData(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<CategoryMetaData> CREATOR = new Creator<CategoryMetaData>() {
        @Override
        public CategoryMetaData createFromParcel(Parcel in) {
            return new CategoryMetaData(in);
        }

        @Override
        public CategoryMetaData[] newArray(int size) {
            return new CategoryMetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
