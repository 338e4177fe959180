/*
 * Holds a tag's id, name and site, and can travel through Java serialization or an Android Parcel.
 * Equality and hashing rest on tagid alone, so two keywords with the same tagid but different
 * names or sites count as equal in sets and maps.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 文件名：Keywords<br></br>
 * 摘要：
 * <pre>
 * 关键字
 * </pre>
 */
public class Keywords implements Serializable, Parcelable{

    public static final long serialVersionUID = -4397767983100033572L;
    public String site;
    public String tagid;
    public String tagname;

    public Keywords() {
    }

    @Override
    public boolean equals(Object o){
        // Any argument that is not a Keywords, including null, gives false.
        if(!(o instanceof Keywords))
            return false;
        if(StringUtils.isEqual(this.tagid, ((Keywords)o).tagid))
            return true;
        return false;
    }

    @Override
    public int hashCode(){
        // A null tagid hashes to 0; only tagid is used, which keeps this consistent with equals.
        return tagid == null ? 0 : tagid.hashCode();
    }


    public String getTagid() {
        // The getters turn null into an empty string, but the fields themselves may still be null.
        return StringUtils.nullToEmpty(tagid);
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
        // Order tagid, tagname, site must match the Parcel constructor exactly.
        dest.writeString(tagid);
        dest.writeString(tagname);
        dest.writeString(site);
    }

    public Keywords(Parcel source) {
        tagid = source.readString();
        tagname = source.readString();
        site = source.readString();

    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only allocates, so its
     * entries start null.
     */
    public static final Creator<Keywords> CREATOR = new Creator<Keywords>() {

        @Override
        public Keywords createFromParcel(Parcel source) {
            return new Keywords(source);
        }

        @Override
        public Keywords[] newArray(int size) {
            return new Keywords[size];
        }

    };

}
