/*
 * Describes one ranking badge: its icon, background, text, text colour, rank, type and link,
 * carried by Java serialization or Android Parcel. Getters route each field except icon through
 * StringUtils.safeString, and icon is reached only through its public field. Parceling writes
 * seven strings in a fixed order that the Parcel constructor mirrors, and CREATOR is the entry
 * Android uses to rebuild instances.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RankInfo implements Serializable, Parcelable {

    public String icon;
    public String back_ground;
    public String content;
    public String content_color;
    public String rank;
    public String type;
    public String url;

    public String getBack_ground() {
        return StringUtils.safeString(back_ground);
    }

    public String getContent() {
        return StringUtils.safeString(content);
    }

    public String getContent_color() {
        return StringUtils.safeString(content_color);
    }

    public String getRank() {
        return StringUtils.safeString(rank);
    }

    public String getType() {
        return StringUtils.safeString(type);
    }

    public String getUrl() {
        return StringUtils.safeString(url);
    }

    public void setBack_ground(String back_ground) {
        this.back_ground = back_ground;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_color(String content_color) {
        this.content_color = content_color;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is back_ground, content, content_color, rank, type, url, icon. The
        // RankInfo(Parcel) constructor depends on this exact sequence.
        dest.writeString(back_ground);
        dest.writeString(content);
        dest.writeString(content_color);
        dest.writeString(rank);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(icon);
    }

    /**
     * Android finds this static field by name when unparceling a RankInfo; newArray only sizes an
     * empty array.
     */
    public static final Creator<RankInfo> CREATOR = new Creator<RankInfo>() {
        @Override
        public RankInfo createFromParcel(Parcel source) {
            return new RankInfo(source);
        }

        @Override
        public RankInfo[] newArray(int size) {
            return new RankInfo[size];
        }
    };

    public RankInfo() { }

    /**
     * Reads the seven strings in the order writeToParcel wrote them. Reading them out of order
     * would put, for example, the content text into back_ground, because every value is a plain
     * string and nothing checks which one is which.
     */
    public RankInfo(Parcel in) {
        this.back_ground = in.readString();
        this.content = in.readString();
        this.content_color = in.readString();
        this.rank = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.icon = in.readString();
    }
}
