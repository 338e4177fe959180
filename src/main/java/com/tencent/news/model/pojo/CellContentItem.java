/*
 * Describes one content cell: a name, an icon with a night variant and size strings, two title and
 * description pairs, day, night and other colors, an id and version, and a linked Item. It can
 * cross Android Parcels, where writeToParcel and the Parcel constructor must agree on field order,
 * or go through Java serialization. The color, night-icon and version getters use nullToDefault,
 * while the text, id and icon getters use nullToEmpty; the icon width and height have no getters
 * at all.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class CellContentItem implements Serializable, Parcelable {

    public String cellName; //区域名称
    public Item cellListItem; //列表对应的Item
    public String cellIcon; //区域图标

    public String cellIconNight; //区域图标(夜间模式)
    public String cellIconWidth; //区域图标宽度
    public String cellIconHeight; //区域图标高度

    public String cellTitle_1;//左侧标题
    public String cellDesc_1; //左侧描述
    public String cellTitle_2;//右侧标题
    public String cellDesc_2; //右侧描述

    public String nameColor; // 标题颜色
    public String titleDayColor; // 标题颜色(白天)
    public String titleNightColor; // 标题颜色(夜间)
    public String descColor; // 描述颜色


    public String cellId; //区域id
    public String cellVer; //区域版本
    public static final long serialVersionUID = -5914719156401814914L;

    public String getDescColor() {
        return StringUtils.nullToDefault(descColor);
    }

    public String getNameColor() {
        return StringUtils.nullToDefault(nameColor);
    }

    public String getTitleDayColor() {
        return StringUtils.nullToDefault(titleDayColor);
    }

    public String getTitleNightColor() {
        return StringUtils.nullToDefault(titleNightColor);
    }

    public String getCellId() {
        return StringUtils.nullToEmpty(cellId);
    }

    public String getCellIconNight() {
        return StringUtils.nullToDefault(cellIconNight);
    }

    public String getCellVer() {
        return StringUtils.nullToDefault(cellVer);
    }

    /**
     * Returns the linked Item as stored, with no null mapping, unlike the string getters.
     */
    public Item getCellListItem() {
        return cellListItem;
    }

    public String getCellDesc_1() {
        return StringUtils.nullToEmpty(cellDesc_1);
    }

    public String getCellDesc_2() {
        return StringUtils.nullToEmpty(cellDesc_2);
    }

    public String getCellIcon() {
        return StringUtils.nullToEmpty(cellIcon);
    }

    public String getCellName() {
        return StringUtils.nullToEmpty(cellName);
    }

    public String getCellTitle_1() {
        return StringUtils.nullToEmpty(cellTitle_1);
    }

    public String getCellTitle_2() {
        return StringUtils.nullToEmpty(cellTitle_2);
    }

    public CellContentItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen strings and then the Item, in the same order the Parcel constructor reads
     * them. This order, not the field declaration order, is the contract: cellListItem is declared
     * second but written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cellName);
        dest.writeString(this.cellIcon);
        dest.writeString(this.cellIconNight);
        dest.writeString(this.cellIconWidth);
        dest.writeString(this.cellIconHeight);

        dest.writeString(this.cellTitle_1);
        dest.writeString(this.cellDesc_1);
        dest.writeString(this.cellTitle_2);
        dest.writeString(this.cellDesc_2);

        dest.writeString(this.nameColor);
        dest.writeString(this.titleDayColor);
        dest.writeString(this.titleNightColor);
        dest.writeString(this.descColor);

        dest.writeString(this.cellId);
        dest.writeString(this.cellVer);
        // A null cellListItem is allowed, because writeParcelable records a null marker and
        // readParcelable returns null for it.
        dest.writeParcelable(this.cellListItem, flags);
    }


    /**
     * Must read in writeToParcel's order; for example, reading cellIconNight before cellIcon would
     * silently swap the day and night icon strings, since both are strings.
     */
    public CellContentItem(Parcel in) {
        this.cellName = in.readString();
        this.cellIcon = in.readString();
        this.cellIconNight = in.readString();
        this.cellIconWidth = in.readString();
        this.cellIconHeight = in.readString();

        this.cellTitle_1 = in.readString();
        this.cellDesc_1 = in.readString();
        this.cellTitle_2 = in.readString();
        this.cellDesc_2 = in.readString();

        this.nameColor = in.readString();
        this.titleDayColor = in.readString();
        this.titleNightColor = in.readString();
        this.descColor = in.readString();

        this.cellId = in.readString();
        this.cellVer = in.readString();
        // Passing Item's class loader lets readParcelable resolve the app's own Item class when it
        // rebuilds the nested object.
        this.cellListItem = in.readParcelable(Item.class.getClassLoader());
    }

    public static final Creator<CellContentItem> CREATOR = new Creator<CellContentItem>() {
        @Override
        public CellContentItem createFromParcel(Parcel source) {
            return new CellContentItem(source);
        }

        @Override
        public CellContentItem[] newArray(int size) {
            return new CellContentItem[size];
        }
    };
}
