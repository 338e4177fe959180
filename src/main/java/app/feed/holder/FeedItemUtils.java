package app.feed.holder;

import app.net.request.TagHolder;

/**
 * Request tags of the feed's items, kept by DislikeHelper.
 */
public class FeedItemUtils {

    /**
     * Tags the request with the news channel it loads for.
     */
    public static void setNewsChannel(TagHolder holder, String channel) {
        DislikeHelper.setChannel(holder, channel);
    }
}
