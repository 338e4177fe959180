/*
 * User record (uin, nick, head) that can pass between Android components as a Parcelable or be
 * Java-serialized. writeToParcel and the Parcel constructor must keep the same uin, nick, head
 * order, because Parcel reads values by position. Getters return empty strings for null.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class CommentExprUser implements Parcelable, Serializable {
    /**
     * Android calls this factory to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CommentExprUser> CREATOR = new Creator<CommentExprUser>() {
        @Override
        public CommentExprUser createFromParcel(Parcel parcel) {
            return new CommentExprUser(parcel);
        }

        @Override
        public CommentExprUser[] newArray(int i) {
            return new CommentExprUser[i];
        }
    };
    public static final long serialVersionUID = -7839699392605999116L;
    public String head;
    public String nick;
    public String uin;

    public CommentExprUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNick() {
        return StringUtils.nullToEmpty(this.nick);
    }

    public String getUin() {
        return StringUtils.nullToEmpty(this.uin);
    }

    public void setHead(String str) {
        this.head = str;
    }

    public void setNick(String str) {
        this.nick = str;
    }

    public void setUin(String str) {
        this.uin = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor below; adding a field means changing both.
        parcel.writeString(this.uin);
        parcel.writeString(this.nick);
        parcel.writeString(this.head);
    }

    public CommentExprUser(Parcel parcel) {
        this.uin = parcel.readString();
        this.nick = parcel.readString();
        this.head = parcel.readString();
    }
}
