/*
 * Describes one image: several url variants, sizes stored as strings, gif and long-image flags,
 * and a few display flags. Most string getters turn null into an empty string. getMatchImageUrl
 * picks the first non-empty url from a fixed preference order. Parcel transfer writes and reads
 * sixteen fields in one fixed order. coverUrl, hasPlayed, isAd, isShowAdTag and face_size are not
 * in the parcel, so they come back with their defaults after a Parcel round trip.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.fresco.drawee.pojo.FaceDimen;

import app.util.AppLog;
import app.netutil.StringUtils;

import java.io.Serializable;

public class Image implements Serializable, Parcelable {
    public static final long serialVersionUID = -9025148280070900295L;
    public String desc;
    public String url;
    public String width;
    public String height;
    public String compressUrl;
    public String origUrl;
    public String thumb;
    public String gifUrl;
    public String isGif;
    public String gifSize;
    public String fullPic;
    public String isLong;
    public int size;
    public String urlNight;
    public String type;
    public String staticUrl; // gif静态图片url
    public String coverUrl;
    public boolean hasPlayed = false;
    public boolean isAd = false;
    public boolean isShowAdTag = false;

    public FaceDimen face_size;

    public Image() {
    }

    /**
     * Puts one url into url, origUrl and compressUrl, so getMatchImageUrl returns it, and sets
     * both sizes to "0".
     */
    public Image(String url) {
        this.url = url;
        this.origUrl = url;
        this.compressUrl = url;
        this.width = "0";
        this.height = "0";
    }

    /**
     * Returns staticUrl when it is not empty, otherwise the raw url field, which can be null
     * because it is not passed through nullToEmpty.
     */
    public String getCheckedStaticUrl() {
        if (StringUtils.isEmpty(staticUrl)) {
            return url;
        } else {
            return staticUrl;
        }
    }

    public String getCompressUrl() {
        return StringUtils.nullToEmpty(compressUrl);
    }

    public String getDesc() {
        return StringUtils.nullToEmpty(desc);
    }

    public String getGifSize() {
        return StringUtils.nullToEmpty(gifSize);
    }

    public String getGifUrl() {
        return StringUtils.nullToEmpty(gifUrl);
    }

    public String getHeight() {
        return StringUtils.orZero(height);
    }

    /**
     * Parses the string height and falls back to 0 through StringUtils.toIntOrDefault. getIntWidth
     * works the same way for width.
     */
    public int getIntHeight() {
        return StringUtils.toIntOrDefault(height, 0);
    }

    public int getIntWidth() {
        return StringUtils.toIntOrDefault(width, 0);
    }

    /** 表示是否是gif图, 如果为0话则没有，如果为1话则用gif_url*/
    public String getIsGif() {
        return StringUtils.orZero(isGif);
    }

    /** 判断是否为长图 */
    public String getIsLong() {
        return StringUtils.nullToEmpty(this.isLong);
    }

    /**
     * The order of preference is compressUrl, then url, then origUrl. The result is "" when all
     * three are empty, and each branch logs which url it chose.
     */
    public String getMatchImageUrl() {
        String url = "";
        if (!TextUtils.isEmpty(getCompressUrl())) {
            url = getCompressUrl();
            AppLog.info("image getMatchImageUrl: compress url");
        } else if (!TextUtils.isEmpty(getUrl())) {
            url = getUrl();
            AppLog.info("image getMatchImageUrl: url");
        } else if (!TextUtils.isEmpty(getOrigUrl())) {
            url = getOrigUrl();
            AppLog.info("image getMatchImageUrl: orig url");
        }
        return url;
    }

    public int getOrigSize() {
        return size;
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(origUrl);
    }

    public String getThumb() {
        // Unlike the other url getters, this one returns the raw field, so it may be null.
        return thumb;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public String getUrlNight() {
        return StringUtils.nullToEmpty(urlNight);
    }

    public String getWidth() {
        return StringUtils.orZero(width);
    }

    // ====================================== 序列化 ======================================

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them. Any new parceled field must
     * be added at the same position in both methods, or every later value shifts.
     */
    public Image(Parcel in) {
        desc = in.readString();
        url = in.readString();
        width = in.readString();
        height = in.readString();
        compressUrl = in.readString();
        origUrl = in.readString();
        thumb = in.readString();
        gifUrl = in.readString();
        isGif = in.readString();
        gifSize = in.readString();
        fullPic = in.readString();
        isLong = in.readString();
        size = in.readInt();
        urlNight = in.readString();
        type = in.readString();
        staticUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(desc);
        out.writeString(url);
        out.writeString(width);
        out.writeString(height);
        out.writeString(compressUrl);
        out.writeString(origUrl);
        out.writeString(thumb);
        out.writeString(gifUrl);
        out.writeString(isGif);
        out.writeString(gifSize);
        out.writeString(fullPic);
        out.writeString(isLong);
        out.writeInt(size);
        out.writeString(urlNight);
        out.writeString(type);
        out.writeString(staticUrl);
    }
}
