/*
 * Tracks one user video upload: the local file path, vid, cover image, upload task key, an
 * upVideoState taken from the four int constants, and a progress percent. It can be passed both as
 * Serializable and as an Android Parcelable. writeToParcel and the Parcel constructor must handle
 * the six fields in the same order, which lets CREATOR rebuild an equal object.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 用户上传视频数据
 * @ClassName: UpVideoInCommInfo 
 */
public class UpVideoInCommInfo implements Parcelable,Serializable {

    public static final long serialVersionUID = -5870270236720749575L;

    /** 未解码 */
    public static final int NOT_DECODE = 0;
    /** 解码失败 */
    public static final int DECODE_FALSE = 1;
    /** 解码成功 */
    public static final int DECODE_SUCCESS = 2;
    /** 发送中 */
    public static final int SEND_STATE = 3;
    
    /** 本地视频路径  */
    public String localVideoPath;
    
    /** 视频标示 */
    public String vid;
    
    /** 封面图片 */
    public String img;
    
    /** 上传key */
    public String taskKey;
    
    /** 上传状态 */
    public int upVideoState;
    
    /** 进度百分比 */
    public int upPercent;
    
    /**
     * Leaves every String null and both ints 0, so the state is NOT_DECODE and the percent 0 until
     * set.
     */
    public UpVideoInCommInfo() {
        
    }

    /**
     * @return img
     */
    public String getImg() {
        return StringUtils.emptyIfNull(img);
    }

    /**
     * @return localVideoPath
     */
    public String getLocalVideoPath() {
        return StringUtils.emptyIfNull(localVideoPath);
    }

    /**
     * @return taskKey
     */
    public String getTaskKey() {
        return StringUtils.emptyIfNull(taskKey);
    }

    /**
     * @return upPercent
     */
    public int getUpPercent() {
        return upPercent;
    }

    /**
     * @return upVideoState
     */
    public int getUpVideoState() {
        return upVideoState;
    }

    public String getVid() {
        return StringUtils.emptyIfNull(vid);
    }

    /**
     * @param img img
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * @param localVideoPath localVideoPath
     */
    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    /**
     * @param taskKey taskKey
     */
    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * 设置上传进度百分比
     * @param upPercent
     */
    public void setUpPercent(int upPercent) {
        // Stores the value as given with no clamping; nothing here limits it to the 0 to 100
        // range.
        this.upPercent = upPercent;
    }
    
    /**
     * @param upVideoState upVideoState
     */
    public void setUpVideoState(int upVideoState) {
        this.upVideoState = upVideoState;
    }

    /**
     * @param vid vid
     */
    public void setVid(String vid) {
        this.vid = vid;
    }
    
    /**
     * Android uses this to rebuild objects from a Parcel; newArray only allocates an array of the
     * given size filled with nulls.
     */
    public static final Creator<UpVideoInCommInfo> CREATOR = new Creator<UpVideoInCommInfo>() {

        @Override
        public UpVideoInCommInfo createFromParcel(Parcel in) {
            return new UpVideoInCommInfo(in);
        }

        @Override
        public UpVideoInCommInfo[] newArray(int size) {
            return new UpVideoInCommInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means no special objects, such as file descriptors, are flattened into the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is localVideoPath, vid, img, taskKey, upVideoState, upPercent. The Parcel
        // constructor reads in exactly this order, so adding or reordering a field in one place
        // but not the other shifts every later value.
        dest.writeString(localVideoPath);
        dest.writeString(vid);
        dest.writeString(img);
        dest.writeString(taskKey);
        dest.writeInt(upVideoState);
        dest.writeInt(upPercent);
    }
    
    /**
     * Reads fields back in writeToParcel order. Raw fields rather than getters are written, so a
     * null string comes back as null.
     */
    public UpVideoInCommInfo(Parcel source) {
        localVideoPath = source.readString();
        vid = source.readString();
        img = source.readString();
        taskKey = source.readString();
        upVideoState = source.readInt();
        upPercent = source.readInt();
    }
}
