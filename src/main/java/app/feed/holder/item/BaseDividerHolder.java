package app.feed.holder.item;

import android.view.View;

import app.ui.list.item.news.PlaceholderViewHolder;

/**
 * Holder of the list's plain divider row (base_divider_view).
 */
public class BaseDividerHolder extends PlaceholderViewHolder {

    public BaseDividerHolder(View itemView) {
        super(itemView);
    }
}
