/*
 * Item action callbacks extended for a list that can reload its data and hand out its data source
 * and floating controller.
 */
package app.list.item;

import androidx.annotation.Nullable;

public interface ItemListCallbacks extends ItemActionCallback {

    void refreshData();

    @Override
    @Nullable ItemExtraController getFloatingController();

    ItemChangeListener getDataSource();
}
