/*
 * Gives access to a list adapter and a refresh view from one host, and lets one registered
 * callback receive loaded items and item selections.
 */
package album.detail.pager;

import com.tencent.news.model.pojo.Item;

import app.list.adapter.ChannelListAdapter;
import rss.list.RssListContract;

import java.util.List;

public interface AlbumDataHost {

	interface DataCallback {

		void onDataLoaded(List<Item> items);

		boolean onItemSelected(Item item, int index);
	}

	void setCallback(DataCallback callback);

	ChannelListAdapter getListManager();

	RssListContract.RefreshListView getCacheManager();

	/**
	 * The default accessors only forward to getListManager and getCacheManager, so implementers
	 * need to supply just those two methods.
	 */
	default ChannelListAdapter getListAdapter() {
		return getListManager();
	}

	default RssListContract.RefreshListView getRefreshListView() {
		return getCacheManager();
	}
}
