/*
 * Serializable command that pairs a channel with the new position it should move to in the channel
 * settings.
 */
package com.tencent.news.ui.menusetting;

import com.tencent.news.channel.model.ChannelInfo;

import java.io.Serializable;

public class ChannelSettingCommand implements Serializable {

    public static final long serialVersionUID = -7891924117225710894L;
    /**
     * 设置的位置
     */
    public int newOrder;
    /**
     * 需要变换位置频道
     */
    public ChannelInfo info;
}
