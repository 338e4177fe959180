/*
 * Expression item shared by friends: id, name, url, type, timestamp and the array of users who
 * used it, passable as a Parcelable or Serializable. writeToParcel and the Parcel constructor use
 * the same field order, with the user array last; nested users go through CommentExprUser's own
 * parcel code. Getters turn null strings and a null users array into empty values.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

public class CommentFriendsExprItem implements Parcelable, Serializable {
    public static final Creator<CommentFriendsExprItem> CREATOR = new Creator<CommentFriendsExprItem>() {
        @Override
        public CommentFriendsExprItem createFromParcel(Parcel parcel) {
            return new CommentFriendsExprItem(parcel);
        }

        @Override
        public CommentFriendsExprItem[] newArray(int i) {
            return new CommentFriendsExprItem[i];
        }
    };
    public static final long serialVersionUID = -4816372592194547636L;
    public String expId;
    public String expr_name;
    public String timestamp;
    public String type;
    public CommentExprUser[] users;
    public String url;

    public CommentFriendsExprItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getExpId() {
        return StringUtils.nullToEmpty(this.expId);
    }

    public CommentExprUser[] getExprFriends() {
        // Replaces null with a zero-length array and stores it, so later calls and loops never see
        // null.
        if (this.users == null) {
            this.users = new CommentExprUser[0];
        }
        return this.users;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public void setExpId(String str) {
        this.expId = str;
    }

    public void setExprFriends(CommentExprUser[] commentExprUserArr) {
        this.users = commentExprUserArr;
    }

    public void setExpr_name(String str) {
        this.expr_name = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.timestamp);
        parcel.writeString(this.type);
        parcel.writeString(this.expId);
        parcel.writeString(this.expr_name);
        parcel.writeString(this.url);
        // Each user is written through its own writeToParcel, and a null array is written so that
        // the reader gets null back.
        parcel.writeParcelableArray(this.users, i);
    }

    public CommentFriendsExprItem(Parcel parcel) {
        this.timestamp = parcel.readString();
        this.type = parcel.readString();
        this.expId = parcel.readString();
        this.expr_name = parcel.readString();
        this.url = parcel.readString();
        // readParcelableArray returns a Parcelable[], which cannot be cast to CommentExprUser[].
        // Arrays.copyOf copies it into a correctly typed array, so 3 elements give a
        // CommentExprUser[3].
        Parcelable[] parcelables = parcel.readParcelableArray(CommentExprUser.class.getClassLoader());
        this.users = parcelables == null ? null
                : Arrays.copyOf(parcelables, parcelables.length, CommentExprUser[].class);
    }
}
