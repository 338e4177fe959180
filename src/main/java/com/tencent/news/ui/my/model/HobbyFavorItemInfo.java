/*
 * One page of Item objects plus a hasMore flag, written to a Parcel as an int followed by a typed
 * Item list.
 */
package com.tencent.news.ui.my.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyFavorItemInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = 8857144268719353127L;

    public int hasMore;
    public List<Item> list;

    /**
     * The order must mirror writeToParcel: hasMore first, then the list rebuilt with Item.CREATOR.
     */
    public HobbyFavorItemInfo(Parcel in) {
        this.hasMore = in.readInt();
        this.list = in.createTypedArrayList(Item.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.list);
    }

    public static final Creator<HobbyFavorItemInfo> CREATOR = new Creator<HobbyFavorItemInfo>() {
        @Override
        public HobbyFavorItemInfo createFromParcel(Parcel source) {
            return new HobbyFavorItemInfo(source);
        }

        @Override
        public HobbyFavorItemInfo[] newArray(int size) {
            return new HobbyFavorItemInfo[size];
        }
    };

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or -1 all give false.
     */
    public boolean isHasMore() {
        return hasMore == 1;
    }

    /**
     * A null or empty list yields a new ArrayList, so callers can iterate without a null check. A
     * non-empty list is returned itself, so changes made to it reach this object.
     */
    public List<Item> getList() {
        if (CollectionUtils2.isEmpty(this.list)) {
            return new ArrayList<>();
        }
        return this.list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

}
