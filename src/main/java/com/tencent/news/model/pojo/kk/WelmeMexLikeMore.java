/*
 * Models the "guess you like" response of the video detail page: a return code, an info string,
 * and a nested KkInfoEntity holding an error code, video entities, feed items and RssChangeInfo.
 * Both the outer class and the nested class write their fields to a Parcel and read them back in
 * the same order. The outer class embeds the nested one through writeParcelable and
 * readParcelable. Unlike the other models in this package, neither class implements Serializable.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.RssChangeInfo;

import java.util.List;

/**
 * 视频详情页猜你喜欢
 */
public class WelmeMexLikeMore implements Parcelable {

    public KkInfoEntity kankaninfo;
    public int ret;
    public String info;

    public KkInfoEntity getKankaninfo() {
        return kankaninfo;
    }

    public void setKankaninfo(KkInfoEntity kankaninfo) {
        this.kankaninfo = kankaninfo;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the content, so the constructor can find
        // KkInfoEntity's CREATOR with its class loader; a null kankaninfo comes back as null.
        dest.writeParcelable(kankaninfo, flags);
        dest.writeInt(ret);
        dest.writeString(info);
    }

    public WelmeMexLikeMore() {

    }

    public WelmeMexLikeMore(Parcel in) {
        // Reads kankaninfo, ret and info in the order writeToParcel wrote them.
        kankaninfo = in.readParcelable(KkInfoEntity.class.getClassLoader());
        ret = in.readInt();
        info = in.readString();
    }

    public static final Parcelable.Creator<WelmeMexLikeMore> CREATOR = new Parcelable.Creator<WelmeMexLikeMore>() {
        @Override
        public WelmeMexLikeMore createFromParcel(Parcel in) {
            return new WelmeMexLikeMore(in);
        }

        @Override
        public WelmeMexLikeMore[] newArray(int size) {
            return new WelmeMexLikeMore[size];
        }
    };


    /**
     * A static nested class, so instances can be created and parcelled without an outer
     * WelmeMexLikeMore.
     */
    public static class KkInfoEntity implements Parcelable {
        public int errorCode;        //错误码
        public List<KkVideosEntity> videos;
        public List<Item> newslist;
        public RssChangeInfo changeInfo;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public List<KkVideosEntity> getVideos() {
            return videos;
        }

        public void setVideos(List<KkVideosEntity> videos) {
            this.videos = videos;
        }

        public List<Item> getNewslist() {
            return newslist;
        }

        public void setNewslist(List<Item> newslist) {
            this.newslist = newslist;
        }

        public RssChangeInfo getChangeInfo() {
            return changeInfo;
        }

        public void setChangeInfo(RssChangeInfo changeInfo) {
            this.changeInfo = changeInfo;
        }

        public KkInfoEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes errorCode, videos, newslist and changeInfo in this order, which the Parcel
            // constructor must mirror.
            dest.writeInt(this.errorCode);
            dest.writeTypedList(videos);
            dest.writeTypedList(newslist);
            dest.writeParcelable(this.changeInfo, flags);
        }

        public KkInfoEntity(Parcel in) {
            this.errorCode = in.readInt();
            // A list written as null comes back as null, and a non-null list comes back as a new
            // ArrayList built by that element type's CREATOR.
            this.videos = in.createTypedArrayList(KkVideosEntity.CREATOR);
            this.newslist = in.createTypedArrayList(Item.CREATOR);
            this.changeInfo = in.readParcelable(RssChangeInfo.class.getClassLoader());
        }

        /**
         * Needed for readParcelable at the outer level to rebuild this class; createFromParcel
         * delegates to the Parcel constructor.
         */
        public static final Parcelable.Creator<KkInfoEntity> CREATOR = new Parcelable.Creator<KkInfoEntity>() {
            @Override
            public KkInfoEntity createFromParcel(Parcel source) {
                return new KkInfoEntity(source);
            }

            @Override
            public KkInfoEntity[] newArray(int size) {
                return new KkInfoEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
