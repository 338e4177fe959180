/*
 * Serializable holder for a channel-list result: a result code, a version string and the list of
 * channels, each reached through plain getters and setters.
 */
package com.tencent.news.ishow.model;

import com.tencent.news.model.pojo.channel.Channel;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 频道列表
 */
public class ChannelListInfo implements Serializable {
    public static final long serialVersionUID = -1188921170556187747L;
    /**
     * Stays at -9999 until setRet, or direct access to this public field, sets it.
     */
    public int ret = -9999;
    public String version;
    public List<Channel> channelList;

    public String toString() {
        // Reads ret and version through their getters, so the printed version is the defaulted
        // one; a null list prints as "null" instead of throwing.
        return "channelListInfo return: ret:" + getRet() + "-->version:" + getVersion() + "-->channelList:" + (channelList != null ? channelList.toString() : "null");
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }

    public String getVersion() {
        // Passes "0" to defaultIfEmpty as the fallback, so the raw field and this getter can
        // differ.
        return StringUtils.defaultIfEmpty(version, "0");
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

}
