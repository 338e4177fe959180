/*
 * Describes a picture in a comment: display url and size, original url and size, plus a GIF url, a
 * GIF size, a static url and a type, all held as strings. Instances travel both as Parcelable and
 * as Serializable. Getters pass each field through StringUtils while setters store values
 * unchanged, and the alias getters map picture and thumbnail to the display url, image to the
 * original url, and the fallback sizes to the original sizes.
 */
package com.tencent.news.module.comment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 评论中的图片信息
 */
public class CommentPicInfo implements Parcelable, Serializable {
    /**
     * Fixed so serialized instances stay readable after fields change.
     */
    public static final long serialVersionUID = -3515035049100219763L;
    /**图片的地址url*/
    public String url;
    /**图片的宽*/
    public String width;
    /**图片的高*/
    public String height;

    /**原始图片的地址*/
    public String origUrl;
    /**原始图片的宽*/
    public String origWidth;
    /**原始图片的高*/
    public String origHeight;

    /**GIF格式图片的地址*/
    public String gifUrl;
    /**
     * staticUrl and type have no getters or setters here; they are read directly and are carried
     * through the parcel like the other fields.
     */
    public String gifSize;
    public String staticUrl;
    public String type;

    public CommentPicInfo() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        // The write order is the parcel layout; the Parcel constructor reads the same ten strings
        // in the same order, so adding or moving a field needs the same change in both.
        dest.writeString(this.url);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.origUrl);
        dest.writeString(this.origWidth);
        dest.writeString(this.origHeight);
        dest.writeString(this.gifUrl);
        dest.writeString(this.gifSize);
        dest.writeString(this.staticUrl);
        dest.writeString(this.type);
    }

    public String getGifSize() {
        // The only getter that goes through safeSizeString instead of safeString.
        return StringUtils.safeSizeString(this.gifSize);
    }

    public String getGifUrl() {
        return StringUtils.safeString(this.gifUrl);
    }

    public String getHeight() {
        return StringUtils.safeString(this.height);
    }

    public String getOrigHeight() {
        return StringUtils.safeString(this.origHeight);
    }

    public String getOrigUrl() {
        return StringUtils.safeString(this.origUrl);
    }

    public String getOrigWidth() {
        return StringUtils.safeString(this.origWidth);
    }

    public String getUrl() {
        return StringUtils.safeString(this.url);
    }

    public String getWidth() {
        return StringUtils.safeString(this.width);
    }

    /**
     * Must mirror writeToParcel one readString per field in the same order, or each later field
     * receives its neighbour's value.
     */
    public CommentPicInfo(Parcel in) {
        this.url = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.origUrl = in.readString();
        this.origWidth = in.readString();
        this.origHeight = in.readString();
        this.gifUrl = in.readString();
        this.gifSize = in.readString();
        this.staticUrl = in.readString();
        this.type = in.readString();
    }

    /**
     * Used by Parcelable to rebuild instances; newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Parcelable.Creator<CommentPicInfo> CREATOR = new Parcelable.Creator<CommentPicInfo>() {
        @Override
        public CommentPicInfo createFromParcel(final Parcel source) {
            return new CommentPicInfo(source);
        }

        @Override
        public CommentPicInfo[] newArray(final int size) {
            return new CommentPicInfo[size];
        }
    };

    public void setGifSize(final String gifSize) {
        this.gifSize = gifSize;
    }

    public void setGifUrl(final String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setHeight(final String height) {
        this.height = height;
    }

    public void setOrigHeight(final String origHeight) {
        this.origHeight = origHeight;
    }

    public void setOrigUrl(final String origUrl) {
        this.origUrl = origUrl;
    }

    public void setOrigWidth(final String origWidth) {
        this.origWidth = origWidth;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setWidth(final String width) {
        this.width = width;
    }

    public String getPicUrl() {
        // Returns the display url, not the original one.
        return getUrl();
    }

    public String getThumbnailUrl() {
        return getUrl();
    }

    public String getImageUrl() {
        // Here the image url is the original url, unlike getPicUrl and getThumbnailUrl.
        return getOrigUrl();
    }

    public String getFallbackWidth() {
        // Both fallback sizes come from the original dimensions, not from width and height.
        return getOrigWidth();
    }

    public String getFallbackHeight() {
        return getOrigHeight();
    }
}
