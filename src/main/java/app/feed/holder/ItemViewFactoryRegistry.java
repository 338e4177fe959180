/*
 * Keeps one global, static list of DataHolderFactory objects. Both lookups ask the factories in
 * registration order and return the first non-null result, or null when none answers. Because the
 * list is shared statically, anything registered here is visible to every caller.
 */
package app.feed.holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.DataHolderFactory;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Item视图工厂
 * 使用注册机制
 */

public class ItemViewFactoryRegistry {

    /**
     * An ArrayList allows duplicates, so registering the same factory twice adds it twice, and
     * each unregister removes only one occurrence.
     */
    public static final Collection<DataHolderFactory> factories = new ArrayList<>();

    public static void register(@NonNull DataHolderFactory factory) {
        factories.add(factory);
    }

    public static void unregister(@NonNull DataHolderFactory factory) {
        factories.remove(factory);
    }

    /**
     * The first factory to return a holder wins, so a factory registered earlier takes precedence
     * over later ones for the same data. Null entries are skipped.
     */
    public static @Nullable CellDataHolder createCellForData(Object data) {
        if (!CollectionUtils2.isEmpty(factories)) {
            for (DataHolderFactory factory : factories) {
                if (factory != null) {
                    CellDataHolder cell = factory.getDataHolder(data);
                    if (null != cell) {
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Follows the same first-match order, so the factory that built a cell is not necessarily the
     * one that creates its view holder.
     */
    public static @Nullable BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        if (!CollectionUtils2.isEmpty(factories)) {
            for (DataHolderFactory factory : factories) {
                if (factory != null) {
                    BaseViewHolder holder = factory.createViewHolder(context, parent, viewType);
                    if (null != holder) {
                        return holder;
                    }
                }
            }
        }
        return null;
    }
}
