/*
 * Holds two local UI flags for a list item, edit state and selection, and passes them through Java
 * serialization or an Android Parcel. Each boolean travels as one byte, 1 for true and 0 for
 * false, written and read in the same order.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ItemLocalFakeInfo implements Serializable, Parcelable {

    public boolean isInEditState = false; // 是否处于编辑态
    public boolean isInLocalSelected = false; // 是否处于选中状态

    /**
     * There is no no-argument constructor, so code can only build an instance by giving both flags
     * or by reading a Parcel.
     */
    public ItemLocalFakeInfo(boolean state, boolean is_selected) {
        isInEditState = state;
        isInLocalSelected = is_selected;
    }

    public boolean isInEditState() {
        return isInEditState;
    }

    public void setInEditState(boolean isInEditState) {
        this.isInEditState = isInEditState;
    }

    public boolean isInLocalSelected() {
        return isInLocalSelected;
    }

    public void setInLocalSelected(boolean isInLocalSelected) {
        this.isInLocalSelected = isInLocalSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte( (byte)( isInEditState ? 1 : 0));
        dest.writeByte( (byte)( isInLocalSelected ? 1 : 0));
    }

    /**
     * Any nonzero byte reads as true; the two reads must stay in the order writeToParcel uses.
     */
    public ItemLocalFakeInfo(Parcel source) {
        isInEditState = source.readByte() != 0 ;
        isInLocalSelected = source.readByte() != 0 ;
    }

    public static final Creator<ItemLocalFakeInfo> CREATOR = new Creator<ItemLocalFakeInfo>() {

        @Override
        public ItemLocalFakeInfo createFromParcel(Parcel source) {
            return new ItemLocalFakeInfo(source);
        }

        @Override
        public ItemLocalFakeInfo[] newArray(int size) {
            return new ItemLocalFakeInfo[size];
        }

    };
}
