/*
 * Describes one tab of a page: its id, name, data url and an optional Channel in tabInfo. When
 * tabInfo is set, getRecycleTimes and getRefreshType take their values from that Channel, and the
 * item's own refreshType and recycleTimes, both 1 by default, are ignored. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.channel.Channel;

import app.netutil.StringUtils;

import java.io.Serializable;

public class PageTabItem implements Serializable, Parcelable {
    public static final long serialVersionUID = 5543123286794811236L;

    /**
     * Tab唯一标记
     */
    public String tabId;

    /**
     * Tab名字
     */
    public String tabName;

    /**
     * 复用频道model
     */
    public Channel tabInfo;

    /**
     * 刷新的类型
     */
    public int refreshType = 1;

    /**
     * 回收次数
     */
    public int recycleTimes = 1;

    public int channelShowType;

    /**
     * Tab对应接口ULR
     */
    public String url;

    /**
     * Sets only the id; the other fields keep their defaults, with refreshType and recycleTimes at
     * 1 and tabInfo null.
     */
    public PageTabItem(String tabId) {
        this.tabId = tabId;
    }

    public PageTabItem(Parcel in) {
        tabId = in.readString();
        tabName = in.readString();
        // The Channel's class loader lets the Parcel rebuild tabInfo; if null was written, this
        // reads back null.
        tabInfo = in.readParcelable(Channel.class.getClassLoader());
        refreshType = in.readInt();
        recycleTimes = in.readInt();
        channelShowType = in.readInt();
        url = in.readString();
    }

    public static final Creator<PageTabItem> CREATOR = new Creator<PageTabItem>() {
        @Override
        public PageTabItem createFromParcel(Parcel in) {
            return new PageTabItem(in);
        }

        @Override
        public PageTabItem[] newArray(int size) {
            return new PageTabItem[size];
        }
    };

    public PageTabItem(String tabId, String tabName) {
        this.tabId = tabId;
        this.tabName = tabName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabId);
        dest.writeString(tabName);
        dest.writeParcelable(tabInfo, flags);
        dest.writeInt(refreshType);
        dest.writeInt(recycleTimes);
        dest.writeInt(channelShowType);
        dest.writeString(url);
    }

    public int getChannelShowType() {
        return channelShowType;
    }

    public int getRecycleTimes() {
        // The Channel's value wins when tabInfo is set. For example, recycleTimes 1 with a Channel
        // whose getRecycleTimes is 3 returns 3.
        return tabInfo == null ? recycleTimes : tabInfo.getRecycleTimes();
    }

    public int getRefreshType() {
        // Same precedence as getRecycleTimes: the Channel's getRefresh when tabInfo is set,
        // otherwise refreshType.
        return tabInfo == null ? refreshType : tabInfo.getRefresh();
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }
}
