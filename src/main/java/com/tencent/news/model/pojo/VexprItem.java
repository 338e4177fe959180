/*
 * Holds one expression entry with id, title, count and url strings, sent as a Java object or
 * through a Parcel; Vexpr uses this format for its list.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class VexprItem implements Serializable, Parcelable {

    public String getId() {
        return StringUtils.nullToDefault(id);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(title);
    }

    public String getUrl() {
        return StringUtils.nullToDefault(url);
    }

    public static final long serialVersionUID = 5896257459364744826L;
    public String id;
    public String title;
    /**
     * Kept as a string and has no getter, so callers read this field directly.
     */
    public String count;
    public String url;

    public VexprItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(count);
        dest.writeString(url);
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them; CREATOR calls this once for
     * each element of a Vexpr list.
     */
    public VexprItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        count = in.readString();
        url = in.readString();
    }

    public static final Creator<VexprItem> CREATOR = new Creator<VexprItem>() {
        @Override
        public VexprItem createFromParcel(Parcel in) {
            return new VexprItem(in);
        }

        @Override
        public VexprItem[] newArray(int size) {
            return new VexprItem[size];
        }
    };

}
