/*
 * Wraps one HobbyTabInfo so it can be passed by Java serialization or in an Android Parcel, and
 * gives callers its tab list without null checks. writeToParcel and the Parcel constructor must
 * stay in step, and each handles only tabConfig, as a nested Parcelable.
 */
package com.tencent.news.ui.search.tab.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyTabConfigInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = 5588179169638036580L;


    public HobbyTabInfo tabConfig;

    public HobbyTabConfigInfo(Parcel in) {
        // The HobbyTabInfo class loader lets readParcelable find that class's CREATOR, and a null
        // written by writeParcelable reads back as null.
        tabConfig = in.readParcelable(HobbyTabInfo.class.getClassLoader());
    }

    public static final Creator<HobbyTabConfigInfo> CREATOR = new Creator<HobbyTabConfigInfo>() {
        @Override
        public HobbyTabConfigInfo createFromParcel(Parcel in) {
            return new HobbyTabConfigInfo(in);
        }

        @Override
        public HobbyTabConfigInfo[] newArray(int size) {
            return new HobbyTabConfigInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(tabConfig, i);
    }

    public HobbyTabInfo getTabConfig() {
        return tabConfig;
    }

    /**
     * Returns a new empty list when tabConfig is null, and otherwise defers to HobbyTabInfo, which
     * also falls back when its own list is null.
     */
    public List<SearchTabInfo> getTabList() {
        if (null == tabConfig) {
            return new ArrayList<>();
        }
        return tabConfig.getTabList();
    }

    public void setTabConfig(HobbyTabInfo tabConfig) {
        this.tabConfig = tabConfig;
    }


}
