/*
 * Describes one search result tab: id, display name, query, optional filter header and filter
 * types, a show type and a URL, plus fields kept only in memory such as presenterId and channel.
 * The tab-type checks and getSearchMidBySource compare tabId or a source with fixed strings.
 * buildCacheKey and getTabKey build string keys from tabId, presenterId and the query. The parcel
 * carries eight fields in a fixed order that writeToParcel and the Parcel constructor share.
 */
package com.tencent.news.ui.search.tab.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.news.model.pojo.CpFilterHeader;
import com.tencent.news.model.pojo.CpFilterType;
import com.tencent.news.model.pojo.channel.AbstractChannel;

import app.util.HashUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SearchTabInfo implements Serializable, Parcelable {


    // Tab ID 取值类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchTabType {
        String WEIBO = "weibo";

    }

    public String tabId;
    public String subId;
    public String tabName;//tab名字
    public String queryString;//查询关键字
    public boolean isMainTab = false;//是否为主Tab

    public CpFilterHeader filterTitle;//过滤器标签
    public List<CpFilterType> filterList;//过滤器标签
    public String secType = "";
    public int channelShowType;
    public String url;

    public String presenterId;
    public AbstractChannel channel;
    public boolean filterSwitch = false;

    public SearchTabInfo(String tabId, String tabName, boolean isMainTab) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.isMainTab = isMainTab;
    }

    public SearchTabInfo(String tabId, String tabName, boolean isMainTab, int channelShowType) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.isMainTab = isMainTab;
        this.channelShowType = channelShowType;
    }

    /**
     * Example: a tabId of "video" gives "_qqnews_custom_search_video", and null info gives the
     * bare prefix. A non-null info with a null tabId gives the prefix plus "_null", through string
     * concatenation.
     */
    public static String buildCacheKey(SearchTabInfo info) {
        if (info != null){
            return "_qqnews_custom_search_" + info.tabId;
        }else {
            return "_qqnews_custom_search";
        }
    }

    @Override
    public String toString() {
        String content = "tabId:" + tabId + "," + "tabName:" + tabName + "," + "isMainTab:" + isMainTab;
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor. isMainTab, secType, presenterId, channel
        // and filterSwitch are not written, so a copy read from a parcel gets them from their
        // initializers or as null.
        parcel.writeString(tabId);
        parcel.writeString(subId);
        parcel.writeString(tabName);
        parcel.writeString(queryString);
        parcel.writeParcelable(filterTitle, i);
        parcel.writeTypedList(filterList);
        parcel.writeInt(channelShowType);
        parcel.writeString(url);
    }

    public SearchTabInfo(Parcel in) {
        tabId = in.readString();
        subId = in.readString();
        tabName = in.readString();
        queryString = in.readString();
        filterTitle = in.readParcelable(CpFilterHeader.class.getClassLoader());
        filterList = in.createTypedArrayList(CpFilterType.CREATOR);
        channelShowType = in.readInt();
        url = in.readString();
    }

    public static final Creator<SearchTabInfo> CREATOR = new Creator<SearchTabInfo>() {
        @Override
        public SearchTabInfo createFromParcel(Parcel in) {
            return new SearchTabInfo(in);
        }

        @Override
        public SearchTabInfo[] newArray(int size) {
            return new SearchTabInfo[size];
        }
    };

    public int getChannelShowType() {
        return channelShowType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isQiehaoTab() {
        // The isEmpty check also covers a null tabId, so these checks return false instead of
        // throwing.
        return !TextUtils.isEmpty(tabId) && tabId.equals("qiehao");
    }

    public boolean isTopicTab() {
        return !TextUtils.isEmpty(tabId) && tabId.equals("topic");
    }

    public boolean isVideoTab() {
        return !TextUtils.isEmpty(tabId) && tabId.equals("video");
    }

    public static String getSearchMidBySource(String source) {
        String mid = "";
        // Calling equals on the constant makes a null source safe; every source other than "weibo"
        // gets an empty string.
        if (SearchTabType.WEIBO.equals(source)) {
            mid = "search_mid_weibo";
        }

        return mid;
    }

    public String getTabKey() {
        // Joins presenterId, tabId and the MD5 hex of queryString with underscores; String.format
        // shows a null presenterId or tabId as the text "null".
        return String.format("%s_%s_%s", presenterId, tabId, HashUtils.md5ToHexString(queryString));
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
