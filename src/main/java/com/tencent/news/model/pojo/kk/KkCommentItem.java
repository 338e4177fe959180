/*
 * Comment record with an id, content, user id and int type, usable as Serializable or Parcelable.
 * Its Parcel form is three strings followed by one int, written by writeToParcel and read back in
 * the same order by the Parcel constructor, which CREATOR exposes to Android.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KkCommentItem implements Serializable, Parcelable {
    public static final Creator<KkCommentItem> CREATOR = new Creator<KkCommentItem>() {
        @Override
        public KkCommentItem createFromParcel(Parcel parcel) {
            return new KkCommentItem(parcel);
        }

        @Override
        public KkCommentItem[] newArray(int i) {
            return new KkCommentItem[i];
        }
    };
    public String content;
    public String id;
    public int type;
    public String userid;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return this.content;
    }

    public String getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Layout is id, content, userid, then type as an int; reordering here without matching the
     * constructor makes each field read another field's value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.content);
        parcel.writeString(this.userid);
        parcel.writeInt(this.type);
    }

    public KkCommentItem() {
    }

    /**
     * Mirrors writeToParcel; a null string written there reads back as null.
     */
    public KkCommentItem(Parcel parcel) {
        this.id = parcel.readString();
        this.content = parcel.readString();
        this.userid = parcel.readString();
        this.type = parcel.readInt();
    }
}
