/*
 * Abstract base combining NullItemCallbacks behaviour with the FavoritesAdapterCallback contract.
 */
package app.list.adapter;

import app.list.item.NullItemCallbacks;

public abstract class AbstractFavoritesAdapter extends NullItemCallbacks implements FavoritesAdapterCallback {
}
