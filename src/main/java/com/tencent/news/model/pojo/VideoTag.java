/*
 * Tag id and name for a video, which can be passed as a Serializable or as a Parcel; CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoTag implements Serializable, Parcelable {
	
	public static final long serialVersionUID = 6053911496727619629L;
	public String tagid;
    public String tagname;
    public VideoTag() {}
    
    public static Creator<VideoTag> CREATOR = new Creator<VideoTag>() {

        @Override
        public VideoTag[] newArray(int size) {
            return new VideoTag[size];
        }

        @Override
        public VideoTag createFromParcel(Parcel source) {
            return new VideoTag(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tagid is written before tagname, and the Parcel constructor must read them in that same
        // order.
        dest.writeString(tagid);
        dest.writeString(tagname);
    }

    public VideoTag(Parcel in) {
        this.tagid = in.readString();
        this.tagname = in.readString();
    }
}
