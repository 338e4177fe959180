/*
 * Wraps a single algo string so it can be passed as Parcelable or stored as Serializable; the
 * Parcel form is just that one string.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KkItemInfo implements Serializable, Parcelable {
    public static final Creator<KkItemInfo> CREATOR = new Creator<KkItemInfo>() {
        @Override
        public KkItemInfo createFromParcel(Parcel parcel) {
            return new KkItemInfo(parcel);
        }

        @Override
        public KkItemInfo[] newArray(int i) {
            return new KkItemInfo[i];
        }
    };
    /**
     * The fixed version id keeps Java-serialized instances readable as long as the field set is
     * unchanged.
     */
    public static final long serialVersionUID = 5035753969602689223L;
    public String algo;

    public KkItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlgo() {
        return this.algo;
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.algo);
    }

    /**
     * Convenience constructor; the no-arg one leaves algo null.
     */
    public KkItemInfo(String algo) {
        this.algo = algo;
    }

    public KkItemInfo(Parcel parcel) {
        this.algo = parcel.readString();
    }
}
