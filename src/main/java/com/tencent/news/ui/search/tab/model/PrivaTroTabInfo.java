/*
 * Response body for a tab request: a success flag, a numeric code, a message and a
 * HobbyTabConfigInfo payload. getTabList walks from data to tabConfig to tabList and returns an
 * empty list wherever a link is null, so callers can iterate it directly. The parcel layout is
 * data, success as one byte, code, then msg, and the constructor reads them in that same order.
 */
package com.tencent.news.ui.search.tab.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.ui.cp.model.PageTabConfig;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab响应体返回实体
 */

public class PrivaTroTabInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = -5740413807438714294L;

    public HobbyTabConfigInfo data;
    public boolean success;
    public int code;
    public String msg;

    public PrivaTroTabInfo(Parcel in) {
        data = in.readParcelable(PageTabConfig.class.getClassLoader());
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        this.success = in.readByte() != 0;
        this.code = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<PrivaTroTabInfo> CREATOR = new Creator<PrivaTroTabInfo>() {
        @Override
        public PrivaTroTabInfo createFromParcel(Parcel in) {
            return new PrivaTroTabInfo(in);
        }

        @Override
        public PrivaTroTabInfo[] newArray(int size) {
            return new PrivaTroTabInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // If these four writes are reordered, the Parcel constructor must change the same way, or
        // values are read into the wrong fields.
        parcel.writeParcelable(data, i);
        parcel.writeByte((byte) (success ? 1 : 0));
        parcel.writeInt(code);
        parcel.writeString(msg);
    }

    public void setData(HobbyTabConfigInfo data) {
        this.data = data;
    }

    public HobbyTabConfigInfo getData() {
        return data;
    }

    public String getMsgText() {
        return StringUtils.safeString(this.msg);
    }


    /**
     * Example: data is set but its tabConfig is null, so HobbyTabConfigInfo.getTabList returns its
     * own new empty list.
     */
    public List<SearchTabInfo> getTabList() {
        if (null == data) {
            return new ArrayList<>();
        }
        return data.getTabList();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
