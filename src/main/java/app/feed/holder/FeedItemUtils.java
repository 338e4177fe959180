package app.feed.holder;

import app.net.request.TagHolder;

/**
 * The feed request helpers under the names the request interceptors use; the work is done by
 * DislikeHelper.
 */
public class FeedItemUtils {

    /**
     * Tags the request with the channel its list belongs to.
     */
    public static void setNewsChannel(TagHolder holder, String channel) {
        DislikeHelper.setChannel(holder, channel);
    }
}
