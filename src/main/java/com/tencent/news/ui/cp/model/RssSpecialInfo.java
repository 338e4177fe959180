/*
 * Tag data for an item (words, type, name, id, icons and colours, stock code), usable both with
 * Java serialization and with Parcel. writeToParcel and the Parcel constructor move the tag fields
 * in one fixed order, so both sides must change in step. Every getter returns an empty string in
 * place of null, so callers can use the result without a null check.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RssSpecialInfo implements Serializable,Parcelable {

	/**
	 * Java serialization checks this value, so changing it makes instances serialized with the old
	 * value unreadable.
	 */
	public static final long serialVersionUID = 1310501042379356636L;
	public String words; // 标签
	public String type; // 标签类型
	public String tagname; // 标签名
	public String tagid; // 标签id
	public String sicon; // 标签icon
	public String sicon_n;
	public String color; // 标签文字颜色
	public String color_n;
	public String stockCode; // 股票代码

	
	
	
	@Override
    public int describeContents() {
        return 0;
    }

    public RssSpecialInfo() {
    }

    /**
     * The order of these writes must match the reads in RssSpecialInfo(Parcel); a field added to
     * one side only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(words);
        dest.writeString(type);
        dest.writeString(tagname);
        dest.writeString(tagid);
        dest.writeString(sicon);
        dest.writeString(sicon_n);
        dest.writeString(color);
        dest.writeString(color_n);
    }
    
    /**
     * Like each getter below, this passes the field through StringUtils.nullToEmpty and never
     * returns null.
     */
    public String getColor() {
        return StringUtils.nullToEmpty(color);
    }

    public String getColorN() {
        return StringUtils.nullToEmpty(color_n);
    }
    
    public String getSicon() {
        return StringUtils.nullToEmpty(sicon);
    }

    public String getSiconN() {
        return StringUtils.nullToEmpty(sicon_n);
    }
    
    public String getStockCode() {
        return StringUtils.nullToEmpty(stockCode);
    }

    public String getTagid() {
        return StringUtils.nullToEmpty(tagid);
    }

    public String getTagname() {
        return StringUtils.nullToEmpty(tagname);
    }

    public String getType() {
        return StringUtils.nullToEmpty(type);
    }

    public String getWords() {
        return StringUtils.nullToEmpty(words);
    }

    public static final Parcelable.Creator<RssSpecialInfo> CREATOR
                                                                  = new Parcelable.Creator<RssSpecialInfo>() {
        public RssSpecialInfo createFromParcel(Parcel in) {
            return new RssSpecialInfo(in);
        }

        public RssSpecialInfo[] newArray(int size) {
            return new RssSpecialInfo[size];
        }
    };

    public RssSpecialInfo(Parcel in) {
        words = in.readString();
        type = in.readString();
        tagname = in.readString();
        tagid = in.readString();
        sicon = in.readString();
        sicon_n = in.readString();
        color = in.readString();
        color_n = in.readString();
    }
}
