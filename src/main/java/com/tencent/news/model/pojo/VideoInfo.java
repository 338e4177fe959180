/*
 * Video model that adds Android Parcel support and a play position on top of VideoValue, whose
 * fields it reads and writes. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel carries values without field names. CREATOR rebuilds objects through
 * that constructor. getFakeCopy builds a partial duplicate with changed id and desc.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.kk.VideoFormat;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频封装类
 */
public class VideoInfo extends VideoValue implements Serializable, Parcelable {

    public static final long serialVersionUID = -997823544916877047L;

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    //当前播放的位置
    public int curPosition;

    public String getDuration() {
        return StringUtils.nonNullString(duration);
    }

    public VideoInfo() {
    }

    /**
     * 返回一个副本，id 与 desc 后追加 "__"
     */
    public VideoInfo getFakeCopy() {
        // Only the eight fields below are copied, and every other field keeps its declared
        // default, such as screenType -1 and playcount "0". String concatenation turns an id of
        // "123" into "123__" and a null id into "null__".
        VideoInfo copy = new VideoInfo();
        copy.id = this.id + "__";
        copy.desc = this.desc + "__";
        copy.videosourcetype = this.videosourcetype;
        copy.width = this.width;
        copy.height = this.height;
        copy.vid = this.vid;
        copy.img = this.img;
        copy.bigimg = this.bigimg;
        return copy;
    }

    public boolean isSupportVR() {
        return supportVR == 1;
    }

    /**
     * 将当前对象序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields not written here, such as id, title, isCharge, openApp, video_size,
        // videoAlbumIndex and hasRecommended, are lost across a Parcel. A new field must be
        // written and read at the same position in both methods.
        dest.writeString(videosourcetype);
        dest.writeString(playmode);
        dest.writeString(playurl);
        dest.writeString(vid);
        dest.writeString(desc);
        dest.writeString(img);
        dest.writeString(bigimg);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(duration);
        dest.writeSerializable(broadcast);
        dest.writeString(playcount);
        dest.writeString(pid);
        dest.writeTypedList(ext_broadcast);
        dest.writeInt(is_multi_streams);
        dest.writeInt(screenType);
        dest.writeString(match_id);
        dest.writeInt(supportVR);
        dest.writeTypedList(formatlist);
        dest.writeString(videoWidth);
        dest.writeString(videoHeight);
        dest.writeFloat(aspect);
        dest.writeInt(showType);
        dest.writeParcelable(black_border, flags);
        dest.writeString(coverUrl);
    }

    /**
     * 初始化序列化的变量
     */
    public VideoInfo(Parcel in) {
        videosourcetype = in.readString();
        playmode = in.readString();
        playurl = in.readString();
        vid = in.readString();
        desc = in.readString();
        img = in.readString();
        bigimg = in.readString();
        width = in.readString();
        height = in.readString();
        duration = in.readString();
        broadcast = (BroadCast) in.readSerializable();
        playcount = in.readString();
        pid = in.readString();
        // A fresh list is created before reading, so ext_broadcast is never null on an unparcelled
        // object, while formatlist below is whatever createTypedArrayList returns.
        ext_broadcast = new ArrayList<BroadCast>();
        in.readTypedList(ext_broadcast, BroadCast.CREATOR);
        is_multi_streams = in.readInt();
        screenType = in.readInt();
        match_id = in.readString();
        supportVR = in.readInt();

        formatlist = in.createTypedArrayList(VideoFormat.CREATOR);

        videoWidth = in.readString();
        videoHeight = in.readString();
        aspect = in.readFloat();

        showType = in.readInt();
        black_border = in.readParcelable(VideoBlackBorder.class.getClassLoader());
        coverUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
