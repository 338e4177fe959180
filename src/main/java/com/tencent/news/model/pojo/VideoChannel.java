/*
 * Holds one video channel entry: egid and eid ids, a support flag, photo galleries, a replay flag,
 * a VideoInfo and a VideoTag array. With Gson, the JSON key "Eid" fills egid while "eid" fills
 * eid. The getters replace missing photos and video with empty objects and store them. Only seven
 * fields cross a Parcel, so getRelateDuration, hasVideoRecommend and hasVideoPlayComplete come
 * back as their defaults after unparceling.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoChannel implements Serializable, Parcelable {

    public static final long serialVersionUID = 1372018646349937031L;

    @SerializedName("Eid")
    public String egid;
    public String eid;

    public int openSupport = 0;

    public int getRelateDuration;
    @Expose
    public boolean hasVideoRecommend;
    @Expose
    public boolean hasVideoPlayComplete;
    public ArrayList<PhotoGalleryItem[]> photos;
    public String isReplay;

    public VideoInfo video;

    public VideoTag[] tags;

    public VideoChannel() {
        super();
    }


    public String getEgid() {
        return StringUtils.nullToEmpty(egid);
    }

    public String getEid() {
        return StringUtils.nullToEmpty(eid);
    }

    public int getOpenSupport() {
        return openSupport;
    }

    /**
     * 是否是回放视频
     */
    public boolean isReplay() {
        // Compares from the literal "1", so a null isReplay gives false rather than throwing.
        return "1".equals(this.isReplay);
    }

    public ArrayList<PhotoGalleryItem[]> getPhotos() {
        if (this.photos == null) {
            this.photos = new ArrayList<PhotoGalleryItem[]>(0);
        }
        return photos;
    }

    /**
     * This default matters after unparceling, since readParcelable yields null when a null video
     * was written.
     */
    public VideoInfo getVideo() {
        if (video == null) {
            video = new VideoInfo();
        }
        return video;
    }


    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order egid, eid, openSupport, photos, video, tags, isReplay. The Parcel
        // constructor reads this exact sequence.
        dest.writeString(egid);
        dest.writeString(eid);
        dest.writeInt(openSupport);
        dest.writeList(photos);
        dest.writeParcelable(video, flags);
        dest.writeTypedArray(tags, flags);
        dest.writeString(isReplay);
    }

    public VideoChannel(Parcel in) {
        egid = in.readString();
        eid = in.readString();
        openSupport = in.readInt();
        // The list is created before readList fills it, so photos is never null after this
        // constructor.
        photos = new ArrayList<PhotoGalleryItem[]>();
        in.readList(photos, PhotoGalleryItem[].class.getClassLoader());
        // Passing VideoInfo's class loader lets the Parcel find that class when it rebuilds the
        // nested object.
        video = (VideoInfo) in.readParcelable(VideoInfo.class.getClassLoader());
        tags = in.createTypedArray(VideoTag.CREATOR);
        isReplay = in.readString();
    }

    public static final Creator<VideoChannel> CREATOR = new Creator<VideoChannel>() {
        @Override
        public VideoChannel createFromParcel(Parcel in) {
            return new VideoChannel(in);
        }

        @Override
        public VideoChannel[] newArray(int size) {
            return new VideoChannel[size];
        }
    };
}
