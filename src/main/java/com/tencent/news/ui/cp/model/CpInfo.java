/*
 * Holds one media account's data as filled from JSON, with the SerializedName annotation mapping
 * update_frequency, and carries it between Android components by Parcel or Java serialization. The
 * Parcel constructor and writeToParcel walk the same fields in the same order, so the two must
 * always be changed together. Most getters pass strings through nullToEmpty. Several accessors are
 * aliases that end in getChlidOrUin, getChlid, getChlname or getSubCount. Reporting data lives in
 * one FocusReportExtraInfo: setReportInfo, updateReportInfo and setFocusFrom create or replace it,
 * and setReportPageType and setContextType only change it once it exists.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LiteMedalConfig;
import com.tencent.news.model.pojo.RankInfo;

import app.filter.Marker;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.netutil.StringUtils.nullToEmpty;

public class CpInfo implements Serializable, Parcelable, Marker, Cloneable {

    /**
     * Fixed serialization id; Java deserialization of CpInfo objects written earlier needs it to
     * stay unchanged.
     */
    public static final long serialVersionUID = 8668415563435720953L;

    /**
     * 当前媒体的id
     */
    public String chlid;

    public String uid = "";

    /**
     * 当前媒体的简介语
     */
    public String msg;

    /**
     * 当前媒体的名字
     */
    public String chlname;

    /**
     * vip 身份信息
     */
    public int vip_type;

    public String vip_desc;

    /**
     * own部分
     */
    public String icon;
    public String desc;
    public String sicon;
    /**
     * Kept as text; getSubCountValue parses it into an int when a number is needed.
     */
    public String subCount;

    public String keywords;
    public String uin;
    public String intro;
    public String recommend;
    /**
     * Travels in the Parcel as a typed array of RssCatListItemSearch and may be null.
     */
    public RssCatListItemSearch alias[];

    /**
     * Travels in the Parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isEmpty = false;
    /**
     * Stored as an int flag; isStar() treats any non-zero value as true.
     */
    public int isStar = 0;
    public int msgEntry = 0;

    // other部分
    public String openid = "";
    public String readCount = "";
    public String shareCount = "";
    public String colCount = "";
    public String pubCount = "";
    public String wechat = "";

    // 官方部分
    public String om_chlid;

    public String catId;

    public String catName = "";

    public String updateWeek = "";
    @SerializedName("update_frequency")
    public String updateFrequency;
    public int index;
    /**
     * Starts at 2 and is printed by toString, but it is not written to the Parcel.
     */
    public int originalDataType = 2;

    public String lastArtUpdate;

    public String surl;

    public String title;
    /**
     * A decimal number kept as text, read by hasSubMenuFlag as a bit mask.
     */
    public String subMenuSwitch;
    public int cardType; // 卡片类型

    //专辑部分
    public String thumbal_url;

    public int followCount;
    public int upCount;
    public List<Item> newsList; // 最新的资讯列表

    public String vip_icon;
    public String vip_icon_night;
    public String vip_place;

    public String coral_uid;

    /**
     * 话题类型：1为自定义,2为投票
     */
    public String topicType;

    /**
     * 头像，针对话题
     */
    public String head_image = "";

    /**
     * 背景图片
     */
    public String backgroundUrl;

    public String back_ground;

    /**
     * 跳转到H5的开关
     */
    public String goH5;
    public String h5Url;

    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;

    /**
     * 媒体公告
     */
    public Announcement announcement;

    public FocusReportExtraInfo reportExtraInfo;

    public List<RankInfo> rank_info;

    /**
     * 热榜贡献数 列表
     */
    public List<GuestInfo> contribute_list;

    /**
     * 热榜贡献数
     */
    public int contribute_num;

    /**
     * 热榜贡献页面 H5
     */
    public String contribute_url;

    /**
     * 最佳视点
     */
    public int isBestCp;

    /**
     * 唯一标识 qq号
     */
    public String om_uin;

    /**
     * 勋章配置
     */
    public LiteMedalConfig lite_medal_config;

    /**
     * 作为tab展开收入的反馈，需要定制的参数
     */
    public PageTabConfig tab_config;
    public int tpJoinCount;

    /**
     * 媒体首页是聚合页形态
     * 1：聚合页
     * 0：小TAB
     */
    public int plugShowType;

    /**
     * 真实中转页
     * 0：中转页
     * 1：真实页
     */
    public String openPush;

    public CpInfo() {
    }

    /**
     * A Parcel carries no field names, so this constructor reads values in exactly the order
     * writeToParcel writes them, and one step out of place shifts every later value. Fields not
     * read here are uid, originalDataType, surl, backgroundUrl, goH5, h5Url, the four share
     * fields, tab_config, tpJoinCount, plugShowType and openPush. After unparceling they keep
     * their declared defaults: uid is "", originalDataType is 2, and the rest are null or 0.
     */
    public CpInfo(Parcel in) {
        chlid = in.readString();
        msg = in.readString();
        chlname = in.readString();
        icon = in.readString();
        desc = in.readString();
        sicon = in.readString();
        subCount = in.readString();
        keywords = in.readString();
        uin = in.readString();
        intro = in.readString();
        recommend = in.readString();
        alias = in.createTypedArray(RssCatListItemSearch.CREATOR);
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        isEmpty = in.readByte() != 0;
        isStar = in.readInt();
        msgEntry = in.readInt();
        openid = in.readString();
        readCount = in.readString();
        shareCount = in.readString();
        colCount = in.readString();
        pubCount = in.readString();
        wechat = in.readString();
        om_chlid = in.readString();
        catId = in.readString();
        catName = in.readString();
        updateWeek = in.readString();
        index = in.readInt();
        title = in.readString();
        lastArtUpdate = in.readString();
        vip_type = in.readInt();
        vip_desc = in.readString();
        subMenuSwitch = in.readString();
        cardType = in.readInt();
        updateFrequency = in.readString();
        thumbal_url = in.readString();
        followCount = in.readInt();
        upCount = in.readInt();
        vip_icon = in.readString();
        vip_icon_night = in.readString();
        vip_place = in.readString();
        newsList = in.createTypedArrayList(Item.CREATOR);
        coral_uid = in.readString();
        topicType = in.readString();
        head_image = in.readString();
        // The class loader lets the Parcel find the concrete Announcement class; if null was
        // written, this reads back null.
        announcement = in.readParcelable(Announcement.class.getClassLoader());
        reportExtraInfo = in.readParcelable(FocusReportExtraInfo.class.getClassLoader());
        rank_info = in.createTypedArrayList(RankInfo.CREATOR);
        contribute_list = in.createTypedArrayList(GuestInfo.CREATOR);
        back_ground = in.readString();
        contribute_url = in.readString();
        isBestCp = in.readInt();
        om_uin = in.readString();
        contribute_num = in.readInt();
        lite_medal_config = in.readParcelable(LiteMedalConfig.class.getClassLoader());
    }

    public static final Creator<CpInfo> CREATOR = new Creator<CpInfo>() {
        @Override
        public CpInfo createFromParcel(Parcel in) {
            return new CpInfo(in);
        }

        @Override
        public CpInfo[] newArray(int size) {
            return new CpInfo[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CpInfo) {
            CpInfo info = (CpInfo) obj;
            // Equality rests on chlid alone. It is true only when the other object's chlid is
            // non-null and equals this object's chlid, so a null chlid on the other side always
            // gives false.
            return info.chlid != null && info.chlid.equals(chlid);
        }

        return false;
    }

    @Override
    public String toString() {
        // Prints only the fields from chlid through thumbal_url. newsList, the report info, the
        // VIP icons and the tab config do not appear in it.
        return "CpInfo{" +
                "chlid='" + chlid + '\'' +
                ", msg='" + msg + '\'' +
                ", chlname='" + chlname + '\'' +
                ", vip_type=" + vip_type +
                ", vip_desc='" + vip_desc + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", sicon='" + sicon + '\'' +
                ", subCount='" + subCount + '\'' +
                ", keywords='" + keywords + '\'' +
                ", uin='" + uin + '\'' +
                ", intro='" + intro + '\'' +
                ", recommend='" + recommend + '\'' +
                ", alias=" + Arrays.toString(alias) +
                ", isEmpty=" + isEmpty +
                ", isStar=" + isStar +
                ", msgEntry=" + msgEntry +
                ", openid='" + openid + '\'' +
                ", readCount='" + readCount + '\'' +
                ", shareCount='" + shareCount + '\'' +
                ", colCount='" + colCount + '\'' +
                ", pubCount='" + pubCount + '\'' +
                ", wechat='" + wechat + '\'' +
                ", om_chlid='" + om_chlid + '\'' +
                ", catId='" + catId + '\'' +
                ", catName='" + catName + '\'' +
                ", updateWeek='" + updateWeek + '\'' +
                ", index=" + index +
                ", originalDataType=" + originalDataType +
                ", lastArtUpdate='" + lastArtUpdate + '\'' +
                ", title='" + title + '\'' +
                ", thumbal_url='" + thumbal_url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor: each write here pairs with the read at the same
        // position there, and flags are passed on to the nested typed arrays and parcelables.
        dest.writeString(chlid);
        dest.writeString(msg);
        dest.writeString(chlname);
        dest.writeString(icon);
        dest.writeString(desc);
        dest.writeString(sicon);
        dest.writeString(subCount);
        dest.writeString(keywords);
        dest.writeString(uin);
        dest.writeString(intro);
        dest.writeString(recommend);
        dest.writeTypedArray(alias, flags);
        dest.writeByte(isEmpty ? (byte) 1 : 0);
        dest.writeInt(isStar);
        dest.writeInt(msgEntry);
        dest.writeString(openid);
        dest.writeString(readCount);
        dest.writeString(shareCount);
        dest.writeString(colCount);
        dest.writeString(pubCount);
        dest.writeString(wechat);
        dest.writeString(om_chlid);
        dest.writeString(catId);
        dest.writeString(catName);
        dest.writeString(updateWeek);
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(lastArtUpdate);
        dest.writeInt(vip_type);
        dest.writeString(vip_desc);
        dest.writeString(subMenuSwitch);
        dest.writeInt(cardType);
        dest.writeString(updateFrequency);
        dest.writeString(thumbal_url);
        dest.writeInt(followCount);
        dest.writeInt(upCount);
        dest.writeString(vip_icon);
        dest.writeString(vip_icon_night);
        dest.writeString(vip_place);
        // A null list is marked as null in the Parcel, so createTypedArrayList on the reading side
        // returns null rather than an empty list.
        dest.writeTypedList(newsList);
        dest.writeString(coral_uid);
        dest.writeString(topicType);
        dest.writeString(head_image);
        dest.writeParcelable(announcement, flags);
        dest.writeParcelable(reportExtraInfo, flags);
        dest.writeTypedList(rank_info);
        dest.writeTypedList(contribute_list);
        dest.writeString(back_ground);
        dest.writeString(contribute_url);
        dest.writeInt(isBestCp);
        dest.writeString(om_uin);
        dest.writeInt(contribute_num);
        dest.writeParcelable(lite_medal_config, flags);
    }

    public RssCatListItemSearch[] getAlias() {
        return this.alias;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /**
     * 如果chlid不为空：返回chlid；否则：返回uin
     */
    public String getChlidOrUin() {
        // A non-empty chlid wins; otherwise uin is used. For example, chlid "" and uin "123" give
        // "123", and if both are null the result is "".
        if (!StringUtils.isEmpty(chlid)) {
            return nullToEmpty(chlid);
        }
        return nullToEmpty(uin);
    }

    public String getVipDesc() {
        return nullToEmpty(vip_desc);
    }

    public int getVipType() {
        return vip_type;
    }

    public String getWechat() {
        return nullToEmpty(wechat);
    }

    public boolean hasH5Url() {
        // Both conditions must hold: goH5 must be exactly "1" and h5Url must be non-empty, so goH5
        // "1" with an empty h5Url gives false.
        return "1".equals(goH5) && !TextUtils.isEmpty(h5Url);
    }

    public boolean hasBackgroundUrl() {
        return !StringUtils.isEmpty(backgroundUrl);
    }

    public boolean isTabListEmpty() {
        // True when there is no tab config, or when its tabList is empty or null.
        return tab_config == null || CollectionUtils2.isEmpty(tab_config.tabList);
    }

    public boolean isBestCp() {
        // Only the exact value 1 counts; 2 or -1 give false.
        return isBestCp == 1;
    }

    public boolean hasOpenid() {
        return !StringUtils.isEmpty(openid);
    }

    public boolean isOpenPush() {
        return "1".equals(openPush);
    }

    public boolean isStar() {
        return isStar != 0;
    }

    public boolean isTopicTypeTwo() {
        return "2".equals(topicType);
    }

    public boolean isTopicTypeOne() {
        return "1".equals(topicType);
    }

    public boolean isVip() {
        // Independent of hasVipInfo: vip_type 0 with a vip_icon set makes isVip false while
        // hasVipInfo is true.
        return vip_type > 0;
    }

    /**
     * 是否有vip信息
     *
     * @return true表示有vip信息
     */
    public boolean hasVipInfo() {
        return !StringUtils.isEmpty(this.vip_icon) || !StringUtils.isEmpty(this.vip_desc);
    }

    public String getCatId() {
        return nullToEmpty(catId);
    }

    public String getEffectiveChlid() {
        // When chlid is exactly "88888", om_chlid is returned instead. It is returned as is, so it
        // may be null, and no nullToEmpty is applied on either branch.
        return "88888".equals(chlid) ? om_chlid : chlid;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public String getReadCount() {
        return nullToEmpty(readCount);
    }

    public String getChlid() {
        return nullToEmpty(chlid);
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getChlname() {
        return nullToEmpty(chlname);
    }

    public String getRecommend() {
        return nullToEmpty(recommend);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSubCountValue() {
        // Parses subCount with 0 as the fallback, so null or non-numeric text such as "1.2万"
        // yields 0.
        return StringUtils.toIntOrDefault(subCount, 0);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public PageTabConfig getOrCreateTabConfig() {
        // The new config is stored on this object, so later calls and isTabListEmpty see the same
        // instance; its tabList starts out null.
        if (tab_config == null) {
            tab_config = new PageTabConfig();
        }
        return tab_config;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getHasChlid() {
        // Returns the answer as the string "1" or "0" rather than a boolean.
        return !StringUtils.isEmpty(chlid) ? "1" : "0";
    }

    public void setLastArtUpdate(String lastArtUpdate) {
        this.lastArtUpdate = lastArtUpdate;
    }

    public String getTitle() {
        return nullToEmpty(title);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String getThumbnailUrl() {
        return nullToEmpty(thumbal_url);
    }

    public String getThumbnailOrIcon() {
        // Falls back to the icon when thumbal_url is empty. For example, thumbal_url null with
        // icon "a.png" gives "a.png", and both null give "".
        String thumbnailUrl = getThumbnailUrl();
        if (StringUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = getIcon();
        }
        return thumbnailUrl;
    }

    public String getIcon() {
        return nullToEmpty(icon);
    }

    public String getUid() {
        return nullToEmpty(uid);
    }

    public int getIndex() {
        return index;
    }

    public String getTopicType() {
        return nullToEmpty(topicType);
    }

    public String getIntro() {
        return nullToEmpty(intro);
    }

    public String getUin() {
        return nullToEmpty(uin);
    }

    public void setPubCount(String pubCount) {
        this.pubCount = pubCount;
    }

    public String getUpdateFrequency() {
        return nullToEmpty(updateFrequency);
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getSubCount() {
        return nullToEmpty(subCount);
    }

    public int getMsgEntry() {
        return msgEntry;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public String getOpenid() {
        return nullToEmpty(openid);
    }

    public String getPubCount() {
        // Unlike most getters here, pubCount, updateWeek and surl are returned without
        // nullToEmpty, so callers can get null.
        return pubCount;
    }

    public String getUpdateWeek() {
        return updateWeek;
    }

    public int getUpCount() {
        return upCount;
    }

    public String getSurl() {
        return surl;
    }

    @Override
    public CpInfo clone() {
        try {
            // super.clone() is shallow, so newsList, rank_info, alias, tab_config and other nested
            // objects stay shared with the original. copyReportInfo runs on the copy with this
            // object as argument. It therefore gives the returned copy the result of clone() on
            // this object's reportExtraInfo, while this object keeps its own reference.
            CpInfo info = (CpInfo) super.clone();
            info.copyReportInfo(this);
            return info;
        } catch (Exception e) {
            // If copying throws, the result is a fresh default CpInfo that carries none of this
            // object's data.
            return new CpInfo();
        }
    }

    public void setEmpty(boolean empty) {
        this.isEmpty = empty;
    }

    public List<RankInfo> getRankInfo() {
        // Creates and stores an empty list on first use, so callers can add to the returned list
        // and see the additions on this object.
        if (rank_info == null) rank_info = new ArrayList<>();
        return rank_info;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setUpdateWeek(String updateWeek) {
        this.updateWeek = updateWeek;
    }

    public String getCatName() {
        return nullToEmpty(catName);
    }

    public void setUpdateFrequency(String updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public String getShareCount() {
        return nullToEmpty(shareCount);
    }

    public void setColCount(String colCount) {
        this.colCount = colCount;
    }

    public void setVipDesc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public String getColCount() {
        return nullToEmpty(colCount);
    }

    /**
     * 设置上报pageType
     */
    public void setReportPageType(String pageType) {
        // Does nothing while reportExtraInfo is null, so setReportInfo, updateReportInfo or
        // setFocusFrom must run first for the page type to be kept.
        if (reportExtraInfo != null) {
            reportExtraInfo.setPageType(pageType);
        }
    }

    public String getDesc() {
        return nullToEmpty(desc);
    }

    /**
     * getFirstTabId 拿到第一个tabId
     *
     * @return String
     */
    public String getFirstTabId() {
        // Reads the first entry of tabList, returning "" when there is no config or no tabs. The
        // returned tabId itself may still be null. This differs from PageTabConfig.getFirstTabId,
        // which returns defaultTabId.
        if (tab_config == null
                || CollectionUtils2.isEmpty(tab_config.tabList)) return "";
        return tab_config.tabList.get(0).tabId;
    }

    /**
     * （如果chlid不为空：返回chlid；否则：返回uin）
     */
    public String getChannelId() {
        // Same rule as getChlidOrUin: a non-empty chlid, otherwise uin, with null turned into "".
        if (!StringUtils.isEmpty(chlid)) {
            return nullToEmpty(chlid);
        }
        return nullToEmpty(uin);
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setOmChlid(String om_chlid) {
        this.om_chlid = om_chlid;
    }

    public void setOpenPush(String openPush) {
        this.openPush = openPush;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getLastArtUpdate() {
        return nullToEmpty(lastArtUpdate);
    }

    public String getMsg() {
        return nullToEmpty(msg);
    }

    /**
     * 设置上报contextType
     */
    public void setContextType(String contextType) {
        // Like setReportPageType, this is a no-op without existing report info; setFocusFrom is
        // the variant that creates the info first.
        if (reportExtraInfo != null) {
            reportExtraInfo.setContextType(contextType);
        }
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getOmChlid() {
        return nullToEmpty(om_chlid);
    }

    public void setThumbalUrl(String thumbal_url) {
        this.thumbal_url = thumbal_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean equalsNullable(String s1, String s2) {
        // Two nulls count as equal. A null s1 against a non-null s2, or the reverse, gives false.
        // The method reads no field of this object.
        if (s1 == null && s2 == null) {
            return true;
        }
        return s1 != null && s1.equals(s2);
    }

    /**
     * subMenuSwitch 中第 flag 位是否开启
     *
     * @param flag 标志位
     * @return 是否开启
     */
    public boolean hasSubMenuFlag(int flag) {
        // An unparsable or null subMenuSwitch counts as 0, which turns every flag off.
        int i = StringUtils.toIntOrDefault(subMenuSwitch, 0);
        // Tests bit number flag as the mask 2^flag. For example, subMenuSwitch "10" (binary 1010)
        // with flag 3 gives 10 & 8 = 8, so the result is true, while flag 0 gives 10 & 1 = 0, so
        // it is false. Flags outside 0 to 30 always give false, because the int result can never
        // equal the double power.
        return (i & (int) Math.pow(2.0d, (double) flag)) == Math.pow(2.0d, (double) flag);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVipType(int vip_type) {
        this.vip_type = vip_type;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    private void copyReportInfo(CpInfo cpInfo) {
        if (cpInfo == null) return;
        // Gives this object its own clone of the source's report info, or null when the source has
        // none. A null source leaves the field untouched.
        this.reportExtraInfo = cpInfo.reportExtraInfo == null ? null : cpInfo.reportExtraInfo.clone();
    }

    public PageTabItem getTabItem(int index) {
        // Returns null when there is no config or when index is at or past the end of tabList. For
        // example, with 2 tabs, index 2 gives null.
        if (tab_config == null
                || CollectionUtils2.sizeOf(tab_config.tabList) <= index) {
            return null;
        }
        return tab_config.tabList.get(index);
    }

    public void setReportInfo(Item item, String scene, String channelId) {
        // A null item gives "" for both the page type and the article type. The whole report info
        // object is replaced, so values set earlier through setReportPageType or setContextType
        // are dropped.
        String pageType = item == null ? "" : item.getPageType();
        String articleType = item == null ? "" : item.articletype;
        reportExtraInfo = new FocusReportExtraInfo(pageType, scene, channelId, articleType);
    }

    /**
     * Same report info as GuestInfo.updateReportInfo: the item's page and article type with the
     * given channel and context type.
     */
    public void updateReportInfo(Item item, String channelId, String contextType) {
        String pageType = item == null ? "" : item.getPageType();
        String articleType = item == null ? "" : item.articletype;
        // Also builds a new FocusReportExtraInfo, discarding whatever report info was there
        // before.
        reportExtraInfo = new FocusReportExtraInfo(pageType, channelId, contextType, articleType);
    }

    /**
     * Where a focus click on this account came from ("title_bar", "page_content"...); reported as
     * the context type.
     */
    public void setFocusFrom(String from) {
        // The only report setter that creates the info object when it is missing, so the context
        // type is always kept.
        if (reportExtraInfo == null) {
            reportExtraInfo = new FocusReportExtraInfo();
        }
        reportExtraInfo.setContextType(from);
    }

    /**
     * The account's id: its channel id, or its uin for accounts without one.
     */
    public String getId() {
        return getChlidOrUin();
    }

    public String getCpId() {
        // Same value as getId and getFocusId: chlid, or uin when chlid is empty.
        return getChlidOrUin();
    }

    /**
     * The media id a comment or report names this account by: its channel id.
     */
    public String getMediaId() {
        return getChlid();
    }

    /**
     * The key the focus caches keep this account under.
     */
    public String getFocusId() {
        return getChlidOrUin();
    }

    public String getName() {
        return getChlname();
    }

    public String getCpName() {
        // Same as getName: chlname with null turned into "".
        return getChlname();
    }

    /**
     * How many follow the account.
     */
    public String getFansNum() {
        return getSubCount();
    }

    public void setRankInfo(List<RankInfo> rank_info) {
        // Stores the given list as is; if null is passed, the next getRankInfo call replaces it
        // with an empty list.
        this.rank_info = rank_info;
    }
}
