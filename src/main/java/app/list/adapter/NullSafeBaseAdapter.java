/*
 * BaseAdapter variant whose unregisterDataSetObserver ignores a null observer instead of passing
 * it on.
 */
package app.list.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class NullSafeBaseAdapter extends BaseAdapter {
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) super.unregisterDataSetObserver(observer);
    }
}
