package app.callback;

/**
 * Click callback of a list item with four values: the adapters pass the item's data, the clicked
 * view, its position and a second index (view type, sub position or area).
 */
public interface ItemClickListener2<A, B, C, D> {

    void onItemClick(A a, B b, C c, D d);
}
