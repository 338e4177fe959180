package app.video.channel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wraps a list's adapter so single rows can be put in between its rows (PullRefreshListView's
 * insertItem). The wrapped chain must end in an {@link Insertable} adapter, which builds the views
 * of the put-in rows. All other rows, views and types come from the wrapped adapter.
 *
 * @param <T> the type of the rows put in
 */
public class ChannelAdapter<T> extends BaseAdapter implements WrapperListAdapter {

    /**
     * An adapter that can show rows it does not hold itself.
     */
    public interface Insertable<T> {
        View getInsertedView(T item, View convertView, ViewGroup parent);
    }

    public final BaseAdapter adapter;
    public final Insertable<T> insertable;
    /**
     * Put-in rows by their position in this adapter, in ascending order.
     */
    public final TreeMap<Integer, T> insertedItems = new TreeMap<Integer, T>();
    public ListView listView;

    @SuppressWarnings("unchecked")
    public ChannelAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        Object inner = adapter;
        while (inner instanceof WrapperListAdapter) {
            inner = ((WrapperListAdapter) inner).getWrappedAdapter();
        }
        this.insertable = inner instanceof Insertable ? (Insertable<T>) inner : null;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Positions given to insert are then list positions, header rows included.
     */
    public void attachTo(ListView listView) {
        this.listView = listView;
    }

    /**
     * Puts item in at the given position; rows put in earlier at or after it move down by one.
     */
    public void insert(int position, T item) {
        if (listView != null) {
            position -= listView.getHeaderViewsCount();
        }
        position = Math.max(0, Math.min(position, getCount()));
        List<Map.Entry<Integer, T>> moved = new ArrayList<Map.Entry<Integer, T>>(
                insertedItems.tailMap(position, true).entrySet());
        for (Map.Entry<Integer, T> entry : moved) {
            insertedItems.remove(entry.getKey());
        }
        for (Map.Entry<Integer, T> entry : moved) {
            insertedItems.put(entry.getKey() + 1, entry.getValue());
        }
        insertedItems.put(position, item);
    }

    /**
     * The adapter whose rows this one shows.
     */
    public BaseAdapter getDataSource() {
        return adapter;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ListAdapter getInnerAdapter() {
        return adapter;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    private boolean isInserted(int position) {
        return insertedItems.containsKey(position);
    }

    /**
     * The wrapped adapter's position of the row at position, which is not a put-in one.
     */
    private int toWrappedPosition(int position) {
        return position - insertedItems.headMap(position).size();
    }

    @Override
    public int getCount() {
        return adapter.getCount() + insertedItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (isInserted(position)) {
            return insertedItems.get(position);
        }
        return adapter.getItem(toWrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isInserted(position)) {
            return -1 - position;
        }
        return adapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isInserted(position)) {
            return adapter.getViewTypeCount();
        }
        return adapter.getItemViewType(toWrappedPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return isInserted(position) || adapter.isEnabled(toWrappedPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isInserted(position)) {
            if (insertable == null) {
                throw new IllegalStateException("Adapter should implement Insertable!");
            }
            return insertable.getInsertedView(insertedItems.get(position), convertView, parent);
        }
        return adapter.getView(toWrappedPosition(position), convertView, parent);
    }
}
