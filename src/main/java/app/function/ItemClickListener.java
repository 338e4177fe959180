package app.function;

import rx.functions.Action3;

/**
 * Told of a click (or a selected page) on an item: the item, its position and its view.
 */
public interface ItemClickListener<T1, T2, T3> extends Action3<T1, T2, T3> {

    void onItemClick(T1 item, T2 position, T3 view);

    @Override
    default void call(T1 item, T2 position, T3 view) {
        onItemClick(item, position, view);
    }
}
