/*
 * Describes one image in an image-and-text live stream, built either with or without a compressed
 * url. It can be moved by Java serialization, which keeps every field, or by Parcel, which carries
 * only imgurl, compressurl, smallimgurl and desc in a fixed order. itemFlag, width, height and
 * imageType come back null after a Parcel round trip.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 图文直播图片的结构
 */
public class ImgTxtLiveImage implements Serializable, Parcelable {
    public static final long serialVersionUID = -5140337052042971764L;
    public String imgurl;
    public String compressurl; // 压缩图片地址
    public String smallimgurl;
    public String desc;
    /**
     * Set from the first argument of either constructor.
     */
    public String itemFlag;
    public String width;
    public String height;
    public String imageType;

    public ImgTxtLiveImage() {
    }

    /**
     * Leaves compressurl null, so getCompressUrl returns "" for images built this way.
     */
    public ImgTxtLiveImage(String id, String addr, String desc, String imgw, String imgh) {
        this.itemFlag = id;
        this.imgurl = addr;
        this.desc = desc;
        this.width = imgw;
        this.height = imgh;
    }

    public String getCompressUrl() {
        return StringUtils.nullToEmpty(compressurl);
    }

    public String getDesc() {
        return StringUtils.nullToEmpty(desc);
    }

    /**
     * Width and height are returned raw and may be null, unlike the url getters.
     */
    public String getHeight() {
        return height;
    }

    public String getImgurl() {
        return StringUtils.nullToEmpty(imgurl);
    }

    public String getItemFlag() {
        return itemFlag;
    }

    public String getSmallimgurl() {
        return StringUtils.nullToEmpty(smallimgurl);
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setSmallimgurl(String smallimgurl) {
        this.smallimgurl = smallimgurl;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * 带压缩图片地址的构造
     */
    public ImgTxtLiveImage(String itemFlag, String compressurl, String addr, String desc, String imgw, String imgh) {
        this.itemFlag = itemFlag;
        this.compressurl = compressurl;
        this.imgurl = addr;

        this.desc = desc;
        this.width = imgw;
        this.height = imgh;
    }

    // ====================================== 序列化 ======================================

    public static final Creator<ImgTxtLiveImage> CREATOR = new Creator<ImgTxtLiveImage>() {
        public ImgTxtLiveImage createFromParcel(Parcel in) {
            return new ImgTxtLiveImage(in);
        }

        public ImgTxtLiveImage[] newArray(int size) {
            return new ImgTxtLiveImage[size];
        }
    };

    /**
     * Reads the four strings in the same order writeToParcel writes them. The remaining fields
     * stay null.
     */
    private ImgTxtLiveImage(Parcel in) {
        imgurl = in.readString();
        compressurl = in.readString();
        smallimgurl = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(imgurl);
        out.writeString(compressurl);
        out.writeString(smallimgurl);
        out.writeString(desc);
    }
}
