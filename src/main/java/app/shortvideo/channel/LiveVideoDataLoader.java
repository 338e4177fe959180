/*
 * Builds a NewsItemCache for a channel described by a LiveChannelInfo and forwards that cache's
 * events to callbacks the caller registers. setChannelInfo must come before refresh or getCache,
 * because createCache and computeRefreshType read channelInfo fields directly. refresh asks
 * MainChannelCacheController for a query type and, unless it is -1, has the cache refresh. The
 * cache then reports back through cacheListener: loaded data goes to dataCallback, removal goes to
 * errorCallback, and finished pages go to pageCallback. releaseCache detaches the listener and
 * drops the cache, and a later getCache builds a new one.
 */
package app.shortvideo.channel;

import com.tencent.news.live.model.LiveChannelInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.cache.item.ChannelRefreshCallback;
import app.cache.item.ChannelSnapshot;
import app.cache.item.NewsItemCache;
import app.cache.item.NewsItemCacheManager;
import app.channel.content.MainChannelCacheController;
import app.channel.content.NewsChannelLog;
import app.exclusive.channel.ExclusiveContract;
import app.channel.log.AppLog;
import app.channel3.ChannelModel;
import app.net.request.HttpRequest2;
import app.netutil.StringUtils;
import app.video.channel.list.RecommendInserter;

import rx.functions.Action1;
import rx.functions.Action2;

import java.util.List;

public class LiveVideoDataLoader implements RecommendInserter {
    public static final String LOG_TAG = "LiveVideoDataLoader";
    private Item item;
    private String channelType;
    private NewsItemCache newsCache;
    private Action2<Integer, String> errorCallback;
    private Action1<ExclusiveContract.ResultBuilder> dataCallback;
    private Action2<Integer, String> pageCallback;

    private LiveChannelInfo channelInfo;
    /**
     * The callback fields are read each time an event arrives, so callbacks set after
     * setChannelInfo still receive events. An event is dropped while its callback is null, and
     * onFailure and onComplete are ignored.
     */
    private ChannelRefreshCallback<Item, ChannelSnapshot> cacheListener = new ChannelRefreshCallback<Item, ChannelSnapshot>() {
        @Override
        public void onRemoved(int scene, String channel) {
            if (errorCallback != null) {
                errorCallback.call(scene, channel);
            }
        }

        @Override
        public void onRefreshed(HttpRequest2 request, int scene) {
            if (item != null) {
                AppLog.log(request, item);
            }
        }

        @Override
        public void onFinished(int protocol, String channel, String url) {
            if (pageCallback != null) {
                pageCallback.call(protocol, url);
            }
        }

        @Override
        public void onFailure(int protocol, String channel) {

        }

        @Override
        public void onComplete(int protocol) {

        }

        @Override
        public void onDataLoaded(int code, String channel, List<Item> items, int size, int rs,
                                 List<Item> topItems, ChannelSnapshot channelSnapshot, String extra, boolean first, boolean aod, boolean more, long time) {
            if (dataCallback != null) {
                // The page size is recomputed from channelInfo, the channel id is the cache key,
                // and the last item id becomes "" when there is no snapshot. The cache's "first"
                // flag is passed on as listEmpty.
                dataCallback.call(new ExclusiveContract.ResultBuilder()
                        .setQueryType(code)
                        .setItems(items).setNewSize(size).setListEmpty(first)
                        .setPageSize(computeRefreshType())
                        .setChannelId(newsCache.getKey())
                        .setLastItemId(StringUtils.nullToEmpty((channelSnapshot != null ? channelSnapshot.lastItemId : "")))
                        .setResetSize(rs)
                        .setTime(time));
            }
        }
    };


    public LiveVideoDataLoader(Item item, String channelType) {
        this.item = item;
        this.channelType = channelType;
    }


    /**
     * Maps channelInfo.refresh to a refresh type: 0 gives 13, 5 gives 14, and every other value
     * gives 2. For example, ShortVideoFragment sets refresh to 1, which yields 2. channelInfo must
     * be non-null.
     */
    private int computeRefreshType() {
        int refresh = channelInfo.refresh;
        if (refresh == 0) {
            return 13;
        }
        if (refresh == 5) {
            return 14;
        }
        return 2;
    }

    private String getChannelKey() {
        return LiveChannelInfo.describe(channelInfo);
    }

