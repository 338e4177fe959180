/*
 * Static helpers that read tab settings from a topic item. They copy its tab list, wrap tabs one
 * by one, read the config id, and build a single default tab.
 */
package album.detail.pager;

import android.widget.Toast;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

public class PageTabs {
	public static final String NEW_TAB_ID = "new";

	/**
	 * Returns a new list even when the config or its tab list is null, but the item itself must
	 * not be null.
	 */
	public static ArrayList<PageTabItem> getTabItems(TopicItem item) {
		ArrayList<PageTabItem> result = new ArrayList<>();
		if (item.getTab_config() != null && item.getTab_config().tabList != null) {
			result.addAll(item.getTab_config().tabList);
		}
		return result;
	}

	public static List<PageTabItemWrapper> wrapTabs(List<PageTabItem> tabItems) {
		List<PageTabItemWrapper> wrappers = new ArrayList<>();
		// Empty input gives an empty list; otherwise there is one wrapper per tab, in the same
		// order.
		if (CollectionUtils2.isEmpty(tabItems)) {
			return wrappers;
		}
		for (PageTabItem tabItem : tabItems) {
			wrappers.add(new PageTabItemWrapper(tabItem));
		}
		return wrappers;
	}

	public static String getTabConfigId(TopicItem item) {
		// A missing config or id becomes an empty string instead of null.
		if (item.getTab_config() == null || item.getTab_config().getId() == null) {
			return "";
		}
		return item.getTab_config().getId();
	}

	public static String getNewTabId() {
		return NEW_TAB_ID;
	}

	public static ArrayList<PageTabItem> createDefaultTabs() {
		// The toast appears only in debug mode; the one-tab list with id NEW_TAB_ID is returned
		// either way.
		if (DeviceConfig.isDebugMode()) {
			TipsToast2.getInstance().showToast("专辑频道数据下发为空", Toast.LENGTH_SHORT);
		}
		ArrayList<PageTabItem> result = new ArrayList<>();
		result.add(new PageTabItem(NEW_TAB_ID, "最新"));
		return result;
	}
}
