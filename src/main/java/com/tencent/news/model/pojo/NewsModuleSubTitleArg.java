/*
 * Carries the text of a module subtitle plus its day and night colors, and can travel through
 * Parcel or Java serialization.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 新闻模块子标题的数据
 */

public class NewsModuleSubTitleArg implements Serializable, Parcelable {

    public static final long serialVersionUID = -7913638596670326627L;

    public String text;

    public String color;

    public String nightColor;

    //数据完整性校验
    public boolean isValid() {
        // All three strings must be non-empty; a subtitle with text but no night color counts as
        // invalid.
        return !StringUtils.isEmpty(text)
                && !StringUtils.isEmpty(color)
                && !StringUtils.isEmpty(nightColor);
    }

    /**
     * Reads text, color and nightColor in the order writeToParcel writes them; it is the only
     * constructor declared.
     */
    public NewsModuleSubTitleArg(Parcel in) {
        this.text = in.readString();
        this.color = in.readString();
        this.nightColor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the Parcel constructor.
        dest.writeString(this.text);
        dest.writeString(this.color);
        dest.writeString(this.nightColor);

    }

    public static final Parcelable.Creator<NewsModuleSubTitleArg> CREATOR = new Parcelable.Creator<NewsModuleSubTitleArg>() {
        @Override
        public NewsModuleSubTitleArg createFromParcel(Parcel source) {
            return new NewsModuleSubTitleArg(source);
        }

        @Override
        public NewsModuleSubTitleArg[] newArray(int size) {
            return new NewsModuleSubTitleArg[size];
        }
    };
}
