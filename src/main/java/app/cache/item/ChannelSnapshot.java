package app.cache.item;

/**
 * Mutable channel state returned by NewsItemCache.getCacheState. Fields start at 0 and null.
 */
public class ChannelSnapshot {
    public int lastPosition;
    public String lastItemId;
    /**
     * Whether the server allows the top refresh animation for this list (allow_top_animal).
     */
    public int showTopAnimationChecked;
}
