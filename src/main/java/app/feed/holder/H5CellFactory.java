/*
 * Plugs H5 cells into the list by registering a factory with ItemViewFactoryRegistry.
 * getDataHolder wraps an Item whose isH5Cell is true in an H5CellItem. createViewHolder builds an
 * H5CellView for view types cached as "H5Cell" and wraps its view in a FocusItemHolder.
 */
package app.feed.holder;

import android.content.Context;
import android.view.ViewGroup;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.DataHolderFactory;
import news.list.item.H5CellItem;
import app.ui.list.item.news.FocusItemHolder;
import app.list.item.ChannelChoiceApi;
import app.client.core.ui.listitem.type.h5.H5CellView;
import com.tencent.news.model.pojo.Item;
import androidx.annotation.Nullable;

public class H5CellFactory implements DataHolderFactory {
    public static void register() {
        // Each call registers a new factory instance.
        ItemViewFactoryRegistry.register(new H5CellFactory());
    }

    @Override
    @Nullable
    public CellDataHolder getDataHolder(Object data) {
        // A null result means this factory does not handle data, including non-H5 items.
        if (!(data instanceof Item)) {
            return null;
        }

        Item item = (Item) data;

        if (!item.isH5Cell()) {
            return null;
        }
        // The holder wraps the original Item, so it reads that Item's data rather than a snapshot
        // of it.
        H5CellItem H5CellItem = new H5CellItem(item);
        return H5CellItem;
    }

    @Override
    @Nullable
    public BaseViewHolder createViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        ChannelChoiceApi item = null;
        // Only view types that ViewTypeCache links to "H5Cell" get a view here; for any other
        // type, item stays null and the method returns null.
        if (ViewTypeCache.hasViewType(viewType, "H5Cell")) {
            item = new H5CellView(context);
        }

        if (item != null) {
            // Tagging the root view with its H5CellView lets code that only holds the view get the
            // cell object back from the tag.
            item.getView().setTag(item);
            return new FocusItemHolder(item.getView());
        }

        return null;
    }
}
