/*
 * Presents several AnimatedListAdapters as one list, where each sub-adapter owns a contiguous
 * range of merged positions in the order of the adapters list. getPositionInfo turns a merged
 * position into an entry plus a local position, and item lookup, view types, binding and click
 * listeners all go through it. Each sub-adapter gets a SubAdapterObserver that shifts its change
 * events by the items of earlier adapters and the header count before passing them on. View types
 * reported through getNormalItemType are remembered per entry, so onCreateNormalViewHolder can
 * send holder creation to the adapter that produced the type.
 */
package app.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.pullrefreshrecyclerview.RecycledViewPoolEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

import comment.detail.CommentViewHolder;
import comment.detail.MergeViewPool;

import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 把多个Adapter合并，对外暴露为一个Adapter
 */
public class MergeAdapter extends AnimatedListAdapter {

	public static final String TAG = "RecyclerViewMergeAdapter";
	/**
	 * List order decides the position ranges, so inserting or removing an entry shifts the
	 * positions of every later adapter.
	 */
	public List<AdapterEntry> adapters = new ArrayList<AdapterEntry>();
    public MergeViewPool mergedDataSource;

    public RecyclerView.Adapter getAdapter(int position) {
          return adapters.get(position).adapter;
    }

    /**
     * Listens to one sub-adapter and re-emits its events at merged positions.
     */
    public class SubAdapterObserver extends RecyclerView.AdapterDataObserver {
        public RecyclerView.Adapter adapter;

        public SubAdapterObserver(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            super.onChanged();
			// A full change in any one sub-adapter refreshes the whole merged list.
			notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with adapters of 3 and 5 items and 2 headers, an insert at local position 1
            // in the second adapter becomes merged position 3 + 1 + 2 = 6.
            int headerViewsCount = getAdapterOffset(adapter);
			notifyItemRangeChanged(headerViewsCount + positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int headerViewsCount = getAdapterOffset(adapter);
			notifyItemRangeInserted(headerViewsCount + positionStart + getHeaderViewsCount(), itemCount);

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int headerViewsCount = getAdapterOffset(adapter);
			notifyItemRangeRemoved(headerViewsCount + positionStart+ getHeaderViewsCount(), itemCount);

        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerViewsCount = getAdapterOffset(adapter);
			notifyItemMoved(headerViewsCount + fromPosition + getHeaderViewsCount(), headerViewsCount + toPosition + getHeaderViewsCount());
        }
    }

	/**
	 * Per-sub-adapter record holding its observer, its optional click listeners and the view types
	 * seen from it.
	 */
	public class AdapterEntry {

		public final AnimatedListAdapter adapter;
        public SubAdapterObserver observer;
        public RecyclerViewEx.OnItemClickListener clickListener;
        public RecyclerViewEx.OnItemLongClickListener longClickListener;
        /**
         * Filled lazily by getNormalItemType and empty until a type has been requested for one of
         * this adapter's positions.
         */
        public HashSet<Integer> itemTypes = new HashSet<Integer>();
        public RecyclerView.RecycledViewPool pool;

		public AdapterEntry(AnimatedListAdapter adapter, SubAdapterObserver observer) {
			// 得到数据源
			this.adapter = adapter;
			this.observer = observer;
		}

        public AdapterEntry(AnimatedListAdapter adapter, SubAdapterObserver observer, RecyclerView.RecycledViewPool pool) {
            // 得到数据源
            this.adapter = adapter;
            this.observer = observer;
            this.pool = pool;
        }

