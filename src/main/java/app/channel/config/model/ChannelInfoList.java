/*
 * One public, reassignable list of ChannelInfo, set from the constructor argument exactly as
 * given.
 */
package app.channel.config.model;

import com.tencent.news.channel.model.ChannelInfo;

import java.util.List;

public class ChannelInfoList {
    public List<ChannelInfo> channelInfos;

    public ChannelInfoList(List<ChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
    }
}
