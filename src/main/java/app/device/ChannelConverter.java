/*
 * Maps an AbstractChannel to a ChannelInfo and returns null for null input; convert simply
 * delegates to toChannelInfo.
 */
package app.device;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;

public class ChannelConverter {
    public static ChannelInfo toChannelInfo(AbstractChannel channel) {
        if (channel == null) {
            return null;
        }
        // The channel type fills two constructor slots, and the next two ints are fixed at -1.
        return new ChannelInfo(channel.getChlid(), channel.getChlname(), channel.getRefresh(), channel.getType(),
                channel.getType(), -1, -1, channel.getIsPrimaryChannel());
    }

    public static ChannelInfo convert(AbstractChannel channel) {
        return toChannelInfo(channel);
    }
}
