/*
 * Response for related items: a nested InnerData holding a hasMore int and a list of Items, both
 * movable through a Parcel. The outer object parcels only its data field, nesting InnerData with
 * writeParcelable. InnerData writes hasMore and then the typed list, and its Parcel constructor
 * reads them back in that same order, so the two must always change together. getItems returns the
 * same list as getNewsList.
 */
package com.tencent.news.welmemex.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.BaseNetResponse;
import com.tencent.news.model.pojo.Item;

import java.io.Serializable;
import java.util.List;

public class ItemRelateInfo extends BaseNetResponse implements Serializable,Parcelable {

    public InnerData data;

    public static class InnerData implements Serializable, Parcelable {
        public int hasMore;
        public List<Item> newsList;

        public InnerData(Parcel in) {
            // Reads must mirror writeToParcel exactly: the int first, then the list rebuilt with
            // Item.CREATOR.
            hasMore = in.readInt();
            newsList = in.createTypedArrayList(Item.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.hasMore);
            // writeTypedList also accepts a null list, and createTypedArrayList then reads it back
            // as null rather than empty.
            dest.writeTypedList(this.newsList);
        }

        public static final Parcelable.Creator<InnerData> CREATOR = new Parcelable.Creator<InnerData>() {
            @Override
            public InnerData createFromParcel(Parcel in) {
                return new InnerData(in);
            }

            @Override
            public InnerData[] newArray(int size) {
                return new InnerData[size];
            }
        };

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public List<Item> getNewsList() {
            return newsList;
        }

        /**
         * Alias of getNewsList; both return the same list instance.
         */
        public List<Item> getItems() {
            return getNewsList();
        }

        public void setNewsList(List<Item> newsList) {
            this.newsList = newsList;
        }

        @Override
        public String toString() {
            return "InnerData{" +
                    "hasMore=" + hasMore +
                    ", newsList=" + newsList +
                    '}';
        }

    }

    public ItemRelateInfo(Parcel in) {
        // InnerData's class loader lets the parcel locate its CREATOR when rebuilding the nested
        // object.
        this.data = in.readParcelable(InnerData.class.getClassLoader());
    }

    public static final Creator<ItemRelateInfo> CREATOR = new Creator<ItemRelateInfo>() {
        @Override
        public ItemRelateInfo createFromParcel(Parcel source) {
            return new ItemRelateInfo(source);
        }

        @Override
        public ItemRelateInfo[] newArray(int size) {
            return new ItemRelateInfo[size];
        }
    };

    public InnerData getData() {
        return data;
    }

    public void setData(InnerData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public String toString() {
        return "ItemRelateInfo{" +
                "data=" + data +
                '}';
    }


}
