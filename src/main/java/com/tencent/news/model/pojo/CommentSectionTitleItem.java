/*
 * Display settings for a comment section header: title, name, day and night icons and font colors,
 * plus a count. It travels as a Parcelable or Serializable, and writeToParcel and the private
 * Parcel constructor handle thirteen strings in the same order. num is not parceled and comes back
 * as 0 after a round trip. Some getters map null to empty while others return raw values, so font
 * colors and module or top icons may be null.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class CommentSectionTitleItem implements Parcelable, Serializable {
    public static final Creator<CommentSectionTitleItem> CREATOR = new Creator<CommentSectionTitleItem>() {
        @Override
        public CommentSectionTitleItem createFromParcel(Parcel parcel) {
            return new CommentSectionTitleItem(parcel);
        }

        @Override
        public CommentSectionTitleItem[] newArray(int i) {
            return new CommentSectionTitleItem[i];
        }
    };
    public static final long serialVersionUID = 8362136725967559445L;
    /**
     * Most strings start empty so an unset field reads as empty; font_color and night_font_color
     * start null.
     */
    public String bnext = "";
    public String font_color;
    public String icron = "";
    public String module_icon = "";
    public String name = "";
    public String night_font_color;
    public String night_icron = "";
    public String night_module_icon = "";
    public String night_pre_icon = "";
    public String night_top_icon = "";
    public int num;
    public String pre_icon = "";
    public String title = "";
    public String top_icon = "";

    public CommentSectionTitleItem() {
    }

    /**
     * Private and reached only through CREATOR; it reads fields in the exact order writeToParcel
     * writes them.
     */
    private CommentSectionTitleItem(Parcel parcel) {
        this.title = parcel.readString();
        this.icron = parcel.readString();
        this.pre_icon = parcel.readString();
        this.night_icron = parcel.readString();
        this.night_pre_icon = parcel.readString();
        this.bnext = parcel.readString();
        this.name = parcel.readString();
        this.font_color = parcel.readString();
        this.night_font_color = parcel.readString();
        this.module_icon = parcel.readString();
        this.night_module_icon = parcel.readString();
        this.top_icon = parcel.readString();
        this.night_top_icon = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the raw value, which may be null, unlike the icon getters that map null to empty.
     */
    public String getFont_color() {
        return this.font_color;
    }

    public String getIcron() {
        return StringUtils.nullToEmpty(this.icron);
    }

    public String getModule_icon() {
        return this.module_icon;
    }

    public String getName() {
        // The name is trimmed, so a padded name comes back trimmed and a blank one comes back
        // empty.
        return StringUtils.nullToEmpty(this.name).trim();
    }

    public String getNight_font_color() {
        return this.night_font_color;
    }

    public String getNight_icron() {
        return StringUtils.nullToEmpty(this.night_icron);
    }

    public String getNight_module_icon() {
        return this.night_module_icon;
    }

    public String getNight_pre_icon() {
        return StringUtils.nullToEmpty(this.night_pre_icon);
    }

    public String getNight_top_icon() {
        return this.night_top_icon;
    }

    public int getNum() {
        return this.num;
    }

    public String getPre_icon() {
        return StringUtils.nullToEmpty(this.pre_icon);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public String getTop_icon() {
        return this.top_icon;
    }

    /**
     * Stores null as given; getName still returns empty for it.
     */
    public void setName(String str) {
        this.name = str;
    }

    public void setNum(int i) {
        this.num = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this sequence in step with the Parcel constructor: a field added or moved on one
        // side only shifts every later value into the wrong field.
        parcel.writeString(this.title);
        parcel.writeString(this.icron);
        parcel.writeString(this.pre_icon);
        parcel.writeString(this.night_icron);
        parcel.writeString(this.night_pre_icon);
        parcel.writeString(this.bnext);
        parcel.writeString(this.name);
        parcel.writeString(this.font_color);
        parcel.writeString(this.night_font_color);
        parcel.writeString(this.module_icon);
        parcel.writeString(this.night_module_icon);
        parcel.writeString(this.top_icon);
        parcel.writeString(this.night_top_icon);
    }
}
