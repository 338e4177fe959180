package app.channel.log;

import com.tencent.news.model.pojo.Item;

import app.list.item.ModuleNestHelper;
import app.net.request.TagHolder;

/**
 * Marks a channel's refresh request with the item it was made for.
 */
public class AppLog {

    /**
     * Tags the request with the item (ModuleNestHelper.setIdentifyItem).
     */
    public static void log(TagHolder request, Item item) {
        ModuleNestHelper.setIdentifyItem(request, item);
    }
}
