package app.cache.item;

import android.text.TextUtils;

import com.tencent.news.channel.model.ChannelInfo;

import app.channel.data.ChannelDataManager;
import app.channel3.ChannelModel;
import app.news.cache.NewsCacheSqliteHelper;
import app.storage.StoragePaths;
import app.util.AppLog;
import app.download.config.FileUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes and keeps the list caches of the channels, one per channel and key, so that a cache
 * preloaded before a channel is shown is the one its list then uses. The class of a new cache
 * follows the channel's refresh type: the factory registered in NewsCacheHub is asked first,
 * the built-in caches take the types it leaves.
 */
public class NewsItemCacheManager {
    public static final String TAG = "NewsItemCacheManager";

    /**
     * Folder of the caches' files; each cache's file is this folder plus channel id plus cache key.
     */
    public static final String CACHE_DIR = StoragePaths.dataDir + "newslist/";

    /**
     * Refresh type of the default channels (hobby_follow, hobby_recommend), taken for a channel
     * the channel list does not know.
     */
    public static final int DEFAULT_CACHE_TYPE = 4;

    public final Map<String, NewsItemCache> caches = new HashMap<>();

    public static NewsItemCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Refresh types come in groups of ten: 0 to 6 are the plain list types, 10 to 14 the
     * recommend (no limit) ones. A negative type (not looked up yet) belongs to no group.
     */
    public static boolean isSameGroup(int type, int group) {
        return type >= 0 && group >= 0 && type / 10 == group / 10;
    }

    /**
     * The refresh type of a channel: the channel list's value for its id, else for its key.
     */
    public int channelCacheType(String channelId, String channelName, String channelKey) {
        ChannelInfo info = ChannelDataManager.getInstance().getChannelInfo(channelId);
        if (info == null && !TextUtils.isEmpty(channelKey) && !TextUtils.equals(channelKey, channelId)) {
            info = ChannelDataManager.getInstance().getChannelInfo(channelKey);
        }
        return info != null ? info.getRefresh() : DEFAULT_CACHE_TYPE;
    }

    /**
     * The cache of a channel, made on the first call for the channel and key.
     *
     * @param model       the channel's cache settings
     * @param key         the key the cache reports its results under (the channel id the list knows)
     * @param channelId   the channel id the cache requests and stores
     * @param channelType the channel's sub type
     * @param channelName the channel's name
     * @param withAds     whether the list takes spread ads
     * @param refreshType the channel's refresh type, from {@link #channelCacheType}
     */
    public synchronized NewsItemCache obtainCache(final ChannelModel model, final String key, final String channelId,
            final String channelType, final String channelName, boolean withAds, final int refreshType) {
        String mapKey = channelId + "_" + key;
        NewsItemCache cache = caches.get(mapKey);
        if (cache != null) {
            return cache;
        }
        final String url = model != null && !TextUtils.isEmpty(model.getUrl()) ? model.getUrl() : channelType;
        final int showType = model != null ? model.getChannelShowType() : 0;
        cache = NewsCacheHub.getInstance().createCache(new ChannelInfo2() {
            @Override
            public String getChannelName() {
                return channelName;
            }

            @Override
            public String getChannel() {
                return channelId;
            }

            @Override
            public String getKey() {
                return key;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getOrder() {
                return key;
            }

            @Override
            public boolean isLocal() {
                return "local_channel".equals(channelType);
            }

            @Override
            public int getRefreshType() {
                return refreshType;
            }

            @Override
            public int getChannelShowType() {
                return showType;
            }

            @Override
            public ChannelModel getCacheConfig() {
                return model;
            }
        });
        if (cache == null) {
            if (refreshType == 11) {
                cache = new SpecialChannelCache(model, channelId, url, showType, channelName, key, key);
            } else if (refreshType == 0 || refreshType == 5 || refreshType == 6) {
                cache = new NewsItemCache2(model, channelId, url, showType, channelName, key, withAds, key);
            } else {
                cache = new NoLimitNewsCache(model, channelId, url, showType, channelName, key, key);
            }
        }
        AppLog.debug(TAG, "obtainCache " + channelId + " type " + refreshType + " " + cache.getClass().getSimpleName());
        caches.put(mapKey, cache);
        return cache;
    }

    /**
     * Drops the kept caches (on leaving the app); running queries are stopped.
     */
    public synchronized void clearCaches() {
        List<NewsItemCache> all = new ArrayList<>(caches.values());
        caches.clear();
        for (NewsItemCache cache : all) {
            cache.clear();
        }
    }

    /**
     * Drops the kept caches of one channel (every key), so its next show loads the list anew.
     */
    public synchronized void clearChannelCaches(String channelId) {
        List<NewsItemCache> dropped = new ArrayList<>();
        for (java.util.Iterator<Map.Entry<String, NewsItemCache>> it = caches.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, NewsItemCache> entry = it.next();
            if (entry.getKey().startsWith(channelId + "_")) {
                dropped.add(entry.getValue());
                it.remove();
            }
        }
        for (NewsItemCache cache : dropped) {
            cache.clear();
        }
    }

    /**
     * Deletes what the caches stored: their files and the list database. The kept caches go too,
     * so that the next list reads from the server.
     */
    public void clearDiskCache() {
        clearCaches();
        FileUtils2.deletePath(CACHE_DIR);
        NewsCacheSqliteHelper.deleteDatabase2();
    }

    public static class Holder {
        public static final NewsItemCacheManager INSTANCE = new NewsItemCacheManager();
    }
}
