package app.cache.item;

/**
 * Mutable channel state returned by NewsItemCache.getCacheState. Fields start at 0 and null.
 */
public class ChannelSnapshot {
    public int lastPosition;
    public String lastItemId;
}
