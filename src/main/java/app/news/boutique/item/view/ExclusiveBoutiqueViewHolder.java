package app.news.boutique.item.view;

import android.view.View;

import boutique.item.view.BoutiqueViewHolder;

/**
 * Holder of the exclusive boutique module (exclusive_boutique_layout).
 */
public class ExclusiveBoutiqueViewHolder extends BoutiqueViewHolder {

    public ExclusiveBoutiqueViewHolder(View itemView) {
        super(itemView);
    }
}
