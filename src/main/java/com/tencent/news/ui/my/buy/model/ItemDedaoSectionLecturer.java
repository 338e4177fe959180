/*
 * Holds a course lecturer's name and introduction, serializable and parcelable so it can be nested
 * inside ItemDedaoSection. Its Parcel form is just the two strings, name first, then intro.
 */
package com.tencent.news.ui.my.buy.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 有书Section，主播信息
 *
 * */
public class ItemDedaoSectionLecturer implements Serializable,Parcelable {

    public static final long serialVersionUID = 5975306434142842210L;

    /**昵称*/
    public String name;

    /**简介*/
    public String intro;

    /**
     * ItemDedaoSection's readParcelable relies on this CREATOR to rebuild the nested lecturer.
     */
    public static final Creator<ItemDedaoSectionLecturer> CREATOR = new Creator<ItemDedaoSectionLecturer>() {
        @Override
        public ItemDedaoSectionLecturer createFromParcel(Parcel source) {
            return new ItemDedaoSectionLecturer(source);
        }

        @Override
        public ItemDedaoSectionLecturer[] newArray(int size) {
            return new ItemDedaoSectionLecturer[size];
        }
    };

    public ItemDedaoSectionLecturer() {
        super();
    }

    /**
     * Reads name before intro, mirroring writeToParcel; reversing only one side would put each
     * value into the other field.
     */
    public ItemDedaoSectionLecturer(Parcel in) {
        this.name = in.readString();
        this.intro = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.intro);
    }

    public String getIntro() {
        return StringUtils.nullToEmpty(intro);
    }
}
