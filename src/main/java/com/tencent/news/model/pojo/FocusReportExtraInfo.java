/*
 * Carries four context strings (page type, channel id, context type and page article type) that
 * callers can copy, parcel, serialize or print. The four-argument constructor, the Parcel
 * constructor and the fallback in clone all assign the same four fields. writeToParcel writes them
 * in the order the Parcel constructor reads them. clone gives a separate object, so setters on one
 * copy leave the other unchanged. Getters pass the fields through StringUtils.orEmpty, while
 * toString prints the raw values, so an unset field shows as null there.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FocusReportExtraInfo implements Serializable, Parcelable, Cloneable {

    public static final long serialVersionUID = -9217225175837110609L;

    public String pageType;

    public String channelid; //当前所在列表频道

    public String contextType;

    public String pageArticleType;

    public String getChannelId() {
        return StringUtils.orEmpty(this.channelid);
    }

    public String getContextType() {
        return StringUtils.orEmpty(this.contextType);
    }

    public String getPageArticleType() {
        return StringUtils.orEmpty(this.pageArticleType);
    }

    public String getPageType() {
        return StringUtils.orEmpty(this.pageType);
    }

    public FocusReportExtraInfo() {
    }

    public FocusReportExtraInfo(String pageType, String channelId, String contextType, String pageArticleType) {
        this.pageType = pageType;
        this.channelid = channelId;
        this.contextType = contextType;
        this.pageArticleType = pageArticleType;
    }

    // Falls back to a field-by-field copy when cloning fails
    @Override
    public FocusReportExtraInfo clone() {
        FocusReportExtraInfo c;
        try {
            // Object.clone copies the four String references, and since Strings are immutable this
            // shallow copy acts as a full one. The class is Cloneable, so Object.clone does not
            // throw here.
            c = (FocusReportExtraInfo) super.clone();
        } catch (Exception e) {
            c = new FocusReportExtraInfo(this.pageType, this.channelid, this.contextType, this.pageArticleType);
        }
        return c;
    }


    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public void setPageArticleType(String pageArticleType) {
        this.pageArticleType = pageArticleType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: pageType, channelid, contextType,
        // pageArticleType.
        dest.writeString(this.pageType);
        dest.writeString(this.channelid);
        dest.writeString(this.contextType);
        dest.writeString(this.pageArticleType);
    }

    public FocusReportExtraInfo(Parcel source) {
        this.pageType = source.readString();
        this.channelid = source.readString();
        this.contextType = source.readString();
        this.pageArticleType = source.readString();
    }

    public static final Parcelable.Creator<FocusReportExtraInfo> CREATOR = new Creator<FocusReportExtraInfo>() {

        @Override
        public FocusReportExtraInfo createFromParcel(Parcel source) {
            return new FocusReportExtraInfo(source);
        }

        @Override
        public FocusReportExtraInfo[] newArray(int size) {
            return new FocusReportExtraInfo[size];
        }

    };

    @Override
    public String toString() {
        // Each field goes on its own CRLF-terminated line, with no line break after
        // pageArticleType.
        String line1 = "pageType:" + this.pageType + "\r\n";
        String line2 = "channelId:" + this.channelid + "\r\n";
        String line3 = "contextType:" + this.contextType + "\r\n";
        String line4 = "pageArticleType:" + this.pageArticleType;
        return line1 + line2 + line3 + line4;
    }
}
