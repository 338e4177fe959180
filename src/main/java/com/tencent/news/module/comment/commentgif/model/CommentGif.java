/*
 * Describes one image rendition of a GIF: its pixel size, image URL, MIME type and a still-frame
 * URL. It can be carried both by Java serialization and by Android Parcel. Objects built with the
 * no-arg constructor get type "image/gif" and an empty staticUrl.
 */
package com.tencent.news.module.comment.commentgif.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommentGif implements Serializable, Parcelable{
    public static final long serialVersionUID = -6562611557184551709L;

    public int width;
    public int height;
    public String url;
    public String type = "image/gif";
    public String staticUrl = "";

    public CommentGif(){

    }


    /**
     * The type field is left at its default "image/gif".
     */
    public CommentGif(int width, int height, String url, String staticUrl) {
        this.width = width;
        this.height = height;
        this.url = url;
        this.staticUrl = staticUrl;
    }

    public CommentGif(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, so adding or reordering
        // a field must change both methods together.
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
        type = in.readString();
        staticUrl = in.readString();
    }

    public static final Creator<CommentGif> CREATOR = new Creator<CommentGif>() {
        @Override
        public CommentGif createFromParcel(Parcel in) {
            return new CommentGif(in);
        }

        @Override
        public CommentGif[] newArray(int size) {
            return new CommentGif[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(staticUrl);
    }
}
