package com.tencent.hobby.alvelia.ObservableList;

import java.util.List;

/**
 * A List that tells registered callbacks when it changes. A callback's type parameter is the list
 * type, so sender arrives as that concrete list. Changes are reported as ranges: positionStart is
 * the first affected index and itemCount the number of items. A move also gives fromPosition and
 * toPosition. onChanged covers changes that are not described as a range. Callbacks are added and
 * removed by the same object.
 */
public interface ObservableList<T> extends List<T> {

    /**
     * Adds a callback to listen for changes to the ObservableList.
     * @param callback  The callback to add.
     */
    void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback);

    /**
     * Removes a previously added callback.
     * @param callback  The callback to remove.
     */
    void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback);

    /**
     * The callback class invoked when changes to an ObservableList occur.
     * @param <T>  The type of ObservableList.
     */
    abstract class OnListChangedCallback<T extends ObservableList> {
        /**
         * Called any time the list changes.
         * @param sender  The changing list.
         */
        public abstract void onChanged(T sender);

        /**
         * Called when a range of items in the list has changed.
         * @param sender      The changing list.
         * @param positionStart  The position of the first item that has changed.
         * @param itemCount   The number of items that have changed.
         */
        public abstract void onItemRangeChanged(T sender, int positionStart, int itemCount);

        /**
         * Called when an item is inserted into the list.
         * @param sender           The changing list.
         * @param positionStart    The inserted position.
         * @param itemCount        The number of items inserted.
         */
        public abstract void onItemRangeInserted(T sender, int positionStart, int itemCount);

        /**
         * Called when an item is moved or multiple items are moved in the list.
         * @param sender    The changing list.
         * @param fromPosition  The previous position of the items that were moved.
         * @param toPosition    The new position of the items.
         * @param itemCount     The number of items that were moved.
         */
        public abstract void onItemRangeMoved(T sender, int fromPosition,
                                              int toPosition, int itemCount);

        /**
         * Called when an item is removed from the list.
         * @param sender           The changing list.
         * @param positionStart    The position of the first item removed.
         * @param itemCount        The number of items removed.
         */
        public abstract void onItemRangeRemoved(T sender, int positionStart, int itemCount);
    }
}
