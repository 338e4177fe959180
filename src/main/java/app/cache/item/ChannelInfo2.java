/*
 * Describes one channel to the cache layer: its name, id, key, url and order, whether it is local,
 * its refresh and show types, and its cache configuration. NewsCacheHub hands it to the cache
 * factory to build a NewsItemCache.
 */
package app.cache.item;

import app.article.meta.ListTypeConstants;
import app.channel.module.ContentTypeCodes;
import app.channel3.ChannelModel;

public interface ChannelInfo2 {

    /**
     * 频道名称
     */
    String getChannelName();

    /**
     * 频道ID
     */
    String getChannel();

    /**
     * 频道key
     */
    String getKey();

    /**
     * 频道url
     */
    String getUrl();

    String getOrder();

    boolean isLocal();

    /**
     * {@link ContentTypeCodes}
     */
    @ContentTypeCodes
    int getRefreshType();

    /**
     * {@link ListTypeConstants}
     */
    @ListTypeConstants
    int getChannelShowType();

    /**
     * 获取缓存配置
     */
    ChannelModel getCacheConfig();


}
