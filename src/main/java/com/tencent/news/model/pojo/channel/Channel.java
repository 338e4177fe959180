package com.tencent.news.model.pojo.channel;

import android.os.Parcel;

/**
 * A channel as the channel list JSON gives it. Its Parcel form is AbstractChannel's followed by
 * count, which Channel.CREATOR reads back.
 */
public class Channel extends AbstractChannel {
    public static final long serialVersionUID = 3209118276245711634L;

    /** The count the older channel store kept for the channel. */
    public int count;

    public Channel() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Channel(Parcel in) {
        super(in);
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
