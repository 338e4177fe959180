/*
 * Presents several per-adapter view pools as one RecyclerView pool. Each call picks the first
 * entry in the list whose itemTypes contain the view type and whose pool is not null, and forwards
 * the call to that pool. List order decides which pool owns a view type when two entries share it.
 */
package comment.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.MergeAdapter;

import java.util.List;

public class MergeViewPool extends RecyclerView.RecycledViewPool {
    public static final String POOL_NAME = "MergeViewPool";

    /**
     * Not copied: the caller's list is read on every call, so later changes to it change the
     * routing.
     */
    public List<MergeAdapter.AdapterEntry> pools;

    public MergeViewPool(List<MergeAdapter.AdapterEntry> pools) {
        this.pools = pools;
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        for (MergeAdapter.AdapterEntry entry : pools) {
            if (entry.pool == null) {
                continue;
            }
            if (entry.itemTypes.contains(viewType)) {
                return entry.pool.getRecycledView(viewType);
            }
        }
        // A view type that no entry claims gets no holder here, and a count of 0 below.
        return null;
    }

    @Override
    public int getRecycledViewCount(int viewType) {
        for (MergeAdapter.AdapterEntry entry : pools) {
            if (entry.pool == null) {
                continue;
            }
            if (entry.itemTypes.contains(viewType)) {
                return entry.pool.getRecycledViewCount(viewType);
            }
        }
        return 0;
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder holder) {
        for (MergeAdapter.AdapterEntry entry : pools) {
            if (entry.pool == null) {
                continue;
            }
            // A holder whose type no entry claims is not stored in any pool and is simply dropped.
            if (entry.itemTypes.contains(holder.getItemViewType())) {
                entry.pool.putRecycledView(holder);
                return;
            }
        }
    }

    public boolean hasRecycledView(int viewType) {
        int recycledViewCount = getRecycledViewCount(viewType);
        return recycledViewCount > 0;
    }
}
