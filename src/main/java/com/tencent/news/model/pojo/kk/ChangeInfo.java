/*
 * Carries a list of SubIdCommentItem values through a Parcel or Java serialization. writeToParcel
 * writes the list with writeTypedList and the Parcel constructor reads it back through
 * SubIdCommentItem.CREATOR, so both must agree on the element type.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ChangeInfo implements Serializable, Parcelable {
    public static final Creator<ChangeInfo> CREATOR = new Creator<ChangeInfo>() {
        @Override
        public ChangeInfo createFromParcel(Parcel parcel) {
            return new ChangeInfo(parcel);
        }

        @Override
        public ChangeInfo[] newArray(int i) {
            return new ChangeInfo[i];
        }
    };
    public List<SubIdCommentItem> subIdComments;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.subIdComments);
    }

    public ChangeInfo() {
    }

    public ChangeInfo(Parcel parcel) {
        // A null list written on the other side comes back as null rather than as an empty list.
        this.subIdComments = parcel.createTypedArrayList(SubIdCommentItem.CREATOR);
    }
}
