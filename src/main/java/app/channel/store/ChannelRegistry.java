/*
 * Process-wide registry of channels, seeded at construction with a single interest channel. The
 * holder class creates the shared instance, and with it the default channel, on the first
 * getInstance call. getChannels hands out the live list, while findChannel scans a snapshot copy
 * by id.
 */
package app.channel.store;

import android.text.TextUtils;

import com.tencent.news.model.pojo.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Requirement : 频道注册表
 *
 */
public class ChannelRegistry {

    public static class Holder {
        /**
         * JVM class initialisation runs once, so every getInstance call returns this same object.
         */
        public static final ChannelRegistry INSTANCE = new ChannelRegistry();

        public static ChannelRegistry getInstance () {
            return INSTANCE;
        }
    }

    /**
     * Mutable and returned directly by getChannels, so callers that add or remove channels change
     * what findChannel sees.
     */
    public List<Channel> channels = new ArrayList<Channel>();

    public ChannelRegistry() {
        addDefaultChannel();
    }

    public static ChannelRegistry getInstance () {
        return Holder.getInstance();
    }

    private void addDefaultChannel () {
        Channel channel = new Channel();
        channel.setChlid("news_square_interest");
        channel.setChlname("圈子");
        channel.setChannelShowType(1000001);
        channel.setRefresh(5);
        channels.add(channel);
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public Channel findChannel(String cid) {
        // A null or empty id returns null without scanning.
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        // Scans a snapshot; null entries are skipped and the first channel whose id equals cid
        // wins, so later duplicates are never returned.
        List<Channel> copy = copyChannels();
        for (Channel channel : copy) {
            if (channel != null && channel.getChlid().equals(cid)) {
                return channel;
            }
        }
        return null;
    }

    private List<Channel> copyChannels() {
        List<Channel> copy = new ArrayList<>();
        if (channels != null) {
            copy.addAll(channels);
        }
        return copy;
    }
}
