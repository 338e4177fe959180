package app.cache.item;

import app.channel3.ChannelModel;

/**
 * List cache of the short video channels (refresh type 13). It pages like the no limit caches;
 * a local short video channel is flagged so that its list is told apart from the remote ones.
 */
public class ShortVideoNewsItemCache extends NoLimitNewsCache {

    public final boolean localChannel;

    public ShortVideoNewsItemCache(ChannelModel config, String channelId, String url, int showType,
            String channelName, String cacheKey, boolean localChannel, String key) {
        super(config, channelId, url, showType, channelName, cacheKey, key);
        this.localChannel = localChannel;
    }

    public boolean isLocalChannel() {
        return localChannel;
    }
}
