package app.channel.event;

import com.tencent.news.channel.model.ChannelInfo;

import java.util.List;

/**
 * Posted by ChannelDataManager with the channel list after the list has changed.
 */
public class ChannelListChangedEvent {
    public final List<ChannelInfo> channels;

    public ChannelListChangedEvent(List<ChannelInfo> channels) {
        this.channels = channels;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }
}
