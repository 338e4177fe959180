/*
 * Pairs an id with a comment count and carries both by Java serialization or by Parcel, writing
 * the id and then the count.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FocusIdsItem implements Serializable, Parcelable {

    public static final long serialVersionUID = -2111729507929132300L;

    public static final Parcelable.Creator<FocusIdsItem> CREATOR = new Creator<FocusIdsItem>() {

        @Override
        public FocusIdsItem createFromParcel(Parcel source) {
            return new FocusIdsItem(source);
        }

        @Override
        public FocusIdsItem[] newArray(int size) {
            return new FocusIdsItem[size];
        }

    };

    public String id = null;
    /**
     * -1 stays when no count is set, and getComments returns it as is rather than clamping it.
     */
    public int comments = -1;

    public int getComments() {
        return this.comments;
    }

    public String getId() {
        return StringUtils.orEmpty(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.comments);
    }

    public FocusIdsItem() {
    }

    public FocusIdsItem(Parcel in) {
        // Must read in the writeToParcel order, string then int; swapping them would misread the
        // Parcel.
        this.id = in.readString();
        this.comments = in.readInt();
    }

}
