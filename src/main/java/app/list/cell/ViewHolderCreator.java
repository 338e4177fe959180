/*
 * Adapter-specific factory that builds a BaseViewHolder for each view type. Static helpers inflate
 * layouts and make a zero-height blank holder, which the adapter uses when creation fails.
 */
package app.list.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.list.item.news.BlankViewHolder;

public abstract class ViewHolderCreator<T extends ListDataAdapter> {
    public @NonNull
    abstract BaseViewHolder create(T adapter, ViewGroup parent, int viewType);

    /**
     * Uses the parent's context.
     */
    public static View inflate(@NonNull ViewGroup parent, int layoutId) {
        return inflate(parent.getContext(), parent, layoutId);
    }

    public static View inflate(@NonNull Context context, @Nullable ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView adds item views itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public static BlankViewHolder createEmptyViewHolder(Context context) {
        View view = new View(context);
        // Full width but zero height, so the placeholder takes no visible space.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new BlankViewHolder(view);
    }
}
