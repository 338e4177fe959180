/*
 * Single-method contract; each implementer decides which pool instance getViewPool returns.
 */
package app.feed.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 提供列表复用的 RecyclerView.RecycledViewPool.
 */
public interface ViewPoolProvider {
    RecyclerView.RecycledViewPool getViewPool();
}
