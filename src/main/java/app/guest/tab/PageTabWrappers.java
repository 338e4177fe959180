/*
 * Converts tab items into wrappers and finds a tab's position by id. An empty or null list gives
 * an empty list or -1.
 */
package app.guest.tab;

import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PageTabWrappers {
    public static List<PageTabItemWrapper> wrapItems(List<PageTabItem> items) {
        List<PageTabItemWrapper> res = new ArrayList<>();
        if (CollectionUtils2.isEmpty(items)) {
            return res;
        }
        // Null entries are wrapped too; only indexOfTabId skips them.
        for (PageTabItem item : items) {
            res.add(new PageTabItemWrapper(item));
        }
        return res;
    }

    public static int indexOfTabId(List<PageTabItem> items, String channelId) {
        if (CollectionUtils2.isEmpty(items)) {
            return -1;
        }
        for (PageTabItem tabItem : items) {
            if (tabItem == null) {
                continue;
            }
            if (StringUtils.equals(tabItem.tabId, channelId)) {
                // indexOf returns the first element equal to this one, which is this position
                // unless an earlier entry is equal.
                return items.indexOf(tabItem);
            }
        }
        return -1;
    }

    public static List<PageTabItemWrapper> wrap(List<PageTabItem> items) {
        return wrapItems(items);
    }
}
