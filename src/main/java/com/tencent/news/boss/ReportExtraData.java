/*
 * Carries report context for a page between Android components as a Parcelable, and also as
 * Serializable: a page type, a context type, a report-immediately flag and a parent module id. The
 * parcel constructor and writeToParcel must read and write the four fields in the same order.
 */
package com.tencent.news.boss;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class ReportExtraData implements Serializable, Parcelable {
    /**
     * Rebuilds instances through the parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ReportExtraData> CREATOR = new Creator<ReportExtraData>() {
        public ReportExtraData createFromParcel(Parcel parcel) {
            return new ReportExtraData(parcel);
        }

        public ReportExtraData[] newArray(int i) {
            return new ReportExtraData[i];
        }
    };
    public String contextType;
    public String pageType;
    public String parentModuleId;
    public boolean reportImmediately;

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves parentModuleId null; it is set only by assigning the public field or by reading it
     * from a parcel.
     */
    public ReportExtraData(String pageType, String contextType, boolean reportImmediately) {
        this.pageType = pageType;
        this.contextType = contextType;
        this.reportImmediately = reportImmediately;
    }

    public ReportExtraData(Parcel parcel) {
        this.pageType = parcel.readString();
        this.contextType = parcel.readString();
        // The flag travels as one byte: any non-zero byte reads back as true, and only 0 reads
        // back as false.
        boolean immediately = true;
        if (parcel.readByte() == (byte) 0) {
            immediately = false;
        }
        this.reportImmediately = immediately;
        this.parentModuleId = parcel.readString();
    }

    /**
     * Writes pageType, contextType, the flag byte, then parentModuleId, matching the parcel
     * constructor; a new field has to be appended in both places.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.pageType);
        parcel.writeString(this.contextType);
        parcel.writeByte(this.reportImmediately ? (byte) 1 : (byte) 0);
        parcel.writeString(this.parentModuleId);
    }

    public String getContextType() {
        return this.contextType;
    }

    public String getPageType() {
        return this.pageType;
    }

    /**
     * Unlike the other getters, passes the field through StringUtils.nullToEmpty instead of
     * returning it raw.
     */
    public String getParentModuleId() {
        return StringUtils.nullToEmpty(this.parentModuleId);
    }

    public boolean isReportImmediately() {
        return this.reportImmediately;
    }
}
