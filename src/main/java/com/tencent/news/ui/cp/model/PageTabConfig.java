/*
 * Lists a page's tabs and the id of the tab to open on, parceled as the list followed by that id.
 * The id accessors differ in how they handle null: getId, getDefaultTab and getFirstTabId return
 * defaultTabId as is, possibly null, while getDefaultTabId and getTabId pass it through
 * nullToEmpty.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 作为页面Tab的定制化配置
 */
public class PageTabConfig implements Serializable, Parcelable {
    public static final long serialVersionUID = 6867053386164983253L;

    /**
     * Tab页列表
     */
    public List<PageTabItem> tabList;

    public String defaultTabId;

    public PageTabConfig() {
    }

    /**
     * The id of the tab the page opens on.
     */
    public String getId() {
        return defaultTabId;
    }

    public PageTabConfig(Parcel in) {
        // Reads the list first and then the id, the same order writeToParcel uses; a list written
        // as null comes back null.
        tabList = in.createTypedArrayList(PageTabItem.CREATOR);
        defaultTabId = in.readString();
    }

    public static final Creator<PageTabConfig> CREATOR = new Creator<PageTabConfig>() {
        @Override
        public PageTabConfig createFromParcel(Parcel in) {
            return new PageTabConfig(in);
        }

        @Override
        public PageTabConfig[] newArray(int size) {
            return new PageTabConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tabList);
        dest.writeString(defaultTabId);
    }

    public String getDefaultTabId() {
        return StringUtils.nullToEmpty(defaultTabId);
    }

    public String getTabId() {
        return getDefaultTabId();
    }

    public String getFirstTabId() {
        // Returns defaultTabId, not the id of tabList's first entry; CpInfo.getFirstTabId reads
        // the first entry instead.
        return getId();
    }

    public String getDefaultTab() {
        return defaultTabId;
    }
}
