package com.tencent.hobby.pubweibo.ObservableList;

import com.tencent.hobby.alvelia.ObservableList.ObservableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ArrayList that tells its OnListChangedCallbacks about additions, removals and replacements (as
 * ranges), like the data-binding ObservableArrayList.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private transient CopyOnWriteArrayList<OnListChangedCallback> mCallbacks;

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (mCallbacks == null) {
            mCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (mCallbacks != null) {
            mCallbacks.remove(callback);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notifyAdd(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notifyAdd(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            notifyAdd(oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            notifyAdd(index, collection.size());
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            notifyRemove(0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        notifyRemove(index, 1);
        return val;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        if (mCallbacks != null) {
            for (OnListChangedCallback callback : mCallbacks) {
                callback.onItemRangeChanged(this, index, 1);
            }
        }
        return val;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notifyRemove(fromIndex, toIndex - fromIndex);
    }

    @SuppressWarnings("unchecked")
    private void notifyAdd(int start, int count) {
        if (mCallbacks != null) {
            for (OnListChangedCallback callback : mCallbacks) {
                callback.onItemRangeInserted(this, start, count);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyRemove(int start, int count) {
        if (mCallbacks != null) {
            for (OnListChangedCallback callback : mCallbacks) {
                callback.onItemRangeRemoved(this, start, count);
            }
        }
    }
}