        public void setClickListener(RecyclerViewEx.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setLongClickListener(RecyclerViewEx.OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

    }


    /**
     * Sums getItemCount of each sub-adapter, the same counts that getPositionInfo walks.
     */
    @Override
    public int getDataCount() {
        int count = 0;
        for( AdapterEntry entry : adapters){
            count += entry.adapter.getItemCount();
        }
        return count;
    }

    /**
	 * 返回索引对应的Item
	 */
	@Override
	public Object getItem(int position) {
		if (adapters == null || adapters.size() == 0) {
			return null;
		}

		AdapterPosition ap = getPositionInfo(position);
		// Null when the position lies past the last sub-adapter.
		if (ap == null || ap.entry == null) {
			return null;
		}
        RecyclerViewAdapterEx a = ap.entry.adapter;
		int adapterPosition = ap.position;
        Object item = (a instanceof AnimatedListAdapter) ? ((AnimatedListAdapter)a).getItem(adapterPosition) : null;
        return item;
	}

	/**
	 * 返回索引对应的ItemType
	 */
    @Override
	public int getNormalItemType(int position) {
		AdapterPosition ap = getPositionInfo(position);
        RecyclerView.Adapter adapter = ap==null ? null : ap.getAdapter();

        // 0 is returned when no sub-adapter covers the position.
        int itemtype = 0;
        if (adapter != null) {
            itemtype = adapter.getItemViewType(ap.position);
            // Recording the type here is what lets onCreateNormalViewHolder find this adapter
            // later, so a type must be requested before its holder is created.
            ap.getItemTypes().add(itemtype);

        }
        return itemtype;
	}

    @Override
    public RecyclerViewHolderEx onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // The first entry whose recorded types contain viewType wins, so two sub-adapters that use
        // the same type id both get holders from the earlier one.
        for (AdapterEntry entry : adapters) {
            if (entry.itemTypes.contains(viewType)) {
                return entry.adapter.onCreateViewHolder(parent, viewType);
            }
        }

        // An unknown type gets a holder wrapping a blank View instead of failing.
        return new RecyclerViewHolderEx(new View(mContext));
    }

    @Nullable
    public RecyclerView.Adapter getAdapterAt(int position) {
        if (adapters == null || position < 0) {
            return null;
        }

        RecyclerView.Adapter adapter = null;
        int count = 0;
        for (AdapterEntry entry : adapters) {
            count = entry.adapter.getDataCount();

            if (position < count) {
                adapter = entry.adapter;
                break;
            } else {
                position -= count;
            }
        }

        return adapter;
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, final Object data, int position) {
        AdapterPosition ap = getPositionInfo(position);
        RecyclerView.Adapter adapter = ap==null ? null : ap.getAdapter();

        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).setPosition(position);
        }

        // With no covering adapter the bind is skipped, and it throws only in debug mode.
        if (adapter != null) {
            adapter.onBindViewHolder(holder, ap.position);

        } else if (DeviceConfig.isDebugMode()) {
            throw new RuntimeException("Adapter in Merge should not be null position = " + position + " itemType = " + holder.getItemViewType());

        }
    }

    public RecyclerViewEx.OnItemClickListener getItemClickListener(int position) {
        AdapterPosition ap = getPositionInfo(position);
        // Listeners are kept per sub-adapter; the result is null when the position is past the end
        // or no listener was set.
        RecyclerViewEx.OnItemClickListener listener = ap==null||ap.entry==null ? null : ap.entry.clickListener;
        return listener;
    }

	public RecyclerViewEx.OnItemLongClickListener getItemLongClickListener(int position) {
        AdapterPosition ap = getPositionInfo(position);
		RecyclerViewEx.OnItemLongClickListener listener = ap==null||ap.entry==null ? null : ap.entry.longClickListener;
        return listener;
	}

    public void clear() {
        for( AdapterEntry entry : adapters){
            // Observers are detached first so the dropped sub-adapters stop notifying this
            // adapter.
            entry.adapter.unregisterAdapterDataObserver(entry.observer);
        }
        adapters.clear();
    }

    public int getAdapterCount() {
        return adapters.size();
    }

    public List<AdapterEntry> getAdapters(){
        return adapters;
    }

    public void addAdapter(AnimatedListAdapter adapter) {
        insertAdapter(adapters.size(), adapter, null);
    }

    /**
     * 添加adapter和合它们公用的pool
     */
    public void addAdapter(AnimatedListAdapter adapter, RecycledViewPoolEx pool) {
        insertAdapter(adapters.size(), adapter, pool);
    }

    public void insertAdapter(int index, AnimatedListAdapter adapter, RecycledViewPoolEx pool) {
        SubAdapterObserver obs = new SubAdapterObserver(adapter);
        // The entry is already in the list by the time the observer can fire, so getAdapterOffset
        // finds it.
        adapters.add(index, new AdapterEntry(adapter, obs, pool));
        adapter.registerAdapterDataObserver(obs);
    }

    public void removeAdapter(RecyclerView.Adapter adapter) {
        int count = adapters.size();
        // Walks backwards so that removing an entry does not shift the ones not yet visited; every
        // equal entry is removed.
        for (int i = count-1; i >= 0; --i) {
            AdapterEntry entry = adapters.get(i);
            if (entry.adapter.equals(adapter)) {
                removeAdapterAt(adapters.indexOf(entry));
            }
        }
    }

