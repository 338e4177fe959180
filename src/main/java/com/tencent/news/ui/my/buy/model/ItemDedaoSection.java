/*
 * Holds one paid audio course section with its prices, purchase state and lecturer, and can be
 * passed around either by Java serialization or in a Parcel. The Parcel constructor and
 * writeToParcel must read and write the fields in exactly the same order, with the lecturer nested
 * through its own Parcelable.
 */
package com.tencent.news.ui.my.buy.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 有书Section
 *
 * */
public class ItemDedaoSection implements Serializable,Parcelable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    public static final long serialVersionUID = 5975306434142842230L;

    /**订阅购买人数*/
    public int pay_num;

    /**主播信息*/
    public ItemDedaoSectionLecturer lecturer;

    /**代币价格*/
    public int diamond;

    /**课程数*/
    public int lessons_num;

    /**现价*/
    public String price;

    /**折扣价*/
    public String discount_price;

    /**封面图片*/
    public String cover_img;

    /**是否已经购买*/
    public int hasPay;

    /**音频时长*/
    public long duration;

    /**跳转id*/
    public String courseArticleId;

    /**
     * Android looks up this CREATOR field by name to rebuild single instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<ItemDedaoSection> CREATOR = new Creator<ItemDedaoSection>() {
        @Override
        public ItemDedaoSection createFromParcel(Parcel source) {
            return new ItemDedaoSection(source);
        }

        @Override
        public ItemDedaoSection[] newArray(int size) {
            return new ItemDedaoSection[size];
        }
    };

    public ItemDedaoSection() {
        super();
    }

    public ItemDedaoSection(Parcel in) {
        this.pay_num = in.readInt();
        // The lecturer's class loader is passed so the nested Parcelable can be resolved; a null
        // lecturer written by writeParcelable reads back as null.
        this.lecturer = in.readParcelable(ItemDedaoSectionLecturer.class.getClassLoader());
        this.diamond = in.readInt();
        this.lessons_num = in.readInt();
        this.price = in.readString();
        this.discount_price = in.readString();
        this.cover_img = in.readString();
        // hasPay travels as an int, matching writeInt in writeToParcel.
        this.hasPay = in.readInt();
        this.duration = in.readLong();
        this.courseArticleId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pay_num);
        dest.writeParcelable(this.lecturer, flags);
        dest.writeInt(this.diamond);
        dest.writeInt(this.lessons_num);
        dest.writeString(this.price);
        dest.writeString(this.discount_price);
        dest.writeString(this.cover_img);
        dest.writeInt(this.hasPay);
        dest.writeLong(this.duration);
        dest.writeString(this.courseArticleId);
    }

    public String getCoverImg() {
        return StringUtils.nullToEmpty(cover_img);
    }
}
