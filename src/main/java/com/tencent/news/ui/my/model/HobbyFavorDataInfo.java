/*
 * Response wrapper holding a status code, a message and a HobbyFavorItemInfo payload. It can go
 * through Java serialization or an Android Parcel, and getItems reduces it to the payload's item
 * list.
 */
package com.tencent.news.ui.my.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyFavorDataInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = -4923231506889336025L;

    public int code;
    public HobbyFavorItemInfo data;
    public String msg;

    /**
     * Reads fields in the exact order writeToParcel writes them: code, data, msg. Changing the
     * order on only one side would misread the parcel.
     */
    public HobbyFavorDataInfo(Parcel in) {
        this.code = in.readInt();
        this.data = in.readParcelable(HobbyFavorItemInfo.class.getClassLoader());
        this.msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.msg);
    }

    public static final Creator<HobbyFavorDataInfo> CREATOR = new Creator<HobbyFavorDataInfo>() {
        @Override
        public HobbyFavorDataInfo createFromParcel(Parcel source) {
            return new HobbyFavorDataInfo(source);
        }

        @Override
        public HobbyFavorDataInfo[] newArray(int size) {
            return new HobbyFavorDataInfo[size];
        }
    };

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Never returns null. With no payload it returns a fresh empty list, and the payload's getList
     * does the same for an empty list, so adding items to such a result changes no stored data.
     */
    public List<Item> getItems() {
        if (this.data == null) {
            return new ArrayList<>();
        }
        return this.data.getList();
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
