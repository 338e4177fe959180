/*
 * Holds an id with a relation tag name and a message, all starting as empty strings, and moves
 * them by Java serialization or by Parcel. The Parcel constructor reads id, relationTagname and
 * relationMsg in the order writeToParcel writes them. Each getter passes its field through
 * StringUtils.orEmpty.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FocusRelationRecommentList implements Serializable, Parcelable {

    public static final long serialVersionUID = 7869676496572703907L;

    public static final Parcelable.Creator<FocusRelationRecommentList> CREATOR = new Creator<FocusRelationRecommentList>() {

        @Override
        public FocusRelationRecommentList createFromParcel(Parcel source) {
            return new FocusRelationRecommentList(source);
        }

        @Override
        public FocusRelationRecommentList[] newArray(int size) {
            return new FocusRelationRecommentList[size];
        }

    };
    /**
     * These initializers run in both constructors, but the Parcel constructor then overwrites all
     * three with the values it reads, which are null if null was written.
     */
    public String id = "";
    public String relationTagname = "";
    public String relationMsg = "";

    public FocusRelationRecommentList() {
    }

    public String getId() {
        return StringUtils.orEmpty(this.id);
    }

    public String getRelationMsg() {
        return StringUtils.orEmpty(this.relationMsg);
    }

    public String getRelationTagname() {
        return StringUtils.orEmpty(this.relationTagname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.relationTagname);
        dest.writeString(this.relationMsg);
    }

    public FocusRelationRecommentList(Parcel in) {
        this.id = in.readString();
        this.relationTagname = in.readString();
        this.relationMsg = in.readString();
    }

}
