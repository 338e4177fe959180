/*
 * Holds the list of search tabs and the id of the default tab, for Java serialization and Android
 * parcels. The Parcel constructor reads in the same order that writeToParcel writes: the typed tab
 * list first, then the default id.
 */
package com.tencent.news.ui.search.tab.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyTabInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = 6419814158616889544L;

    public String defaultTabId;
    public List<SearchTabInfo> tabList;

    public HobbyTabInfo(Parcel in) {
        // createTypedArrayList builds each entry through SearchTabInfo.CREATOR, and a list written
        // as null reads back as null.
        tabList = in.createTypedArrayList(SearchTabInfo.CREATOR);
        defaultTabId = in.readString();
    }

    public static final Creator<HobbyTabInfo> CREATOR = new Creator<HobbyTabInfo>() {
        @Override
        public HobbyTabInfo createFromParcel(Parcel in) {
            return new HobbyTabInfo(in);
        }

        @Override
        public HobbyTabInfo[] newArray(int size) {
            return new HobbyTabInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(tabList);
        parcel.writeString(defaultTabId);
    }

    public void setTabList(List<SearchTabInfo> tabList) {
        this.tabList = tabList;
    }

    public List<SearchTabInfo> getTabList() {
        // The fallback list is new on every call and is never stored, so items added to it are
        // lost; use setTabList to keep a list.
        return null == tabList ? new ArrayList<>() : tabList;
    }

    public String getDefaultTabId() {
        return defaultTabId;
    }

    public void setDefaultTabId(String defaultTabId) {
        this.defaultTabId = defaultTabId;
    }
}
