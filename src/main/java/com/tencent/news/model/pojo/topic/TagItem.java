/*
 * Describes a tag by id, name, site and subscriber count, movable by Parcelable or Java
 * serialization. CREATOR rebuilds an instance through the Parcel constructor, which reads the
 * fields back in the order writeToParcel wrote them.
 */
package com.tencent.news.model.pojo.topic;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 用于存储"我的关注"列表所查询搜索的Tag
 */
public class TagItem implements Serializable, Parcelable {
    public static final long serialVersionUID = 6151969903250720234L;
    public String tagid;
    public String tagname;
    public String site;
    public int subCount;

    public TagItem() {
    }

    /**
     * Sets only the name; tagid and site stay null and subCount zero.
     */
    public TagItem(String tagname) {
        super();
        this.tagname = tagname;
    }

    public String getTagname() {
        return StringUtils.nullToEmpty(tagname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagid);
        dest.writeString(tagname);
        dest.writeString(site);
        dest.writeInt(subCount);
    }

    public static final Parcelable.Creator<TagItem> CREATOR = new Creator<TagItem>() {

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }

        @Override
        public TagItem createFromParcel(Parcel source) {
            return new TagItem(source);
        }
    };

    public TagItem(Parcel source) {
        tagid = source.readString();
        tagname = source.readString();
        site = source.readString();
        subCount = source.readInt();
    }
}
