/*
 * Dislike reason made of an id and a description that can travel as Serializable or Parcelable.
 * writeToParcel writes reasonId then reasonDesc, and the Parcel constructor reads them in that
 * same order, so the two strings never swap.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KkDislikeReason implements Parcelable, Serializable {
    public static final Creator<KkDislikeReason> CREATOR = new Creator<KkDislikeReason>() {
        @Override
        public KkDislikeReason createFromParcel(Parcel parcel) {
            return new KkDislikeReason(parcel);
        }

        @Override
        public KkDislikeReason[] newArray(int i) {
            return new KkDislikeReason[i];
        }
    };
    public String reasonDesc;
    public String reasonId;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getReasonDesc() {
        return this.reasonDesc;
    }

    public String getReasonId() {
        return this.reasonId;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these two writes is the contract with the Parcel constructor.
        parcel.writeString(this.reasonId);
        parcel.writeString(this.reasonDesc);
    }

    public KkDislikeReason() {
    }

    /**
     * Used by CREATOR; a field stays null if null was written for it.
     */
    public KkDislikeReason(Parcel parcel) {
        this.reasonId = parcel.readString();
        this.reasonDesc = parcel.readString();
    }
}
