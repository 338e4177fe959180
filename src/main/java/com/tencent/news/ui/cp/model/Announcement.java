package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * A media account's announcement as the server sends it with the account (CpInfo.announcement):
 * its text and the time it was posted. It travels with CpInfo through parcels.
 */
public class Announcement implements Serializable, Parcelable {

    private static final long serialVersionUID = 4391650258791405231L;

    public String content;
    public String time;

    public Announcement() {
    }

    protected Announcement(Parcel in) {
        content = in.readString();
        time = in.readString();
    }

    public String getContent() {
        return StringUtils.orEmpty(content);
    }

    public String getTime() {
        return StringUtils.orEmpty(time);
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(content);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };
}
