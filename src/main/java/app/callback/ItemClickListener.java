package app.callback;

/**
 * Click callback of a list item with three values: the adapters pass the holder (or view), the
 * item's data and its position.
 */
public interface ItemClickListener<A, B, C> {

    void onItemClick(A a, B b, C c);
}
