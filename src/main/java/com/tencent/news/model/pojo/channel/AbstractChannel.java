/*
 * Models a content channel: its id, name, order, refresh and recycle settings, forced show and
 * hide times, icons, UI types and an optional list of sub-channels. It implements ChannelModel by
 * mapping getChannel, getChannelName and getRefreshType onto the id, the name and refresh.
 * isAccept is the static gate that rejects channels without an id or name. equals compares most
 * scalar fields but not the sub-channels. Parcelable support writes and reads the fields in one
 * fixed order, and the sub-channels are rebuilt through Channel.CREATOR.
 */
package com.tencent.news.model.pojo.channel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.netutil.StringUtils;
import app.channel3.ChannelModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AbstractChannel implements ChannelModel, Serializable, Parcelable {

    public static final long serialVersionUID = 4830488591264692407L;

    public static final String CHANNEL_TYPE_NORMAL = "normal";
    public static final String CHANNEL_TYPE_LOCAL = "local";
    public static final String CHANNEL_TYPE_RECOMMEND = "recommend";

    public int recommend = 0;
    /**
     * 频道顺序
     */
    public int order;
    /**
     * Also exposed as the ChannelModel refresh type through getRefreshType.
     */
    public int refresh;
    /**
     * 回收次数
     */
    public int recycleTimes = 1;
    /**
     * ID标志
     */
    public String chlid;
    /**
     * 名称
     */
    public String chlname;
    /**
     * 频道类型
     */
    public String type;
    /**
     * 是否强制添加
     */
    public int force = 0;
    public int showNew = 0;
    public String channelExperienceMode;
    public String adcode;
    /**
     * 强制消失时间
     */
    public String unset_time;
    /**
     * 强制显示时间
     */
    public String force_time;
    /**
     * Starts at -1, unlike the other int fields, which start at 0.
     */
    public int channelShowType = -1;
    /**
     * 二级频道列表
     */
    public List<Channel> subChannelList;
    //不为0代表一级频道
    public int isPrimary = 0;
    public String channelType;
    public String url;
    /**
     * 正常图标
     */
    public String chlicon;
    /**
     * 选中图标
     */
    public String selectChlIcon;
    /**
     * 选中态UI类型
     */
    public int selectUiType = 0;
    /**
     * 默认态UI类型
     */
    public int defaultUiType = 0;

    /**
     * 频道接受条件
     */
    public static boolean isAccept(AbstractChannel channel) {
        // Rejects a null channel, or one whose id or name is empty according to
        // StringUtils.isEmpty. getChlid first turns a null id into an empty string, while
        // getChlname passes the raw name through.
        return !(channel == null
                || StringUtils.isEmpty(channel.getChlid())
                || StringUtils.isEmpty(channel.getChlname()));
    }


    /**
     * Compares ids, names, type strings, times, url, icons and the int settings. subChannelList
     * and isPrimary are not compared, so two channels that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        // Subclass instances pass the instanceof check, so a subclass object can equal a base
        // instance that has the same field values.
        if (o == null || !(o instanceof AbstractChannel)) {
            return false;
        }
        AbstractChannel mine = (AbstractChannel) o;
        // TextUtils.equals treats two null strings as equal and a null as unequal to any non-null
        // string.
        return TextUtils.equals(chlid, mine.chlid)
                && TextUtils.equals(chlname, mine.chlname)
                && mine.recommend == recommend
                && mine.refresh == refresh
                && mine.recycleTimes == recycleTimes
                && mine.channelShowType == channelShowType
                && TextUtils.equals(mine.type, type)
                && TextUtils.equals(mine.adcode, adcode)
                && mine.order == order
                && mine.force == force
                && mine.showNew == showNew
                && TextUtils.equals(channelType, mine.getChannelType())
                && TextUtils.equals(channelExperienceMode, mine.channelExperienceMode)
                && TextUtils.equals(force_time, mine.force_time)
                && TextUtils.equals(unset_time, mine.unset_time)
                && TextUtils.equals(url, mine.url)
                && TextUtils.equals(chlicon, mine.chlicon)
                && TextUtils.equals(selectChlIcon, mine.selectChlIcon)
                && defaultUiType == mine.defaultUiType
                && selectUiType == mine.selectUiType;
    }

    public String getAdcode() {
        return adcode;
    }

    @Override
    public String getChannel() {
        // Goes through getChlid, so the ChannelModel id is never null.
        return getChlid();
    }

    public String getChannelExperienceMode() {
        return channelExperienceMode;
    }

    @Override
    public String getChannelName() {
        return getChlname();
    }

    @Override
    public int getChannelShowType() {
        return channelShowType;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChlicon() {
        return StringUtils.nullToEmpty(chlicon);
    }

    public String getChlid() {
        return StringUtils.nullToEmpty(chlid);
    }

    public String getChlname() {
        // Unlike getChlid, this returns the raw field, which may be null.
        return chlname;
    }

    public int getDefaultUiType() {
        return defaultUiType;
    }

    public int getForce() {
        return force;
    }

    public String getForceTime() {
        return StringUtils.nullToEmpty(force_time);
    }

    public int getIsPrimaryChannel() {
        return isPrimary;
    }

    public int getOrder() {
        return this.order;
    }

    public int getRecommend() {
        return recommend;
    }

    @Override
    public int getRecycleTimes() {
        return recycleTimes;
    }

    public int getRefresh() {
        return refresh;
    }

    @Override
    public int getRefreshType() {
        return getRefresh();
    }

    public String getSelectChlIcon() {
        return StringUtils.nullToEmpty(selectChlIcon);
    }

    public int getSelectUiType() {
        return selectUiType;
    }

    public int getShowNew() {
        return showNew;
    }

    public List<Channel> getSubChannelList() {
        // When no list is set, this returns a new empty list each time. Adding to that list does
        // not store anything on the channel.
        return subChannelList == null ? new ArrayList<>() : subChannelList;
    }

    public String getType() {
        return this.type;
    }

    public String getUnsetTime() {
        return StringUtils.nullToEmpty(unset_time);
    }

    @Override
    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setChannelExperienceMode(String channelExperienceMode) {
        this.channelExperienceMode = channelExperienceMode;
    }

    public void setChannelShowType(int channelShowType) {
        this.channelShowType = channelShowType;
    }

    public void setChlicon(String chlicon) {
        this.chlicon = chlicon;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public void setDefaultUiType(int defaultUiType) {
        this.defaultUiType = defaultUiType;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setForceTime(String forceTime) {
        this.force_time = forceTime;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void setSelectChlIcon(String selectChlIcon) {
        this.selectChlIcon = selectChlIcon;
    }

    public void setSelectUiType(int selectUiType) {
        this.selectUiType = selectUiType;
    }

    public void setSubChannelList(List<Channel> subChannelList) {
        this.subChannelList = subChannelList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnsetTime(String unsetTime) {
        this.unset_time = unsetTime;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the field initializers: recycleTimes 1, channelShowType -1, and 0 or null for the
     * rest.
     */
    public AbstractChannel() {

    }

    @Override
    public String toString() {
        // Includes subChannelList, so each sub-channel's own toString appears in the output.
        return "AbstractChannel{" +
                "recommend=" + recommend +
                ", order=" + order +
                ", refresh=" + refresh +
                ", recycleTimes=" + recycleTimes +
                ", chlid='" + chlid + '\'' +
                ", chlname='" + chlname + '\'' +
                ", type='" + type + '\'' +
                ", force=" + force +
                ", showNew=" + showNew +
                ", channelExperienceMode='" + channelExperienceMode + '\'' +
                ", adcode='" + adcode + '\'' +
                ", unset_time='" + unset_time + '\'' +
                ", force_time='" + force_time + '\'' +
                ", channelShowType=" + channelShowType +
                ", subChannelList=" + subChannelList +
                ", isPrimary=" + isPrimary +
                ", channelType='" + channelType + '\'' +
                ", url='" + url + '\'' +
                ", chlicon='" + chlicon + '\'' +
                ", selectChlIcon='" + selectChlIcon + '\'' +
                ", selectUiType=" + selectUiType +
                ", defaultUiType=" + defaultUiType +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, and the Parcel constructor below must read fields in
        // exactly the same sequence.
        dest.writeInt(this.recommend);
        dest.writeInt(this.order);
        dest.writeInt(this.refresh);
        dest.writeInt(this.recycleTimes);
        dest.writeString(this.chlid);
        dest.writeString(this.chlname);
        dest.writeString(this.type);
        dest.writeInt(this.force);
        dest.writeInt(this.showNew);
        dest.writeString(this.channelExperienceMode);
        dest.writeString(this.adcode);
        dest.writeString(this.unset_time);
        dest.writeString(this.force_time);
        dest.writeInt(this.channelShowType);
        // A null list is written as a -1 length, and createTypedArrayList then reads it back as
        // null, not an empty list.
        dest.writeTypedList(this.subChannelList);
        dest.writeInt(this.isPrimary);
        dest.writeString(this.channelType);
        dest.writeString(this.url);
        dest.writeString(this.chlicon);
        dest.writeString(this.selectChlIcon);
        dest.writeInt(this.selectUiType);
        dest.writeInt(this.defaultUiType);
    }

    /**
     * Reads the fields in the same sequence that writeToParcel wrote them.
     */
    public AbstractChannel(Parcel in) {
        this.recommend = in.readInt();
        this.order = in.readInt();
        this.refresh = in.readInt();
        this.recycleTimes = in.readInt();
        this.chlid = in.readString();
        this.chlname = in.readString();
        this.type = in.readString();
        this.force = in.readInt();
        this.showNew = in.readInt();
        this.channelExperienceMode = in.readString();
        this.adcode = in.readString();
        this.unset_time = in.readString();
        this.force_time = in.readString();
        this.channelShowType = in.readInt();
        // Sub-channels come back as Channel instances built by Channel.CREATOR.
        this.subChannelList = in.createTypedArrayList(Channel.CREATOR);
        this.isPrimary = in.readInt();
        this.channelType = in.readString();
        this.url = in.readString();
        this.chlicon = in.readString();
        this.selectChlIcon = in.readString();
        this.selectUiType = in.readInt();
        this.defaultUiType = in.readInt();
    }

    /**
     * Always rebuilds an AbstractChannel, whatever subclass was written.
     */
    public static final Creator<AbstractChannel> CREATOR = new Creator<AbstractChannel>() {
        @Override
        public AbstractChannel createFromParcel(Parcel source) {
            return new AbstractChannel(source);
        }

        @Override
        public AbstractChannel[] newArray(int size) {
            return new AbstractChannel[size];
        }
    };
}
