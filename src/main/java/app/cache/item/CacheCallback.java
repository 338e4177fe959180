package app.cache.item;

import java.util.List;

/**
 * Listener of a channel's list cache (AbsNewsCache): told when a query delivered items, failed,
 * finished with a message, removed items, or completed.
 *
 * @param <T> the list item type
 * @param <C> the cache state snapshot type
 */
public interface CacheCallback<T, C> {

    /**
     * @param queryType      the query that delivered the data
     * @param channelId      the cache's channel
     * @param items          the whole list after the query
     * @param newCount       how many items the query added
     * @param totalCount     the count the server reported
     * @param newItems       the items the query added
     * @param cacheState     the cache's state after the query
     * @param extra          the query's extra parameter
     * @param fromMemory     whether the list came from memory rather than a query
     * @param success        whether the query succeeded
     * @param firstPage      whether it was the first page
     * @param serverTime     the server's time stamp of the answer
     */
    void onDataLoaded(int queryType, String channelId, List<T> items, int newCount, int totalCount,
            List<T> newItems, C cacheState, String extra, boolean fromMemory, boolean success,
            boolean firstPage, long serverTime);

    void onFinished(int queryType, String channelId, String msg);

    void onFailure(int queryType, String channelId);

    void onRemoved(int queryType, String channelId);

    void onComplete(int queryType);
}