    public void removeAdapterAt(int index) {
        AdapterEntry entry = adapters.get(index);

        entry.adapter.unregisterAdapterDataObserver(entry.observer);

        adapters.remove(entry);
    }

    public void setItemClickListener(RecyclerView.Adapter adapter, RecyclerViewEx.OnItemClickListener listener) {
        int count = adapters.size();

        // Because the search runs from the end, only the last matching entry gets the listener.
        for ( int i=count-1; i >= 0; --i) {
            AdapterEntry entry = adapters.get(i);
            if (entry.adapter.equals(adapter)) {
                entry.setClickListener(listener);
                break;
            }
        }
    }

    public void setItemLongClickListener(RecyclerView.Adapter adapter, RecyclerViewEx.OnItemLongClickListener listener) {
        int count = adapters.size();

        for (int i = count-1; i >= 0; --i) {
            AdapterEntry entry = adapters.get(i);
            if (entry.adapter.equals(adapter)) {
                entry.setLongClickListener(listener);
                break;
            }
        }
    }

    public boolean hasAdapter(RecyclerView.Adapter adapter) {
        int count = adapters.size();
        for (int i = count-1; i >= 0; --i) {
            AdapterEntry entry = adapters.get(i);
            if (entry.adapter.equals(adapter)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 得到真正处理此数据的adapter的偏移量
     */
    public int getAdapterOffset(RecyclerView.Adapter adapter) {
        int offset = 0;

        for(AdapterEntry entry : adapters) {
            RecyclerView.Adapter a = entry.adapter;
            if(a.equals(adapter)){
                return offset;
            }
            offset += a.getItemCount();
        }
        // The offset is the total item count of all entries before the match; -1 means the adapter
        // is not in the list.
        return -1;
    }

	/**
	 * 通过当前真实的position得到在内部adapter中的位置
	 */
	public int findValidPosition(int position) {
		// Integer.MAX_VALUE is returned when the position lies past every sub-adapter, and null
		// entries are skipped.
		int validPosition = Integer.MAX_VALUE;

		int subPosition = 0;
		for (AdapterEntry entry : adapters) {
			if (entry == null || entry.adapter == null) {
				continue;
			}
			subPosition = position;
			int count = entry.adapter.getItemCount();
			if (position < count) {
				validPosition = subPosition;
				break;
			} else {
				position -= count;
			}
		}

		return validPosition;
	}

    public AdapterPosition getPositionInfo(int position) {
        AdapterPosition ap = null;
        int positionOffset = 0;
        int size = adapters.size();
        for (int i=0; i < size; ++i) {
            AdapterEntry entry = adapters.get(i);

            int count = entry.adapter.getItemCount();
            // Example: with counts 3 and 5, position 4 fails 4 < 3, so the offset becomes 3; then
            // 4 < 8 gives local position 1 in the second entry. A position of 8 or more returns
            // null.
            if (position < (positionOffset + count)) {
                ap = new AdapterPosition(entry, position-positionOffset);
                break;
            } else {
                positionOffset += count;
            }

        }

        return ap;
    }

    /**
     * A merged position resolved to its entry and its index within that entry's adapter.
     */
    public class AdapterPosition {
        public final AdapterEntry entry;

        public final int position;

        public AdapterPosition(AdapterEntry entry, int position) {
            this.entry = entry;
            this.position = position;
        }

        public RecyclerView.Adapter getAdapter() {
            return entry != null ? entry.adapter : null;
        }

        public HashSet<Integer> getItemTypes() {
            return entry != null ? entry.itemTypes : null;
        }

    }


	@Override
	public long getItemId(int position) {
		// Ids are the merged positions themselves, so an item's id changes when items before it
		// are inserted or removed.
		return position;
	}

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int itemtype) {
        return null;
    }

    /**
     * 把这几个Adapter使用同一个recycler pool
     */
    public MergeViewPool getMergedDataSource() {
        // Built once, on the first call made with at least one adapter; while the list is empty
        // this returns null and tries again on the next call.
        if (mergedDataSource == null) {
            if (adapters != null && adapters.size() > 0) {
                mergedDataSource = new MergeViewPool(adapters);
            }
        }

        return mergedDataSource;
    }

    public void setAdapterClickListener(RecyclerView.Adapter adapter, RecyclerViewEx.OnItemClickListener listener) {
        setItemClickListener(adapter, listener);
    }
}
