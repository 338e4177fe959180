/*
 * Holds one page of related videos, with an error code, a paging context and a flag that says
 * whether more pages exist. getVideos and getPageContext replace a null field with an empty list
 * or empty string and store it, so later calls see the same object. Only errorCode and videos pass
 * through the Parcel, so pageContext and isOver come back as null and false after parcelling.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大视频推荐相关视频信息
 */
public class WelmeMexInfo implements Serializable, Parcelable {

    public int errorCode;        //错误码
    public String pageContext;   //分页相关
    public boolean isOver;       //没有更多了 true 有为false
    public List<KkVideosEntity> videos;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<KkVideosEntity> getVideos() {
        // Stores the new list in the field, so items a caller adds to the returned list stay on
        // this object.
        if (videos == null) {
            videos = new ArrayList<KkVideosEntity>();
        }
        return videos;
    }

    public void setVideos(List<KkVideosEntity> videos) {
        this.videos = videos;
    }

    public String getPageContext() {
        // The empty string is stored as well, so the field itself is no longer null after the
        // first call.
        if (pageContext == null) {
            pageContext = "";
        }
        return pageContext;
    }

    public boolean getIsOver() {
        return isOver;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        // videos follows errorCode here and is read back in the same order by the Parcel
        // constructor.
        dest.writeTypedList(videos);
    }

    public WelmeMexInfo() {

    }

    public WelmeMexInfo(Parcel in) {
        errorCode = in.readInt();
        videos = in.createTypedArrayList(KkVideosEntity.CREATOR);
    }


    public static final Parcelable.Creator<WelmeMexInfo> CREATOR = new Parcelable.Creator<WelmeMexInfo>() {
        @Override
        public WelmeMexInfo createFromParcel(Parcel in) {
            return new WelmeMexInfo(in);
        }

        @Override
        public WelmeMexInfo[] newArray(int size) {
            return new WelmeMexInfo[size];
        }
    };

}
