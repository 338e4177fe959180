package app.lib.core.ui.listitem;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

/**
 * Whether a divider line is drawn below an item of a channel list, above the focus item that
 * follows it. The refresh divider is itself the line, so no other one is drawn below it.
 */
public class FocusDividerHelper {

    public static boolean needDivider(String channel, Item item) {
        return !TextUtils.isEmpty(channel) && item != null && !ListItemHelper.isRefreshDivider(item);
    }
}
