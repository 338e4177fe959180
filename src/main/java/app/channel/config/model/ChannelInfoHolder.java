/*
 * Wraps a list of ChannelInfo in a public, reassignable field; the constructor keeps the given
 * list reference as is, null included.
 */
package app.channel.config.model;

import com.tencent.news.channel.model.ChannelInfo;

import java.util.List;

public class ChannelInfoHolder {
    public List<ChannelInfo> channelInfos;

    public ChannelInfoHolder(List<ChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
    }
}
