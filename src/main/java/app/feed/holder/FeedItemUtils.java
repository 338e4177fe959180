package app.feed.holder;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.ItemsByRefresh;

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

    /**
     * Gathers the list's boutique and editor-selected items into their modules at its top.
     */
    public static void applyExclusiveSelection(ItemsByRefresh list) {
        DislikeHelper.addExclusiveModules(list);
    }

    /**
     * Tags the request so its items offer no dislike.
     */
    public static void setForbidDislike(TagHolder holder, boolean forbid) {
        DislikeHelper.setForbidDislike(holder, forbid);
    }

    /**
     * The debug JSON kept on the SD card for the url, or "" (debug builds only).
     */
    public static String readDebugJsonFromSdCard(String url) {
        return DislikeHelper.readSdHackJson(url);
    }

    /**
     * Works out the items' title line counts before the list shows them.
     */
    public static void calculateTitleLineCount(ICalLineItemsProvider provider, TagHolder holder) {
        DislikeHelper.prepareCalItems(provider, holder);
    }
}
