/*
 * Carries one category: its id, name, descriptive and icon strings, and its list of CpInfo
 * entries, and presents it to ChannelTabView as a tab through getId, getTitle and getMsgCount. It
 * can travel as Serializable or as Parcelable. The parcel path writes and reads the nine strings
 * and the channel list in one fixed order, but currentRefreshCount is left out, so an unparcelled
 * copy restarts at REFRESH_START_COUNT. Null id and name become empty strings for display, and
 * getChannels creates the list on first use.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.topic.selectOptions.view.ChannelTabView;

import app.netutil.StringUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体号分类实体类
 */
public class CpCategoryInfo implements Serializable, Parcelable, ChannelTabView.TabItem {
    /**
     * Must stay fixed, or Java-serialized instances written before a change can no longer be read
     * back.
     */
    public static final long serialVersionUID = 7455435261413734293L;
    public static final int REFRESH_START_COUNT = 1;
    public static final String CAT_ID_HOT = "1";
    public static final String CAT_ID_NEW = "2";
    public static final String CAT_ID_SCHOOL = "19";

    public String catId;
    public String catName;
    public String catDesc;
    public String catIcon;
    public String catIntro;

    public String icon;
    public String icon_hl;
    public String micon;

    public String recommend;

    public List<CpInfo> channels;

    /**
     * Starts at 1 and is not parcelled; the field initializer runs in the Parcel constructor too,
     * so every unparcelled copy holds 1.
     */
    public int currentRefreshCount = REFRESH_START_COUNT;


    public CpCategoryInfo() {
    }

    /**
     * for ChannelTabView.TabItem
     */
    @NonNull
    @Override
    public String getId() {
        // A null catId becomes an empty string, keeping the @NonNull contract the tab view relies
        // on.
        return StringUtils.nullToEmpty(catId);
    }

    /**
     * for ChannelTabView.TabItem
     */
    @NonNull
    @Override
    public String getTitle() {
        return StringUtils.nullToEmpty(catName);
    }

    @Override
    public String toString() {
        return "CpCategoryInfo{" +
                "catId='" + catId + '\'' +
                ", catName='" + catName + '\'' +
                ", catDesc='" + catDesc + '\'' +
                ", catIcon='" + catIcon + '\'' +
                ", catIntro='" + catIntro + '\'' +
                ", icon='" + icon + '\'' +
                ", icon_hl='" + icon_hl + '\'' +
                ", micon='" + micon + '\'' +
                ", recommend='" + recommend + '\'' +
                ", channels=" + channels +
                ", currentRefreshCount=" + currentRefreshCount +
                '}';
    }

    /**
     * Reads must match writeToParcel field for field in the same order; a field added to one side
     * only shifts every later value.
     */
    public CpCategoryInfo(Parcel in) {
        catId = in.readString();
        catName = in.readString();
        catDesc = in.readString();
        catIcon = in.readString();
        catIntro = in.readString();
        icon = in.readString();
        icon_hl = in.readString();
        micon = in.readString();
        recommend = in.readString();
        // A null channels list is written as null by writeTypedList and comes back null here, not
        // empty.
        channels = in.createTypedArrayList(CpInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catId);
        dest.writeString(catName);
        dest.writeString(catDesc);
        dest.writeString(catIcon);
        dest.writeString(catIntro);
        dest.writeString(icon);
        dest.writeString(icon_hl);
        dest.writeString(micon);
        dest.writeString(recommend);
        dest.writeTypedList(channels);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<CpCategoryInfo> CREATOR = new Creator<CpCategoryInfo>() {
        @Override
        public CpCategoryInfo createFromParcel(Parcel in) {
            return new CpCategoryInfo(in);
        }

        @Override
        public CpCategoryInfo[] newArray(int size) {
            return new CpCategoryInfo[size];
        }
    };

    public String getName() {
        return StringUtils.nullToEmpty(catName);
    }

    public List<CpInfo> getChannels() {
        // Creates and stores an empty list on first call, so callers may add to the returned list;
        // hasChildren does not create one.
        if (channels == null) {
            channels = new ArrayList<>();
        }
        return channels;
    }

    public boolean isValid() {
        // Valid only when both id and name are non-empty, e.g. catId "1" with catName null gives
        // false.
        return !(StringUtils.isEmpty(catId) || StringUtils.isEmpty(catName));
    }

    @Override
    public int getMsgCount() {
        // Category tabs never show a message count.
        return 0;
    }

    /**
     * Accepts null; a later getChannels call then replaces it with a new empty list.
     */
    public void setChannels(List<CpInfo> channels) {
        this.channels = channels;
    }

    /**
     * Whether the category has media of its own to list.
     */
    public boolean hasChildren() {
        return channels != null && !channels.isEmpty();
    }
}
