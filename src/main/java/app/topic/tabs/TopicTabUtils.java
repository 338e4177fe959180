/*
 * Reads the channel tab list and the tab id from a topic's tab config, falling back to empty
 * values when the config is missing.
 */
package app.topic.tabs;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.model.PageTabItem;

import app.util.CollectionUtils2;
import tips.toast.TipsToast2;

import java.util.ArrayList;

public class TopicTabUtils {

    public static final String EMPTY_TAB_WARNING = "标签底层页频道tab下发为空";

    public static ArrayList<PageTabItem> getTabList(TopicItem topicItem) {
        ArrayList<PageTabItem> resultList = new ArrayList<>();

        // A missing config or an empty tab list yields an empty list and a debug tip. topicItem
        // itself must not be null.
        if ((topicItem.getTab_config() == null)
                || CollectionUtils2.isEmpty(topicItem.getTab_config().tabList)) {
            TipsToast2.getInstance().showDebugTips(EMPTY_TAB_WARNING);
            return resultList;
        }
        // Copies the tab references into a new list, so callers can change the result without
        // changing the config's list.
        resultList.addAll(topicItem.getTab_config().tabList);
        return resultList;
    }

    public static String getTabConfigId(TopicItem topicItem) {
        if (topicItem.getTab_config() != null) {
            return topicItem.getTab_config().getTabId();
        } else {
            return "";
        }

    }
}
