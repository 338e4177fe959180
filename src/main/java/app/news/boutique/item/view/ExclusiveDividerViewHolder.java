package app.news.boutique.item.view;

import android.view.View;

import boutique.item.view.ExclusiveDividerHolder;

/**
 * Holder of the exclusive module's divider (exclusive_divider_view).
 */
public class ExclusiveDividerViewHolder extends ExclusiveDividerHolder {

    public ExclusiveDividerViewHolder(View itemView) {
        super(itemView);
    }
}
