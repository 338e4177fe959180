/*
 * Process-wide holder of a cache factory and two result listeners, set through fluent setters.
 * createCache calls the factory and returns null while none is set. The dispatch methods pass a
 * result to the matching listener, and the result is dropped while no listener is set. The single
 * instance is created when CacheHubHolder loads.
 */
package app.cache.item;

public class NewsCacheHub {
    /**
     * Each setter call replaces the earlier value, so only the last factory or listener set is
     * used.
     */
    public rx.functions.Func1<ChannelInfo2, NewsItemCache> cacheFactory;
    public rx.functions.Action1<ChannelLoadResult> channelResultListener;
    public rx.functions.Action1<ChannelRefreshResult> channelRefreshListener;

    public static NewsCacheHub getInstance() {
        return CacheHubHolder.getInstance();
    }

    public NewsCacheHub setChannelResultListener(rx.functions.Action1<ChannelLoadResult> channelResultListener) {
        this.channelResultListener = channelResultListener;
        return this;
    }

    public NewsItemCache createCache(ChannelInfo2 channelInfo2) {
        if (cacheFactory != null) {
            // The factory may build any NewsItemCache subclass for the channel; the hub does no
            // checks of its own.
            return cacheFactory.call(channelInfo2);
        }
        return null;
    }

    public NewsCacheHub setCacheFactory(rx.functions.Func1<ChannelInfo2, NewsItemCache> cacheFactory) {
        this.cacheFactory = cacheFactory;
        return this;
    }

    public void dispatchChannelResult(ChannelLoadResult result) {
        if (this.channelResultListener != null) {
            this.channelResultListener.call(result);
        }
    }

    public void dispatchChannelRefresh(ChannelRefreshResult result) {
        if (this.channelRefreshListener != null) {
            this.channelRefreshListener.call(result);
        }
    }

    public NewsCacheHub setChannelRefreshListener(rx.functions.Action1<ChannelRefreshResult> channelRefreshListener) {
        this.channelRefreshListener = channelRefreshListener;
        return this;
    }

    public static class CacheHubHolder {
        public static NewsCacheHub INSTANCE = new NewsCacheHub();

        public static NewsCacheHub getInstance() {
            return INSTANCE;
        }
    }
}
