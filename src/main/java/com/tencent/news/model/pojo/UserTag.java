/*
 * Carries one styled label (text, text colour, background, link and icon strings) between Android
 * components through a Parcel.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserTag implements Parcelable {
    public String content;
    public String content_color;
    public String back_ground;
    public String url;
    public String icon;

    /**
     * Reads the five strings in the same order writeToParcel writes them. Changing one order
     * without the other shifts every value into the wrong field.
     */
    public UserTag (Parcel in) {
        content = in.readString();
        content_color = in.readString();
        back_ground = in.readString();
        url = in.readString();
        icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(content_color);
        dest.writeString(back_ground);
        dest.writeString(url);
        dest.writeString(icon);
    }

    /**
     * Lets Android recreate single tags and arrays of tags when it unparcels them.
     */
    public static final Creator<UserTag> CREATOR = new Creator<UserTag>() {
        @Override
        public UserTag createFromParcel(Parcel in) {
            return new UserTag(in);
        }

        @Override
        public UserTag[] newArray(int size) {
            return new UserTag[size];
        }
    };
}
