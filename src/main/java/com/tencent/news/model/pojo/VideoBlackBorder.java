/*
 * Describes how a video is framed: flags for black borders and centring, a valid section, an
 * aspect ratio and a cover URL without borders. It moves by Java serialization or through a
 * Parcel, and in the shown code the private constructor is reached only through CREATOR.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoBlackBorder implements Serializable, Parcelable {

    public static final long serialVersionUID = -4344818438539495200L;

    public int is_black_border;
    public int is_center;
    public String valid_section;
    public String aspect_ratio;
    public String no_black_cover_url;

    /**
     * Only the value 1 counts as bordered; 0, 2 or any other number returns false.
     */
    public boolean isBlackBorder() {
        return is_black_border == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_black_border);
        dest.writeInt(is_center);
        dest.writeString(valid_section);
        dest.writeString(aspect_ratio);
        dest.writeString(no_black_cover_url);
    }

    /**
     * Reads two ints and then three strings, the exact order writeToParcel uses.
     */
    private VideoBlackBorder(Parcel in) {
        is_black_border = in.readInt();
        is_center = in.readInt();
        valid_section = in.readString();
        aspect_ratio =  in.readString();
        no_black_cover_url = in.readString();
    }

    public static final Creator<VideoBlackBorder> CREATOR = new Creator<VideoBlackBorder>() {
        @Override
        public VideoBlackBorder createFromParcel(Parcel in) {
            return new VideoBlackBorder(in);
        }

        @Override
        public VideoBlackBorder[] newArray(int size) {
            return new VideoBlackBorder[size];
        }
    };
}
