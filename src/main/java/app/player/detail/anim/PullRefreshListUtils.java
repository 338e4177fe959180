/*
 * Gives one set of calls over the two pull-to-refresh list widgets, a ListView kind and a
 * RecyclerView kind, by testing the view's type and casting. Any other ViewGroup gets a neutral
 * answer: null for the adapter and 0 for every count or position. Positions are the widget's own,
 * so they include header rows; getItemCount counts the data adapter's rows where it can unwrap it,
 * and notifyDataItemChanged turns a data index into an adapter position.
 */
package app.player.detail.anim;

import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import java.util.Collection;

import app.util.CollectionUtils2;
import app.video.channel.adapter.ChannelAdapter;

/**
 * PullRefreshListView 和 PullRefreshRecyclerView 的封装类，用于统一处理它们之间的差异
 */
public class PullRefreshListUtils {

    /**
     * getAdapter()
     */
    public static Object getAdapterOf(ViewGroup listView) {
        // Returned as Object because the two widgets hand back different adapter types, so callers
        // must cast.
        if (listView instanceof PullRefreshListView) {
            return ((PullRefreshListView) listView).getAdapter();
        } else if (listView instanceof PullRefreshRecyclerView) {
            return ((PullRefreshRecyclerView) listView).getAdapter();
        }
        return null;
    }

    public static int getHeaderViewsCount2(ViewGroup listView) {
        if (listView instanceof PullRefreshListView) {
            return ((PullRefreshListView) listView).getHeaderViewsCount();
        }
        if (listView instanceof PullRefreshRecyclerView) {
            return ((PullRefreshRecyclerView) listView).getHeaderViewsCount();
        }
        return 0;
    }

    public static int getCount2(ViewGroup listView) {
        if (listView instanceof PullRefreshListView) {
            return ((PullRefreshListView) listView).getCount();
        }
        if (listView instanceof PullRefreshRecyclerView) {
            return ((PullRefreshRecyclerView) listView).getCount();
        }
        return 0;
    }

    /**
     * 0 for an unknown view is also a valid first position, so callers cannot tell the two cases
     * apart.
     */
    public static int getFirstVisiblePosition2(ViewGroup listView) {
        if (listView instanceof PullRefreshListView) {
            return ((PullRefreshListView) listView).getFirstVisiblePosition();
        }
        if (listView instanceof PullRefreshRecyclerView) {
            return ((PullRefreshRecyclerView) listView).getFirstVisiblePosition();
        }
        return 0;
    }

    /**
     * ListView has no fully-visible query, so its last visible row, which may be cut off, stands
     * in; the recycler widget has its own complete-visibility query.
     */
    public static int getLastCompleteVisiblePosition2(ViewGroup listView) {
        if (listView instanceof PullRefreshListView) {
            return ((PullRefreshListView) listView).getLastVisiblePosition();
        }
        if (listView instanceof PullRefreshRecyclerView) {
            return ((PullRefreshRecyclerView) listView).getLastCompleteVisiblePosition();
        }
        return 0;
    }

    public static int getLastVisiblePosition2(ViewGroup listView) {
        if (listView instanceof PullRefreshListView) {
            return ((PullRefreshListView) listView).getLastVisiblePosition();
        }
        if (listView instanceof PullRefreshRecyclerView) {
            return ((PullRefreshRecyclerView) listView).getLastVisiblePosition();
        }
        return 0;
    }

    /**
     * 获取 item 的总数量
     */
    public static int getItemCount(ViewGroup listView) {
        // For the list widget only a header-wrapping adapter around a ChannelAdapter is counted,
        // using the inner data adapter so header and footer rows are left out; any other adapter,
        // or a null inner one, gives 0.
        int count = 0;
        if (listView instanceof PullRefreshListView) {
            ListView view = (PullRefreshListView) listView;
            ListAdapter adapter = view.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter() : null;
            if (adapter instanceof ChannelAdapter) {
                Adapter baseAdapter = ((ChannelAdapter) adapter).getAdapter();
                count = baseAdapter == null ? 0 : baseAdapter.getCount();
            }
        } else if (listView instanceof PullRefreshRecyclerView) {
            // The recycler widget's own count is used as is.
            count = ((PullRefreshRecyclerView) listView).getCount();
        }
        return count;
    }

    public static void notifyDataItemChanged(RecyclerViewAdapterEx adapter, int pos) {
        if (adapter == null) {
            return;
        }

        // The position is checked against the list returned by cloneListData, so an index outside
        // the data, such as a stale one after a refresh, returns without notifying.
        Collection itemList = (Collection) adapter.cloneListData();
        if (!CollectionUtils2.isIndexValid(itemList, pos)) {
            return;
        }

        // Header rows sit before the data, so the data index is shifted: with 2 headers, item 3 is
        // adapter position 5.
        adapter.notifyItemChanged(pos + adapter.getHeaderViewsCount());
    }
}
