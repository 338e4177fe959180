/*
 * Carries the comment-related counts for one id (note count, comments and like info), and writes
 * them to a Parcel and reads them back in a fixed order.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 评论数量相关数据
 */
public class SubIdCommentItem implements Serializable, Parcelable {

    public String id;
    public int notecount;
    public int comments;
    public int like_info;

    public SubIdCommentItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, notecount, comments and like_info in this order, which the Parcel constructor
        // must read back in exactly the same order.
        dest.writeString(id);
        dest.writeInt(notecount);
        dest.writeInt(comments);
        dest.writeInt(like_info);
    }

    /**
     * Any mismatch in order with writeToParcel would put a count into the wrong field or misread
     * the string.
     */
    public SubIdCommentItem(Parcel in) {
        this.id = in.readString();
        this.notecount = in.readInt();
        this.comments = in.readInt();
        this.like_info = in.readInt();
    }

    public static final Parcelable.Creator<SubIdCommentItem> CREATOR = new Parcelable.Creator<SubIdCommentItem>() {
        @Override
        public SubIdCommentItem createFromParcel(Parcel in) {
            return new SubIdCommentItem(in);
        }

        @Override
        public SubIdCommentItem[] newArray(int size) {
            return new SubIdCommentItem[size];
        }
    };
}
