package app.report;

import com.tencent.news.model.pojo.Item;

import app.report2.ItemReporter;
import app.net.request.PostRequest;

/**
 * The report requests the item views send about what the user did with an item.
 */
public class ReportRequests {

    /**
     * The action (or its undo) on the item in the channel, as ItemReporter builds it.
     */
    public static PostRequest undoRequest(String actionName, Item item, String channel, boolean undo) {
        return ItemReporter.undoRequest(actionName, item, channel, undo);
    }
}
