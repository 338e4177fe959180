/*
 * Turns a raw object into a CellDataHolder and a view type into a BaseViewHolder; either may
 * return null.
 */
package app.list.cell;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface DataHolderFactory {
    @Nullable
    CellDataHolder getDataHolder(Object object);
    @Nullable
    BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);
}
