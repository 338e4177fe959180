package app.client.core.ui.listitem.type.h5;

import android.content.Context;

import h5cell.H5CellItem;

/**
 * The H5 cell of the feed (an item whose content is a web page), as H5CellFactory builds it.
 */
public class H5CellView extends H5CellItem {

    public H5CellView(Context context) {
        super(context);
    }
}