    /**
     * A null or empty type is replaced by "shortvideo" and stored back in the field, so later
     * calls return it without the fallback.
     */
    private String getChannelType() {
        if (StringUtils.isEmpty(channelType)) {
            channelType = "shortvideo";
        }
        return StringUtils.nullToEmpty(channelType);
    }

    private void createCache() {
        NewsItemCacheManager cacheManager = NewsItemCacheManager.getInstance();
        // The adapter reads the outer channelInfo field on every call rather than copying its
        // values. The channel name is null and the URL is empty.
        ChannelModel channelModel = new ChannelModel() {
            @Override
            public String getChannel() {
                return channelInfo.chlid;
            }

            @Override
            public int getChannelShowType() {
                return channelInfo.channelShowType;
            }

            @Override
            public int getRecycleTimes() {
                return channelInfo.recycleTimes;
            }

            @Override
            public int getRefreshType() {
                return computeRefreshType();
            }

            @Override
            public String getChannelName() {
                return null;
            }

            @Override
            public String getUrl() {
                return "";
            }
        };
        // chlid is passed for both id arguments, and the cache is created with the flag set to
        // true. The listener is attached right away so that every later cache event reaches the
        // callbacks.
        this.newsCache = cacheManager.obtainCache(channelModel, channelInfo.chlid, channelInfo.chlid, getChannelType(), channelInfo.chlname, true, computeRefreshType());
        newsCache.setCacheListener(cacheListener);
    }

    public LiveVideoDataLoader setChannelInfo(LiveChannelInfo info) {
        this.channelInfo = info;
        // The cache is rebuilt immediately, so info must be non-null.
        createCache();
        return this;
    }


    public NewsItemCache getCache() {
        if (newsCache == null) {
            createCache();
        }
        return newsCache;
    }

    /**
     * Removing the listener stops the dropped cache from reaching the callbacks. A second call
     * does nothing.
     */
    public void releaseCache() {
        if (newsCache != null) {
            newsCache.removeListener(cacheListener);
            newsCache = null;
        }
    }

    public LiveVideoDataLoader setErrorCallback(Action2<Integer, String> errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }


    public LiveVideoDataLoader refresh(int refreshType, boolean restore) {
        // A query type of 2 forces restore to true, both for the log and for the cache refresh. A
        // type of -1 cancels the request and only logs it.
        int queryType = MainChannelCacheController.resolveQueryType(getChannelKey(), refreshType, restore);
        if (queryType == 2) {
            restore = true;
        }
        NewsChannelLog.logFormatted(getChannelKey(), LOG_TAG, "列表刷新#onRefresh，刷新操作：%s，查询类型：%s，列表为空：%b",
                ListItemHelper.getRefreshTypeLabel(refreshType),
                ListItemHelper.getCacheStatusLabel(queryType),
                restore);
        if (queryType != -1) {
            // getCache recreates the cache if releaseCache dropped it.
            getCache().refreshCache(refreshType, queryType, restore, null);
        } else {
            NewsChannelLog.logFormatted(getChannelKey(),
                    LOG_TAG, "取消查询请求，查询类型：%d", queryType);
        }
        return this;
    }

    public LiveVideoDataLoader setDataCallback(Action1<ExclusiveContract.ResultBuilder> dataCallback) {
        this.dataCallback = dataCallback;
        return this;
    }

    public LiveVideoDataLoader setPageCallback(Action2<Integer, String> pageCallback) {
        this.pageCallback = pageCallback;
        return this;
    }


    /**
     * Passes id to the cache's setScene, and does nothing while no cache exists.
     */
    public void removeCacheItem(int id) {
        if (newsCache != null) {
            newsCache.setScene(id);
        }
    }

    @Override
    public void insertRecommend(int i, Item item, Item item1) {

    }

    @Override
    public void onRecommendItem(Item item) {

    }

    // RecommendInserter's calls, under the names this loader handles them by.

    @Override
    public void onItemUpdated(int i, Item item, Item item1) {
        insertRecommend(i, item, item1);
    }

    @Override
    public void onItemAdded(Item item) {
        onRecommendItem(item);
    }

    /**
     * The list's active scene (what the cache keeps), as removeCacheItem passes it.
     */
    public void setActive(int status) {
        removeCacheItem(status);
    }
}
