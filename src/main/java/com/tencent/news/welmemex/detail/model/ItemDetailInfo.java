/*
 * Network response that wraps a single Item and can be passed through a Parcel. Only the data
 * field is written and read, so any fields inherited from BaseNetResponse are not carried across a
 * parcel round trip.
 */
package com.tencent.news.welmemex.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.BaseNetResponse;
import com.tencent.news.model.pojo.Item;

import java.io.Serializable;

public class ItemDetailInfo extends BaseNetResponse implements Serializable, Parcelable {

    public Item data;

    public Item getData() {
        return data;
    }

    public void setData(Item data) {
        this.data = data;
    }

    public ItemDetailInfo(Parcel in) {
        // Item's class loader is needed to rebuild the nested parcelable. This read must stay in
        // step with writeToParcel, which writes only data.
        this.data = in.readParcelable(Item.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public static final Creator<ItemDetailInfo> CREATOR = new Creator<ItemDetailInfo>() {
        @Override
        public ItemDetailInfo createFromParcel(Parcel source) {
            return new ItemDetailInfo(source);
        }

        @Override
        public ItemDetailInfo[] newArray(int size) {
            return new ItemDetailInfo[size];
        }
    };
}
