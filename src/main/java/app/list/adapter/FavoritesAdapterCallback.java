/*
 * Item action callback contract extended with a request to refresh the items.
 */
package app.list.adapter;

import app.list.item.ItemActionCallback;

public interface FavoritesAdapterCallback extends ItemActionCallback {

    void refreshItems();
}
